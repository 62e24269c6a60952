/*
 * Checks that CpicPushService is started both at application start and by UpdateReceiver on a
 * connectivity change, and that a created service registers the device with the push backend. The
 * backend host is redirected to the loopback server before the service is created. The answer is
 * logged asynchronously, so the test idles the main looper and polls the json log tag for up to
 * about ten seconds (500 rounds of 20 ms) before reading the first entry.
 */
package com.fenrimex.cxthb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenrimex.cxthb.common.UpdateReceiver;
import com.fenrimex.mpp.api.client.MppClientConfig;
import com.fenrimex.mpp.api.connection.HttpClientSandboxRunner;

import loopback.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(HttpClientSandboxRunner.class)
public class CpicPushServiceTest {

    @Test
    public void startedByAppAndReceiverAndRegistersTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CpicPushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        new UpdateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(CpicPushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        MppClientConfig.DEFAULT_HOST = LoopbackServer.start() + "mpp";
        CpicPushService service = Robolectric.buildService(CpicPushService.class).create().get();
        // START_STICKY asks Android to restart the service if its process is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("json").isEmpty(); i++) {
            shadowOf(app.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String result = ShadowLog.getLogsForTag("json").get(0).msg;
        // The logged answer must carry a deviceToken beginning with DT.
        assertTrue(result, result.contains("\"deviceToken\":\"DT"));
    }
}
