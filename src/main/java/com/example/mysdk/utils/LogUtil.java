package com.example.mysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Push-client log: debug lines only in debuggable builds (set by init), errors always.
 */
public class LogUtil {
    private static final String TAG = "MyPush";
    private static boolean debug;

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
