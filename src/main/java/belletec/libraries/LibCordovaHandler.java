/*
 * Routes WebView page lifecycle events and UI-creation requests to one LibCordovaInterface held in
 * a static field. When no interface is registered, each method does nothing or returns a fallback:
 * null views, no splash, history back allowed. An error flag is set by onPageTimeout or
 * onPageError and cleared by onPageStarted, and it suppresses onPageFinished for a failed load, so
 * onPageStarted has to come before the other events of a load. A separate static Timer runs a
 * caller's Runnable on the activity's UI thread after getTimeoutDelay milliseconds unless
 * cancelTimeoutTimer is called first. All state is static, so every WebView in the process shares
 * it.
 */
package belletec.libraries;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView使用频繁，可以重写此类
 * 
 */
public class LibCordovaHandler {
    /**
     * Set by setLibCordovaInterface; while it is null, every forwarding method skips the call or
     * returns its fallback value.
     */
    static private LibCordovaInterface inter = null;
    static private TimerTask timeoutTask = null;
    static private Timer timeoutTimer = null;
    /**
     * True from a timeout or error until the next onPageStarted.
     */
    static private boolean isError = false;

    public static void setLibCordovaInterface(LibCordovaInterface libCordovaInterface) {
        inter = libCordovaInterface;
    }

    public static View createTitleView(ViewGroup root) {
        return inter != null ? inter.createTitleView(root) : null;
    }

    public static boolean isSplash() {
        return inter != null ? inter.isSplash() : false;
    }

    public static void setSplash(ImageView view) {
        if (inter != null) {
            inter.setSplash(view);
        }
    }

    public static View createProgressView(ViewGroup layout) {
        return inter != null ? inter.createProgressView(layout) : null;
    }

    public static View createReloadView(ViewGroup layout) {
        return inter != null ? inter.createReloadView(layout) : null;
    }

    public static void setWebSettings(WebSettings webSettings) {
        if (inter != null) {
            inter.setWebSettings(webSettings);
        }
    }

    public static void onPageCreate() {
        if (inter != null) {
            inter.onPageCreate();
        }
    }

    public static void onPageStarted(WebView view, String url) {
        // Cleared at the start of each load so that an error from the previous page does not hide
        // this load's finish event.
        isError = false;
        if (inter != null) {
            inter.onPageStarted(view, url);
        }
    }

    public static void onPageProgress(WebView view, int newProgress) {
        if (inter != null) {
            inter.onPageProgress(view, newProgress);
        }
    }

    public static void onPageFinished(WebView view, String url) {
        // A load that already timed out or failed does not also report finished.
        if (inter != null && !isError) {
            inter.onPageFinished(view, url);
        }
    }

    public static void onPageTimeout(WebView view, String url) {
        isError = true;
        if (inter != null) {
            inter.onPageTimeout(view, url);
        }
    }

    public static void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        isError = true;
        if (inter != null) {
            inter.onPageError(view, errorCode, description, failingUrl);
        }
    }

    ///////// jsBack /////////

    public static boolean isBackHistory() {
        // With no interface registered, back navigation goes through the WebView history.
        return inter != null ? inter.isBackHistory() : true;
    }

    ///////// 超时相关处理 /////////

    public static long getTimeoutDelay() {
        // 30000 milliseconds, that is 30 seconds.
        return 30000;
    }

    /**
     * 启动超时定时器
     * 
     * @param activity
     * @param runnable
     */
    public static void startTimeoutTimer(final Activity activity, final Runnable runnable) {
        // The previous timer is stopped too, or its thread would stay alive.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        // A task from an earlier call that has not fired is cancelled as well, although its timer
        // was already cancelled above.
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // The timer is single-use: once the task fires, the timer is cancelled and purged
                // so that its background thread can end.
                timeoutTimer.cancel();
                timeoutTimer.purge();
                // Timer tasks run on the timer's own thread, so the callback is posted to the
                // activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            }
        };
        timeoutTimer.schedule(timeoutTask, getTimeoutDelay());
    }

    /**
     * 停止超时定时器
     */
    public static void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Only the timer reference is cleared; timeoutTask stays set until the next
        // startTimeoutTimer cancels it.
        timeoutTimer = null;
    }
}
