// Stand-in for Facebook's SoLoader: the native libraries it would unpack and load (the JS engine, the
// bridge) cannot load on this JVM, so init only records where the app's native libraries are.
// The served soloader 0.10.5 was tried: its init stops under Robolectric (no nativeLibraryDir).
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static String sNativeLibraryDir;

    public static synchronized void init(Context context, boolean nativeExopackage) {
        if (sNativeLibraryDir == null) {
            sNativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        }
    }
}
