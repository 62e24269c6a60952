package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Stand-in for blankj's AndroidUtilCode Utils (served only under a later package name): keeps the
 * application context the other utils use.
 */
public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init(context) was not called");
        }
        return context;
    }
}
