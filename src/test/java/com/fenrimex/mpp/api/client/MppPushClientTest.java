/*
 * Runs MppPushClient against the server that LoopbackServer starts, checking device registration,
 * user binding, tagging, aliases and each push target by the receiver lists the server sends back.
 * startServer points MppClientConfig.DEFAULT_HOST at that server before the one shared client is
 * built, so every helper and test goes through the same client and the same server state. Each
 * helper builds one request, sends it and returns the response, and msg fills the title and
 * content a push needs. Because the state is shared, each test prefixes its device, user and tag
 * names ("reg-", "push-", "err-") so that its receiver lists don't overlap with another test's.
 */
package com.fenrimex.mpp.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenrimex.mpp.api.connection.MppHttpProxy;
import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fenrimex.mpp.api.model.device.DeleteTagRequest;
import com.fenrimex.mpp.api.model.device.DeviceInitRequest;
import com.fenrimex.mpp.api.model.device.QueryTagsRequest;
import com.fenrimex.mpp.api.model.device.RemoveUsersFromTagRequest;
import com.fenrimex.mpp.api.model.push.PushMsgCommonRequest;
import com.fenrimex.mpp.api.model.push.PushMsgCommonResponse;
import com.fenrimex.mpp.api.model.push.PushMsgToPlatformRequest;
import com.fenrimex.mpp.api.model.push.PushMsgToSmartTagRequest;
import com.fenrimex.mpp.api.model.push.PushMsgToTagRequest;
import com.fenrimex.mpp.api.model.push.PushMsgToUsersRequest;
import com.fenrimex.mpp.api.model.user.UserAddTagsRequest;
import com.fenrimex.mpp.api.model.user.UserBindRequest;
import com.fenrimex.mpp.api.model.user.UserUnBindRequest;
import com.fenrimex.mpp.api.model.user.UserUpdateAliasRequest;

import java.util.Arrays;
import java.util.List;

import loopback.LoopbackServer;

import org.junit.BeforeClass;
import org.junit.Test;

