package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend under /thb/ (Constants.SERVERURL): the CRM customer list, the web
 * pages and a GET echo. Customers are kept per user code, added (by tests and the start command) with
 * addCustomer.
 * <ul>
 * <li>POST car/getCrmCustomerList.do, body {"userCode":"U1"} or userCode=U1: answers
 * {"responseObject":{"crmCustomList":[{id, customerName, certType, certNo, taskNum}...]}} with that
 * user's customers; a body without a user code answers {"resultCode":"1","message":...}.</li>
 * <li>GET any .html/.shtml path, or a page path without an extension (car/pages/tool/tools): a tiny
 * page naming the path.</li>
 * <li>GET echo?query: answers the query text.</li>
 * </ul>
 */
public class CrmBackend implements HttpHandler {
    private static final Map<String, List<JsonObject>> customers = new HashMap<String, List<JsonObject>>();
    private static int nextId = 1;

    /** Adds a customer for userCode and returns its id. */
    public static synchronized String addCustomer(String userCode, String customerName, String certType,
                                                  String certNo, String taskNum) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "C" + nextId++);
        c.addProperty("customerName", customerName);
        c.addProperty("certType", certType);
        c.addProperty("certNo", certNo);
        c.addProperty("taskNum", taskNum);
        List<JsonObject> list = customers.get(userCode);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            customers.put(userCode, list);
        }
        list.add(c);
        return c.get("id").getAsString();
    }

    public static synchronized void clearCustomers() {
        customers.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/thb/".length());
        String type = "application/json;charset=UTF-8";
        String answer;
        int status = 200;
        if ("POST".equals(ex.getRequestMethod()) && path.equals("car/getCrmCustomerList.do")) {
            String userCode = userCode(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            answer = userCode == null ? error("no userCode in the request") : list(userCode);
        } else if (path.equals("echo")) {
            type = "text/plain;charset=UTF-8";
            String q = ex.getRequestURI().getRawQuery();
            answer = q == null ? "" : URLDecoder.decode(q, "UTF-8");
        } else if (path.endsWith(".html") || path.endsWith(".shtml") || !path.contains(".")) {
            type = "text/html;charset=UTF-8";
            answer = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
        } else {
            status = 404;
            answer = error("not found: " + path);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static synchronized String list(String userCode) {
        JsonArray array = new JsonArray();
        List<JsonObject> list = customers.get(userCode);
        if (list != null) {
            for (JsonObject c : list) {
                array.add(c);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("crmCustomList", array);
        JsonObject outer = new JsonObject();
        outer.add("responseObject", inner);
        return outer.toString();
    }

    /** The user code of a JSON body or of a form body; null when there is none. */
    private static String userCode(String body) throws IOException {
        JsonObject json = parse(body);
        if (json != null) {
            return json.has("userCode") ? json.get("userCode").getAsString() : null;
        }
        for (String pair : body.split("&")) {
            if (pair.startsWith("userCode=")) {
                return URLDecoder.decode(pair.substring(9), "UTF-8");
            }
        }
        return null;
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "1");
        o.addProperty("message", message);
        return o.toString();
    }
}
