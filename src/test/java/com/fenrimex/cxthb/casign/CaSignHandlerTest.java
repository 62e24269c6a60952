/*
 * Drives the CaSignHandler Cordova plugin through CordovaTestBridge on an OtherActivity's web
 * view. One test first asks for the encrypted datagram before signing and gets an error. It then
 * signs on the pad dialog by dispatching a drawn stroke and pressing confirm, and checks the
 * returned image and the orientation changes. Finally it fetches the datagram, reads its fields,
 * and checks that a cancelled pad answers nothing. The other test checks that deleteTempImg
 * removes a file from the plugin image directory.
 */
package com.fenrimex.cxthb.casign;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import belletec.plugins.Plugins;

import com.fenrimex.cxthb.Loop;
import com.fenrimex.cxthb.ui.activity.OtherActivity;

import java.io.File;

import org.apache.cordova.CordovaTestBridge;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The signature plugin through the bridge: the pad, the signature, the datagram, the temp image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaSignHandlerTest {
    /**
     * JSON array of four strings, the first itself an escaped JSON object; the first three entries
     * come back under data keys 13, 14 and 16, and the last as tid.
     */
    private static final String ENCRYPT = "[\"{\\\"name\\\":\\\"李四\\\"}\",\"张三\",\"ch9\",\"T100\"]";

    /** The page's answer: already chained to the exec's return, or a later poll's. */
    private static JSONObject answer(CordovaWebView wv, String chained) throws Exception {
        // If exec already returned the callback, chained is used as is; otherwise the condition
        // assigns each poll to out[0] inside the lambda and stops once a poll is non-empty, idling
        // the main looper between tries.
        final String[] out = {chained};
        Loop.await(() -> !out[0].isEmpty() || !(out[0] = CordovaTestBridge.poll(wv)).isEmpty());
        assertTrue(out[0], out[0].contains(" S01 cb {"));
        // Skips the four characters of " cb " and parses the rest as the callback's JSON object.
        return new JSONObject(out[0].substring(out[0].indexOf(" cb ") + 4));
    }

    private static void touch(View pad, int action, float x, float y) {
        // One timestamp serves as both down time and event time, with no meta state.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void signReturnsSignatureThenEncryptReturnsDatagram() throws Exception {
        OtherActivity a = Robolectric.buildActivity(OtherActivity.class).setup().get();
        CordovaWebView wv = (CordovaWebView) a.findViewById(100); // Cordova's appView
        // nothing signed yet: not ready, an error
        assertTrue(CordovaTestBridge.exec(wv, "CaSignHandler", "getEncrypt", ENCRYPT).contains(" F09 cb {\"base64Img\":\"获取数据失败\""));

        // sign answers nothing immediately; its result comes later, once the pad is confirmed.
        assertEquals("", CordovaTestBridge.exec(wv, "CaSignHandler", "sign", "[\"本人已阅读并确认\",\"0\",\"2\",\"1\"]"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Dialog pad = ShadowDialog.getLatestDialog();
        View surface = pad.getWindow().getDecorView().findViewWithTag("pad");
        // The first segment runs from (20,20) to (120,60), whose midpoint (70,40) is the pixel
        // checked black in the returned image.
        touch(surface, MotionEvent.ACTION_DOWN, 20, 20);
        touch(surface, MotionEvent.ACTION_MOVE, 120, 60);
        touch(surface, MotionEvent.ACTION_UP, 220, 100);
        pad.getWindow().getDecorView().findViewWithTag("confirm").performClick();
        // Nothing is chained here, so answer() polls for the callback sent after confirm.
        JSONObject signed = answer(wv, "");
        assertEquals("1", signed.getString("data"));
        byte[] png = Base64.decode(signed.getString("base64Img"), Base64.DEFAULT);
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(Color.BLACK, picture.getPixel(70, 40));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        // After signing, getEncrypt's answer comes back from exec itself, so it is passed in as
        // the chained string.
        JSONObject encrypted = answer(wv, CordovaTestBridge.exec(wv, "CaSignHandler", "getEncrypt", ENCRYPT));
        assertEquals("0", encrypted.getString("base64Img"));
        JSONObject gram = new JSONObject(encrypted.getString("data"));
        assertEquals("T100", gram.getString("tid"));
        assertEquals("{\"name\":\"李四\"}", gram.getJSONObject("data").getString("13"));
        assertEquals("张三", gram.getJSONObject("data").getString("14"));
        assertEquals("ch9", gram.getJSONObject("data").getString("16"));
        assertEquals(1, gram.getJSONArray("signatures").getJSONObject(0).getInt("type"));

        // a cancelled pad answers nothing and turns the screen back
        CordovaTestBridge.exec(wv, "CaSignHandler", "sign", "[\"确认\",\"0\",\"1\",\"31\"]");
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("cancel").performClick();
        // An empty poll shows that cancelling sends no callback to the page.
        assertEquals("", CordovaTestBridge.poll(wv));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void deleteTempImgDeletesTheImage() throws Exception {
        OtherActivity a = Robolectric.buildActivity(OtherActivity.class).setup().get();
        File img = new File(Plugins.getImagePath(), "sign_tmp.png");
        assertTrue(img.createNewFile());
        // createNewFile returning true above means the file did not exist before, so its absence
        // afterwards comes from this call.
        assertEquals("", CordovaTestBridge.exec((CordovaWebView) a.findViewById(100), "CaSignHandler", "deleteTempImg", "[\"sign_tmp.png\"]"));
        assertFalse(img.exists());
    }
}
