/*
 * Exercises MyPushImp's init, bind and tag calls against a push service on a loopback server.
 * Results reach the app's listener, which logs each one under the tag "json", and results polls
 * those logs. The first test then asks the same server, through MppPushClient, who receives a push
 * to the tag and a push to the alias. The second test checks that a tag call before any bind is
 * refused and that a wrong host surfaces a 404.
 */
package com.example.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.mysdk.requestBean.SetTagBean;
import com.example.mysdk.requestBean.bindBean;
import com.fenrimex.mpp.api.client.MppClientConfig;
import com.fenrimex.mpp.api.connection.HttpClientSandboxRunner;
import com.fenrimex.mpp.api.client.MppPushClient;
import com.fenrimex.mpp.api.model.push.PushMsgToTagRequest;
import com.fenrimex.mpp.api.model.push.PushMsgToUsersRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import loopback.LoopbackServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(HttpClientSandboxRunner.class)
public class MyPushImpTest {
    private String base;
    private MyPushImp push;

    @Before
    public void pointAtLoopback() throws Exception {
        base = LoopbackServer.start();
        // Points the push client at the loopback service's mpp path; the second test later changes
        // this again.
        MppClientConfig.DEFAULT_HOST = base + "mpp";
        push = MyPushImp.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits for n results from the listener SysAppLication sets (it logs each under "json"). */
    static List<String> results(int n) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds. Each round idles the main looper so that
        // posted listener calls run before the logs are read.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("json");
            // Once at least n messages exist, all of them are returned in logging order, which the
            // indexes in the tests rely on.
            if (logs.size() >= n) {
                List<String> msgs = new ArrayList<>();
                for (ShadowLog.LogItem item : logs) {
                    msgs.add(item.msg);
                }
                return msgs;
            }
            Thread.sleep(20);
        }
        fail("fewer than " + n + " push results");
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    @Test
    public void initBindAndTagsReachTheServerAndTheAppListener() throws Exception {
        push.initPush();
        bindBean bind = new bindBean();
        bind.setAlias("imp-Dora");
        push.bindPush(bind, "imp-agent");
        SetTagBean tags = new SetTagBean();
        tags.setTags(new HashSet<>(Arrays.asList("imp-VIP", "imp-NORMAL")));
        push.SetTag(tags);
        List<String> r = results(3);
        // The init answer carries a device token that starts with DT.
        assertTrue(r.get(0), r.get(0).contains("\"code\":0") && r.get(0).contains("\"deviceToken\":\"DT"));
        assertTrue(r.get(1), r.get(1).contains("\"code\":0"));
        assertTrue(r.get(2), r.get(2).contains("\"code\":0"));

        MppPushClient client = new MppPushClient();
        PushMsgToTagRequest toTag = new PushMsgToTagRequest();
        toTag.setTagName("imp-VIP");
        toTag.setContent("hello");
        // The pushes to the tag and to the alias must both reach the name passed to bindPush,
        // which shows that the server stored the bind and the tags.
        assertEquals(Arrays.asList("imp-agent"), client.pushMsgToTag(toTag).getReceivers());
        PushMsgToUsersRequest toAlias = new PushMsgToUsersRequest();
        toAlias.setUserArray(Arrays.asList("imp-Dora"));
        toAlias.setContent("hello");
        assertEquals(Arrays.asList("imp-agent"), client.pushMsgToUsers(toAlias).getReceivers());
    }

    @Test
    public void bindRegistersFirstAndFailuresReachTheListener() throws Exception {
        SetTagBean tags = new SetTagBean();
        tags.setTags(new HashSet<>(Arrays.asList("imp-X")));
        push.SetTag(tags);
        push.bindPush(new bindBean(), "imp-late");
        push.SetTag(tags);
        List<String> r = results(3);
        // The first SetTag runs before any bind, so it is answered with code -1 and "no user
        // bound".
        assertTrue(r.get(0), r.get(0).contains("\"code\":-1") && r.get(0).contains("no user bound"));
        // A bind with no alias still succeeds, and the same tags are then accepted.
        assertTrue(r.get(1), r.get(1).contains("\"code\":0"));
        assertTrue(r.get(2), r.get(2).contains("\"code\":0"));

        MppClientConfig.DEFAULT_HOST = base + "no-mpp";
        push.initPush();
        // A host path the server does not serve makes initPush's answer, the fourth one logged,
        // carry 404.
        assertTrue(results(4).get(3).contains("404"));
    }
}
