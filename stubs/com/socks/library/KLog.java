package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for KLog (com.socks.library), a logging library not served on any registry: hands each
 * call to android.util.Log, tagged with the calling class and line, once init(true) has turned it on.
 */
public final class KLog {
    private static boolean show = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        show = isShowLog;
    }

    /** Logs where it is called from. */
    public static void e() {
        log(Log.ERROR, "execute");
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    /** Logs a JSON object or array indented; other text as it is. */
    public static void json(String json) {
        String text = json;
        try {
            String t = json == null ? "" : json.trim();
            if (t.startsWith("{")) {
                text = new JSONObject(t).toString(4);
            } else if (t.startsWith("[")) {
                text = new JSONArray(t).toString(4);
            }
        } catch (JSONException e) {
            text = "Invalid Json: " + json;
        }
        log(Log.DEBUG, text);
    }

    private static void log(int priority, String msg) {
        if (!show) {
            return;
        }
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String cls = caller.getClassName();
        String tag = cls.substring(cls.lastIndexOf('.') + 1);
        Log.println(priority, tag, "[" + caller.getMethodName() + ":" + caller.getLineNumber() + "] " + msg);
    }
}
