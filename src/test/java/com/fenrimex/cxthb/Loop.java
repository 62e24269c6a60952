package com.fenrimex.cxthb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrimex.cxthb.app.utils.Constants;

import java.util.concurrent.Callable;

import loopback.LoopbackServer;

/** Test helper: the loopback backend as Constants.SERVERURL, and waiting for background work. */
public final class Loop {
    /** Starts the loopback server and points SERVERURL, and LOGINURL with it, at its /thb/ backend. */
    public static String backend() throws Exception {
        Constants.SERVERURL = LoopbackServer.start() + "thb/";
        Constants.LOGINURL = Constants.SERVERURL + "app/login.html";
        return Constants.SERVERURL;
    }

    /** Runs the main looper until done answers true (10 s at most). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