public class MppPushClientTest {
    /**
     * Built once in startServer, only after DEFAULT_HOST has been changed.
     */
    private static MppPushClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        // The host has to be set before the constructor on the next line so that the new client
        // targets the server; "mpp" is appended to the base URL that start() returns.
        MppClientConfig.DEFAULT_HOST = LoopbackServer.start() + "mpp";
        client = new MppPushClient();
    }

    /**
     * Registers an Android device under the given id and returns the token the server issues; the
     * first test shows that the same id gets the same token again.
     */
    private static String device(String id) throws Exception {
        DeviceInitRequest r = new DeviceInitRequest();
        r.setDeviceId(id);
        r.setDeviceType("Android");
        return client.deviceInit(r).getDeviceToken();
    }

    /**
     * A null alias binds the user without one, which most of the calls here do.
     */
    private static DefaultResponse bind(String user, String token, String alias) throws Exception {
        UserBindRequest r = new UserBindRequest();
        r.setUserCode(user);
        r.setDeviceToken(token);
        r.setAlias(alias);
        return client.userBind(r);
    }

    private static DefaultResponse unbind(String user, String token) throws Exception {
        UserUnBindRequest r = new UserUnBindRequest();
        r.setUserCode(user);
        r.setDeviceToken(token);
        return client.userUnbind(r);
    }

    private static DefaultResponse addTags(String user, String... tags) throws Exception {
        UserAddTagsRequest r = new UserAddTagsRequest();
        r.setUserCode(user);
        r.setTags(Arrays.asList(tags));
        return client.userAddTags(r);
    }

    private static DefaultResponse deleteTag(String tag) throws Exception {
        DeleteTagRequest r = new DeleteTagRequest();
        r.setTagName(tag);
        return client.deleteTag(r);
    }

    /**
     * The method is generic, so the caller gets back its own request subclass and can set target
     * fields on it; a push built without it lacks content and is refused (see the last refusal
     * check).
     */
    private static <T extends PushMsgCommonRequest> T msg(T r) {
        r.setTitle("t");
        r.setContent("c");
        return r;
    }

    /**
     * Sends a push to one tag and returns the user codes it reached, in the order the server lists
     * them.
     */
    private static List<String> toTag(String tag) throws Exception {
        PushMsgToTagRequest r = msg(new PushMsgToTagRequest());
        r.setTagName(tag);
        return client.pushMsgToTag(r).getReceivers();
    }

    @Test
    public void registersBindsTagsAndAliasesUsers() throws Exception {
        // Registering "reg-dev-1" twice yields one token, while a second id yields a different
        // one.
        String t1 = device("reg-dev-1");
        assertEquals(t1, device("reg-dev-1"));
        String t2 = device("reg-dev-2");
        assertNotEquals(t1, t2);
        // Code 0 means accepted; the refusal test shows that 1 comes back when the server says no.
        assertEquals(0, bind("reg-u1", t1, null).getCode());
        assertEquals(0, bind("reg-u2", t2, null).getCode());
        assertEquals(0, addTags("reg-u1", "reg-A", "reg-B").getCode());
        assertEquals(0, addTags("reg-u2", "reg-B").getCode());
        // containsAll rather than equality, because the tag list also holds tags made by the other
        // tests.
        assertTrue(client.queryTags(new QueryTagsRequest()).getTags().containsAll(Arrays.asList("reg-A", "reg-B")));

        // reg-u2 was bound with a null alias; after this update, a push addressed to "reg-Bob"
        // resolves to the user code "reg-u2".
        UserUpdateAliasRequest alias = new UserUpdateAliasRequest();
        alias.setUserCode("reg-u2");
        alias.setAlias("reg-Bob");
        assertEquals(0, client.userUpdateAlias(alias).getCode());
        PushMsgToUsersRequest toBob = msg(new PushMsgToUsersRequest());
        toBob.setUserArray(Arrays.asList("reg-Bob"));
        assertEquals(Arrays.asList("reg-u2"), client.pushMsgToUsers(toBob).getReceivers());

        // Removing reg-u2 from reg-B leaves only reg-u1 among that tag's receivers.
        RemoveUsersFromTagRequest remove = new RemoveUsersFromTagRequest();
        remove.setTagName("reg-B");
        remove.setUserArray(Arrays.asList("reg-u2"));
        assertEquals(0, client.removeUsersFromTag(remove).getCode());
        assertEquals(Arrays.asList("reg-u1"), toTag("reg-B"));

        assertEquals(0, deleteTag("reg-A").getCode());
        assertFalse(client.queryTags(new QueryTagsRequest()).getTags().contains("reg-A"));
        // reg-u1 still carries reg-B, but once it is unbound the tag reaches nobody, so receivers
        // need a bound device.
        assertEquals(0, unbind("reg-u1", t1).getCode());
        assertEquals(Arrays.asList(), toTag("reg-B"));
    }

    @Test
    public void pushesReachTheBoundUsersNamed() throws Exception {
        bind("push-u1", device("push-dev-1"), "push-Ann");
        String t2 = device("push-dev-2");
        bind("push-u2", t2, null);
        addTags("push-u1", "push-T1", "push-T2");
        addTags("push-u2", "push-T1");

        PushMsgToUsersRequest users = msg(new PushMsgToUsersRequest());
        // The list mixes an alias, a plain user code and an unknown name: the alias resolves to
        // push-u1, the unknown name is dropped, and the result keeps the input order.
        users.setUserArray(Arrays.asList("push-Ann", "push-u2", "push-nobody"));
        assertEquals(Arrays.asList("push-u1", "push-u2"), client.pushMsgToUsers(users).getReceivers());
        assertEquals(Arrays.asList("push-u1", "push-u2"), toTag("push-T1"));
        // Smart tags intersect: push-u1 carries both T1 and T2, while push-u2 carries only T1 and
        // is left out.
        PushMsgToSmartTagRequest smart = msg(new PushMsgToSmartTagRequest());
        smart.setTagArray(Arrays.asList("push-T1", "push-T2"));
        assertEquals(Arrays.asList("push-u1"), client.pushMsgToSmartTag(smart).getReceivers());
        PushMsgCommonResponse all = client.pushMsgToPlatform(msg(new PushMsgToPlatformRequest()));
        // A platform push also reaches users from the other tests, hence containsAll; two pushes
        // must get different message ids.
        assertTrue(all.getReceivers().containsAll(Arrays.asList("push-u1", "push-u2")));
        assertNotEquals(all.getMsgId(), client.pushMsgToPlatform(msg(new PushMsgToPlatformRequest())).getMsgId());

        // Unbinding push-u2's device removes it from T1's receivers, even though the tag itself
        // stays.
        unbind("push-u2", t2);
        assertEquals(Arrays.asList("push-u1"), toTag("push-T1"));
    }

    @Test
    public void refusalsComeBackAsCodeAndMessage() throws Exception {
        // A token that deviceInit never issued is refused with code 1 and a message naming an
        // unknown device.
        DefaultResponse r = bind("err-u1", "no-such-token", null);
        assertEquals(1, r.getCode());
        assertTrue(r.getMessage().contains("unknown device"));
        // A user that was never bound can't be tagged, and it can't be unbound from a device it
        // isn't bound to.
        assertEquals(1, addTags("err-unbound", "err-T").getCode());
        assertEquals(1, unbind("err-unbound", device("err-dev")).getCode());
        assertEquals(1, deleteTag("err-no-tag").getCode());
        // This request skips msg(), so it has no title or content, and the refusal message
        // mentions content.
        PushMsgToTagRequest empty = new PushMsgToTagRequest();
        empty.setTagName("err-T");
        assertTrue(client.pushMsgToTag(empty).getMessage().contains("content"));
    }

    @Test
    public void configAndProxySetLaterReachTheHttpClient() throws Exception {
        // The later assertion that the query succeeds holds only if getInstance returns a separate
        // config that carries DEFAULT_HOST, since this one is pointed at a port nothing answers
        // on.
        MppClientConfig dead = MppClientConfig.getInstance();
        dead.setHOST("http://127.0.0.1:1");
        // With zero retries, a request to the dead host is tried only once.
        dead.setMAX_RETRY_TIMES(0);
        MppPushClient late = new MppPushClient(null, dead);
        // Replacing the config after construction has to reach the HTTP client, which is why the
        // next query succeeds against the server.
        late.setClientConfig(MppClientConfig.getInstance());
        assertEquals(0, late.queryTags(new QueryTagsRequest()).getCode());
        // The proxy points at port 1 with no account; the query now fails, which shows the request
        // goes through the proxy that was set later.
        late.setMppHttpProxy(new MppHttpProxy("127.0.0.1", 1, null, null));
        try {
            late.queryTags(new QueryTagsRequest());
            fail("a request must go through the proxy set");
        } catch (Exception e) {
            // The client wraps the failure, so the connection refusal is found as the cause.
            assertTrue(e.getCause() instanceof java.net.ConnectException);
        }
    }
}
