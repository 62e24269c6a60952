/*
 * Drives DownloadUtils.DownLoad against a loopback file server whose root is a temporary folder,
 * then asks the application's ReactNativeHost for its bundle source. Each case writes
 * THBRNCode.zip (or nothing) into that folder, downloads it and checks the Handler messages
 * posted, recorded as "what:arg1:arg2:obj", along with the files left on disk. setUp reports
 * external storage as mounted, runs AsyncTask work on the calling thread and deletes
 * FileConstant.LOCAL_FOLDER, so that no bundle from an earlier case survives.
 */
package com.rn.interactive.hotupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.ReactNativeHost;
import com.fenrimex.cxthb.common.SysAppLication;
import com.rn.interactive.Utils.DownloadUtils;
import com.rn.interactive.constants.FileConstant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import loopback.FileBackend;
import loopback.LoopbackServer;

/** The hot update: the zip fetched from the file server becomes the bundle the RN host loads. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    /**
     * A new folder for each test; setUp hands its root to FileBackend each time.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final List<String> messages = new ArrayList<>();
    /**
     * Messages posted to the main looper are recorded only when the test idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(),
            m -> messages.add(m.what + ":" + m.arg1 + ":" + m.arg2 + ":" + m.obj));

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With an executor that runs each task immediately, the background part of DownLoad is
        // done by the time the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DownloadUtils.deleteDirWihtFile(new File(FileConstant.LOCAL_FOLDER));
        FileBackend.setRoot(served.getRoot());
    }

    private String download(String name) throws Exception {
        messages.clear();
        DownloadUtils.getInstance().DownLoad(handler, LoopbackServer.start() + "files/" + name, null);
        // Delivers the messages and callbacks that the download posted to the main looper before
        // the bundle source is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SysAppLication) RuntimeEnvironment.getApplication()).getReactNativeHost().getBundleSource();
    }

    /**
     * Returns the zip's size in bytes, which the success case expects to see in the progress
     * message.
     */
    private long zip(String entry, String content) throws Exception {
        File zip = new File(served.getRoot(), "THBRNCode.zip");
        // Closing the stream writes the zip's end records, so the length read afterwards is final.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return zip.length();
    }

    @Test
    public void downloadedZipBecomesTheBundle() throws Exception {
        long length = zip("index.android.bundle", "bundle v2");
        assertEquals(FileConstant.JS_BUNDLE_LOCAL_PATH, download("THBRNCode.zip"));
        // Only the last three messages are compared, since the earlier progress messages vary: the
        // zip's length twice under 1001, then 104 with 100, then 104 carrying the bundle path.
        int n = messages.size();
        assertEquals(Arrays.asList("1001:" + length + ":" + length + ":null", "104:100:0:null",
                "104:0:0:" + FileConstant.JS_BUNDLE_LOCAL_PATH), messages.subList(n - 3, n));
        assertEquals("bundle v2", new String(Files.readAllBytes(new File(FileConstant.JS_BUNDLE_LOCAL_PATH).toPath()),
                StandardCharsets.UTF_8));
        // After unpacking, the zip is not left in the patch folder.
        assertFalse(new File(FileConstant.JS_PATCH_LOCAL_FOLDER, "THBRNCode.zip").exists());
    }

    @Test
    public void missingOrBrokenUpdateKeepsTheDefaultBundle() throws Exception {
        // With no file served, the only message is 136 and the host keeps its default bundle.
        assertEquals(ReactNativeHost.DEFAULT_BUNDLE, download("THBRNCode.zip"));
        assertEquals(Arrays.asList("136:0:0:null"), messages);

        // A valid zip without index.android.bundle, and then a file that isn't a zip at all, both
        // end in 136 and leave the default in place.
        zip("readme.txt", "no bundle inside");
        assertEquals(ReactNativeHost.DEFAULT_BUNDLE, download("THBRNCode.zip"));
        assertEquals("136:0:0:null", messages.get(messages.size() - 1));

        Files.write(new File(served.getRoot(), "THBRNCode.zip").toPath(), "not a zip".getBytes());
        assertEquals(ReactNativeHost.DEFAULT_BUNDLE, download("THBRNCode.zip"));
        assertEquals("136:0:0:null", messages.get(messages.size() - 1));
    }
}
