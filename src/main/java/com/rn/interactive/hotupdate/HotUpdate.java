/*
 * Takes the downloaded zip from the patch folder and unpacks it into the bundle folder. Success is
 * judged afterwards by whether the bundle file exists, and the outcome is reported to the caller's
 * Handler as a message. The zip is removed only when the bundle is present.
 */
package com.rn.interactive.hotupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrimex.cxthb.cons.HandlerWhat;
import com.rn.interactive.constants.FileConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the downloaded THBRNCode.zip into LOCAL_FOLDER, so the bundle stands at JS_BUNDLE_LOCAL_PATH.
 */
public class HotUpdate {

    /**
     * Sends 104 with the bundle path when the bundle is in place, 136 when the zip is missing, broken
     * or holds no bundle. The zip is removed once unpacked.
     */
    public static void handleZIP(Context context, Handler handler) {
        File zip = new File(FileConstant.JS_PATCH_LOCAL_FOLDER, "THBRNCode.zip");
        File folder = new File(FileConstant.LOCAL_FOLDER);
        try {
            // Errors are only logged, so a partly unpacked zip, or a bundle left from an earlier
            // update, is judged by the file check below.
            unzip(zip, folder);
        } catch (IOException e) {
            Log.e("json", "unzip failed: " + e);
        }
        // The bundle file's presence, not whether unzip threw, decides which message is sent.
        if (new File(FileConstant.JS_BUNDLE_LOCAL_PATH).isFile()) {
            // On failure the zip is kept in place.
            zip.delete();
            // The bundle path travels as the message's obj.
            Message message = handler.obtainMessage(HandlerWhat.PROGRESS_CODE, FileConstant.JS_BUNDLE_LOCAL_PATH);
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(HandlerWhat.UPDATA_FAILS);
        }
    }

    private static void unzip(File zip, File folder) throws IOException {
        // The separator stops a sibling folder whose name starts the same way, such as bundle2,
        // from passing the prefix check.
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                // The canonical path resolves "..", so an entry such as ../patch/x ends outside
                // root; the exception stops the loop, and files already written stay.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the bundle folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file because a zip need not list directory
                // entries before the files inside them.
                out.getParentFile().mkdirs();
                // Both streams are closed even if copying fails; an existing file of the same name
                // is overwritten.
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
