/*
 * Each JSON body is parsed, with an empty body counting as an empty object, and the path is then
 * routed through answer under the handler's lock; answer hands user actions to user and pushes to
 * push, and all state lives in this handler's maps. Errors thrown by need, tag and the other
 * checks become code 1 with the reason at HTTP 200, while a path nothing matches gives 404. Push
 * targets are narrowed to users who are still bound, and each successful push takes the next
 * msgId.
 */
package loopback;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the MPP push centre under /mpp/ (MppClientConfig HOST = LoopbackServer base + "mpp"),
 * keeping devices, users, aliases and tags in memory. Every answer is {"code":0,"message":"ok",...},
 * or a non-zero code with the reason when the request names something unknown or lacks a field.
 * <ul>
 * <li>register/device/init {deviceId}: gives the device a token (the same one on each init).</li>
 * <li>register/user/bind|unbind/USER {deviceToken[, alias]}: binds/unbinds the user on that device.</li>
 * <li>register/user/addTag/USER {tags}, register/user/updateAlias/USER {alias}: a bound user only.</li>
 * <li>register/tags/all: {"tags":[names]}; tags/delTag {tagName}; tags/removeUsersFromTag
 * {tagName, userArray}.</li>
 * <li>receive/push/pushMsgToPlatform|ToUsers {userArray: codes or aliases}|ToTag {tagName}|ToSmartTag
 * {tagArray: users with every tag}, each with a content: {"msgId", "receivers":[bound users reached]}.</li>
 * </ul>
 */
public class MppPushServer implements HttpHandler {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final Map<String, String> devices = new HashMap<>();           // deviceId -> token
    private final Map<String, Set<String>> users = new HashMap<>();       // bound user -> tokens
    private final Map<String, String> aliases = new HashMap<>();           // user -> alias
    private final Map<String, Set<String>> tags = new TreeMap<>();         // tag -> users
    private int messages;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ObjectNode out = MAPPER.createObjectNode().put("code", 0).put("message", "ok");
        int status = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            JsonNode in = body.trim().isEmpty() ? MAPPER.createObjectNode() : MAPPER.readTree(body);
            synchronized (this) {
                if (!answer(ex.getRequestURI().getPath().substring("/mpp".length()), in, out)) {
                    status = 404;
                    fail(out, "not found");
                }
            }
        } catch (IllegalArgumentException | IOException e) {
            fail(out, e.getMessage());
        }
        byte[] bytes = MAPPER.writeValueAsBytes(out);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private boolean answer(String path, JsonNode in, ObjectNode out) {
        if (path.equals("/register/device/init")) {
            String id = need(in, "deviceId");
            if (!devices.containsKey(id)) {
                // A new token is made from the device count and the id's hash, so the first device
                // gets "DT1-" plus that hash in hex; a repeated init keeps the token it already
                // has.
                devices.put(id, "DT" + (devices.size() + 1) + "-" + Integer.toHexString(id.hashCode()));
            }
            out.put("deviceToken", devices.get(id));
        } else if (path.startsWith("/register/user/")) {
            String[] parts = path.substring("/register/user/".length()).split("/", 2);
            String user = parts.length > 1 ? parts[1] : "";
            if (user.isEmpty()) {
                throw new IllegalArgumentException("userCode missing in the path");
            }
            return user(parts[0], user, in, out);
        } else if (path.equals("/register/tags/all")) {
            out.putPOJO("tags", new ArrayList<>(tags.keySet()));
        } else if (path.equals("/register/tags/delTag")) {
            if (tags.remove(need(in, "tagName")) == null) {
                throw new IllegalArgumentException("unknown tag " + in.get("tagName").asText());
            }
        } else if (path.equals("/register/tags/removeUsersFromTag")) {
            tag(need(in, "tagName")).removeAll(list(in, "userArray"));
        } else if (path.startsWith("/receive/push/")) {
            push(path.substring("/receive/push/".length()), in, out);
        } else {
            return false;
        }
        return true;
    }

    private boolean user(String action, String user, JsonNode in, ObjectNode out) {
        if (action.equals("bind")) {
            String token = need(in, "deviceToken");
            if (!devices.containsValue(token)) {
                throw new IllegalArgumentException("unknown device token " + token);
            }
            users.computeIfAbsent(user, u -> new LinkedHashSet<>()).add(token);
            if (in.hasNonNull("alias")) {
                aliases.put(user, in.get("alias").asText());
            }
        } else if (action.equals("unbind")) {
            Set<String> tokens = users.get(user);
            if (tokens == null || !tokens.remove(need(in, "deviceToken"))) {
                throw new IllegalArgumentException(user + " is not bound to that device");
            }
            if (tokens.isEmpty()) {
                users.remove(user);
            }
        } else if (action.equals("addTag") || action.equals("updateAlias")) {
            if (!users.containsKey(user)) {
                throw new IllegalArgumentException(user + " is not bound");
            }
            if (action.equals("updateAlias")) {
                aliases.put(user, need(in, "alias"));
            } else {
                for (String tag : list(in, "tags")) {
                    tags.computeIfAbsent(tag, t -> new TreeSet<>()).add(user);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private void push(String kind, JsonNode in, ObjectNode out) {
        need(in, "content");
        Set<String> targets = new TreeSet<>();
        if (kind.equals("pushMsgToPlatform")) {
            targets.addAll(users.keySet());
        } else if (kind.equals("pushMsgToUsers")) {
            for (String name : list(in, "userArray")) {
                targets.add(name);
                for (Map.Entry<String, String> a : aliases.entrySet()) {
                    if (a.getValue().equals(name)) {
                        targets.add(a.getKey());
                    }
                }
            }
        } else if (kind.equals("pushMsgToTag")) {
            targets.addAll(tag(need(in, "tagName")));
        } else if (kind.equals("pushMsgToSmartTag")) {
            Set<String> tagNames = list(in, "tagArray");
            if (tagNames.isEmpty()) {
                throw new IllegalArgumentException("tagArray missing");
            }
            Iterator<String> it = tagNames.iterator();
            targets.addAll(tag(it.next()));
            while (it.hasNext()) {
                targets.retainAll(tag(it.next()));
            }
        } else {
            throw new IllegalArgumentException("unknown push " + kind);
        }
        targets.retainAll(users.keySet());
        out.put("msgId", "M" + ++messages);
        out.putPOJO("receivers", targets);
    }

    private Set<String> tag(String name) {
        Set<String> members = tags.get(name);
        if (members == null) {
            throw new IllegalArgumentException("unknown tag " + name);
        }
        return members;
    }

    private static String need(JsonNode in, String field) {
        if (!in.hasNonNull(field) || in.get(field).asText().isEmpty()) {
            throw new IllegalArgumentException(field + " missing");
        }
        return in.get(field).asText();
    }

    private static Set<String> list(JsonNode in, String field) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonNode v : in.path(field)) {
            values.add(v.asText());
        }
        return values;
    }

    private static void fail(ObjectNode out, String reason) {
        out.put("code", 1).put("message", reason);
    }
}
