// Stand-in for ShareSDK's UI-thread helper (m.framework.utils.UIHandler): runs work on the main thread.
package m.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    private static Handler handler;

    /** Binds the helper to the main looper; the app calls it once at start. */
    public static synchronized void prepare() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized boolean post(Runnable r) {
        if (handler == null) throw new IllegalStateException("UIHandler.prepare() was not called");
        return handler.post(r);
    }
}
