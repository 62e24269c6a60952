/*
 * Reads the CRC of classes.dex from the app's own package file and compares it with a fixed
 * decimal value. A separate check reports whether the device serial reads "unknown".
 */
package com.fenrimex.cxthb.ui.activity;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DexCrcApk {
    public static boolean isCrcapk( Context context) {
        boolean flag = false;
        String dexcrc = "3826798870";
        String apk = context.getPackageCodePath();
        try {
            ZipFile zfile = new ZipFile(apk);
            ZipEntry dexentry = zfile.getEntry("classes.dex");
            // A mismatch returns true; an IOException opening the file leaves the result false.
            if(dexentry.getCrc() != Long.parseLong(dexcrc)) {
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static boolean issim() {
        return Build.SERIAL.equals("unknown");
    }

}
