/*
 * Runs the MOcr plugin through the Cordova bridge against an OCR endpoint on a loopback server.
 * Mode 0 names a file in the app's image folder. Mode 1 carries base64 picture data, which the
 * plugin saves as ocr.jpg in the cache folder before the upload. The answer's content reports the
 * file name and byte size the server received. Replies come back asynchronously, so each call
 * polls the bridge until a message appears.
 */
package belletec.plugins.mobile.cordova.ocr;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.util.Base64;

import belletec.plugins.Plugins;

import com.fenrimex.cxthb.Loop;
import com.fenrimex.cxthb.ui.activity.OtherActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import loopback.LoopbackServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaTestBridge;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** MOcr through the bridge: uploads to the loopback OCR service and hands its JSON to the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MOcrTest {
    private CordovaWebView wv;
    private String url;

    @Before
    public void setUp() throws Exception {
        wv = (CordovaWebView) Robolectric.buildActivity(OtherActivity.class).setup().get().findViewById(100);
        // Each test starts its own loopback server and aims at its card OCR path.
        url = LoopbackServer.start() + "ocr/idcard";
    }

    private String ocr(int mode, String arg) throws Exception {
        String args = new JSONArray().put(url).put(mode).put(arg).toString();
        // exec returns the reply directly when the plugin answers at once; otherwise it is empty.
        // The loop then polls until a queued message arrives, and the assignment in the lambda
        // keeps the first non-empty poll.
        final String[] out = {CordovaTestBridge.exec(wv, "MOcr", "ocr", args)};
        Loop.await(() -> !out[0].isEmpty() || !(out[0] = CordovaTestBridge.poll(wv)).isEmpty());
        return out[0];
    }

    private static void write(File f, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
    }

    private static JSONObject result(String out) throws Exception {
        assertTrue(out, out.contains(" S01 cb {"));
        // Everything after " cb " is the JSON payload, for example "... S01 cb {\"code\":\"0\"}"
        // gives {"code":"0"}.
        return new JSONObject(out.substring(out.indexOf(" cb ") + 4));
    }

    @Test
    public void uploadsFileFromImageFolderOrDecodedBase64() throws Exception {
        write(new File(Plugins.getImagePath(), "card.jpg"), "0123456789".getBytes("UTF-8"));
        JSONObject r = result(ocr(0, "card.jpg"));
        assertEquals("0", r.getString("code"));
        assertEquals("ok", r.getString("message"));
        assertEquals("{\"file\":\"card.jpg\",\"size\":10}", r.getString("content"));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        r = result(ocr(1, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        File saved = new File(Plugins.getCachePath() + "/ocr.jpg");
        // The expected size is read from the saved file, since the JPEG length depends on the
        // encoder.
        assertEquals(new JSONObject().put("file", "ocr.jpg").put("size", saved.length()).toString(), r.getString("content"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void badNameMissingFileAndUnknownModeAnswerErrors() throws Exception {
        // private.jpg lies outside the image folder, so a relative name that reaches it must be
        // answered as a missing file.
        write(new File(Plugins.getRootPath(), "private.jpg"), new byte[] {1, 2, 3});
        assertTrue(ocr(0, "../private.jpg").endsWith(" F09 cb sfile is not exists"));
        assertTrue(ocr(0, "none.jpg").endsWith(" F09 cb sfile is not exists"));
        assertTrue(ocr(2, "card.jpg").endsWith(" F09 cb smode is not 0 or 1"));
        // Base64 data that gives no usable file is also answered as missing.
        assertTrue(ocr(1, "AAAA").endsWith(" F09 cb sfile is not exists"));
    }

    @Test
    public void aPendingUploadAnswersItsOwnCallback() throws Exception {
        write(new File(Plugins.getImagePath(), "a.jpg"), new byte[] {1});
        final StringBuffer first = new StringBuffer(), second = new StringBuffer();
        CordovaPlugin ocr = wv.pluginManager.getPlugin("MOcr");
        // This socket has a backlog of 1 and never accepts, so the first upload hangs while the
        // second one goes to the real service.
        try (ServerSocket stall = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ocr.execute("ocr", new JSONArray().put("http://127.0.0.1:" + stall.getLocalPort() + "/").put(0).put("a.jpg"), into(first));
            ocr.execute("ocr", new JSONArray().put(url).put(0).put("a.jpg"), into(second));
            // The second callback is awaited while the stalled socket is still open, so it must be
            // answered before the first.
            Loop.await(() -> second.length() > 0);
        }
        // Closing the socket ends the stalled upload. Its callback must then hold an answer
        // without the file name, not the second call's result.
        Loop.await(() -> first.length() > 0);
        assertFalse(first.toString().contains("a.jpg"));
        assertTrue(second.toString(), second.toString().contains("a.jpg"));
    }

    private CallbackContext into(final StringBuffer out) {
        // The callback only records each message, so the two calls' answers stay apart.
        return new CallbackContext("x", wv) {
            @Override
            public void sendPluginResult(PluginResult r) {
                out.append(r.getMessage());
            }
        };
    }
}
