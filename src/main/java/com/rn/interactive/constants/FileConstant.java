package com.rn.interactive.constants;

import android.os.Environment;

/**
 * Where the hot update lives on external storage. The downloaded zip is kept apart from the unpacked
 * bundle folder.
 */
public class FileConstant {
    public static final String LOCAL_FOLDER =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/THBRN/bundle";
    public static final String JS_PATCH_LOCAL_FOLDER =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/THBRN/patch";
    public static final String JS_BUNDLE_LOCAL_PATH = LOCAL_FOLDER + "/index.android.bundle";
}
