package org.apache.cordova;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test helper: calls a plugin as a page does through Cordova's JS bridge (gap_init from a file: page,
 * then exec) and reads back the encoded messages the page would receive.
 */
public final class CordovaTestBridge {
    private CordovaTestBridge() {
    }

    /** Enables the bridge, runs service.action(argsJson) under callback id "cb", runs the main looper; returns poll(). */
    public static String exec(CordovaWebView wv, String service, String action, String argsJson) throws Exception {
        int secret = Integer.parseInt(wv.bridge.promptOnJsPrompt("file:///android_asset/www/index.html", "0", "gap_init:0"));
        String chained = wv.bridge.jsExec(secret, service, action, "cb", argsJson);
        return (chained == null ? "" : chained) + poll(wv);
    }

    /** What the page's next poll would read ("" for nothing), after running the main looper. */
    public static String poll(CordovaWebView wv) {
        shadowOf(Looper.getMainLooper()).idle();
        String out = wv.bridge.getMessageQueue().popAndEncode(false);
        return out == null ? "" : out;
    }
}
