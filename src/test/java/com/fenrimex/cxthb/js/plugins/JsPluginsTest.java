/*
 * Calls the app's Cordova plugins through CordovaTestBridge on the web view of a freshly started
 * OtherActivity, and checks their replies and side effects: toasts, web view calls, started
 * activities and process exit. Only the tail of each reply is compared, meaning a status token
 * such as S01, F07 or F09 followed by the text after "cb s". Tests that change shared static
 * state, such as the share cancel flag or the security manager, put it back in finally blocks so
 * that later tests see the defaults.
 */
package com.fenrimex.cxthb.js.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Base64;

import com.fenrimex.cxthb.ui.activity.OtherActivity;

import cn.sharesdk.framework.Platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import loopback.FileBackend;
import loopback.LoopbackServer;

import org.apache.cordova.CordovaTestBridge;
import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The app's own Cordova plugins, called through the bridge of a started OtherActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JsPluginsTest {
    /**
     * Holds the files that the loopback FileBackend serves in the share test. The class's native
     * graphics mode lets Bitmap.compress write real PNG bytes for that same test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private OtherActivity a;
    private CordovaWebView wv;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(OtherActivity.class).setup().get();
        wv = (CordovaWebView) a.findViewById(100); // Cordova's appView
    }

    private String exec(String service, String action, String args) throws Exception {
        return CordovaTestBridge.exec(wv, service, action, args);
    }

    @Test
    public void cityLocationAnswersSavedCityOrShanghai() throws Exception {
        // With no saved city the plugin answers 上海市. A City value saved in the city_Sh preferences
        // replaces it, and an unknown action name is refused with F07.
        assertTrue(exec("CityLocation", "cityLocation", "[]").endsWith(" S01 cb s上海市"));
        a.getSharedPreferences("city_Sh", Context.MODE_PRIVATE).edit().putString("City", "杭州市").commit();
        assertTrue(exec("CityLocation", "cityLocation", "[]").endsWith(" S01 cb s杭州市"));
        assertTrue(exec("CityLocation", "city", "[]").endsWith(" F07 cb sInvalid action"));
    }

    @Test
    public void clearCacheAnswersOkThenReloads() throws Exception {
        // One call answers OK, clears the web view cache, reloads the page exactly once and shows
        // the success toast.
        assertTrue(exec("ClearCache", "clearCache", "[]").endsWith(" S01 cb sOK"));
        assertTrue(shadowOf(wv).wasClearCacheCalled());
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getLocationAnswersLastKnownFixElseAnError() throws Exception {
        ShadowLocationManager lm = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        // GPS is enabled but has no last known location yet, so the first call fails with F09
        // instead of opening the settings screen.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue("no fix yet", exec("MBDLocation", "getLocation", "[]").endsWith(" F09 cb s定位失败"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A location at latitude 31.25, longitude 121.5 comes back as JSON with both coordinates
        // as strings. Since GPS is on, no activity is started.
        assertTrue(exec("MBDLocation", "getLocation", "[]").endsWith(" S01 cb s{\"Longitude\":\"121.5\",\"Latitude\":\"31.25\"}"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void gpsOffOpensLocationSettings() throws Exception {
        // With GPS off, the plugin sends the user to the system location settings screen.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        exec("MBDLocation", "getLocation", "[]");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void shareWxAnswersWithTheShareOutcome() throws Exception {
        // Plain text is shared and answers S01 with an empty message.
        assertTrue(exec("ShareWX", "shareWX", "[\"车险报价\"]").endsWith(" S01 cb s"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 bitmap encoded as PNG and sent as a base64 data URL is a valid image, so it is
        // shared as well.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String b64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        assertTrue(exec("ShareWX", "shareWX", "[\"data:image/png;base64," + b64 + "\"]").endsWith(" S01 cb s"));
        // A data URL whose payload is not a valid image fails with F09 and shows the failure
        // toast.
        assertTrue(exec("ShareWX", "shareWX", "[\"data:image/png;base64,AAAA\"]").endsWith(" F09 cb s"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // a picture from the server is downloaded, then shared
        File pic = new File(tmp.getRoot(), "car-http/car/getPicFromServer.do");
        pic.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(pic);
        out.write(png.toByteArray());
        out.close();
        FileBackend.setRoot(tmp.getRoot());
        String url = "[\"" + LoopbackServer.start() + "files/car-http/car/getPicFromServer.do?id=7\"]";
        assertTrue(exec("ShareWX", "shareWX", url).endsWith(" S01 cb s"));
        // Once the file is gone, the same URL can no longer be downloaded and the share fails with
        // F09.
        assertTrue(pic.delete());
        assertTrue(exec("ShareWX", "shareWX", url).endsWith(" F09 cb s"));
        // Platform.userCancels is static, so it is reset in finally. While it is set, the share
        // ends as cancelled with F09 and the cancel toast.
        Platform.userCancels = true;
        try {
            assertTrue(exec("ShareWX", "shareWX", "[\"车险报价\"]").endsWith(" F09 cb s"));
        } finally {
            Platform.userCancels = false;
        }
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitCrmEndsTheApp() throws Exception {
        final int[] status = {-1};
        // checkPermission is left empty so every other check passes. checkExit records the status
        // and throws, so System.exit does not end the JVM running the tests.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit");
            }
        });
        try {
            exec("ExistApp", "exitCRM", "[]");
        } finally {
            System.setSecurityManager(null);
        }
        // exitCRM asks to exit with status 0, and the activity is finishing as well.
        assertEquals(0, status[0]);
        assertTrue(a.isFinishing());
    }
}
