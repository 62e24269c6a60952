package com.blankj.utilcode.utils;

import android.widget.Toast;

/**
 * Stand-in for blankj's AndroidUtilCode ToastUtils (served only under a later package name): a short
 * toast on the context given to Utils.init.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
