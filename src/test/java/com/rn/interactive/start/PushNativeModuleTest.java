/*
 * Builds the native modules from SysAppLication's ReactNativeHost with the application's static
 * mreactcontext, then calls PushNativeModule's methods directly and checks the outcome through
 * Robolectric shadows and the values passed to the Callback. callback stores only the first
 * argument of each call in answers, so tests read results by call order. It runs under
 * HttpClientSandboxRunner because binding a device sends real HTTP requests from inside the
 * sandbox; the binding test checks the resulting tags through a separate MppPushClient on the
 * server that LoopbackServer starts.
 */
package com.rn.interactive.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.example.mysdk.MyPushImp;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fenrimex.cxthb.app.utils.PreferencesManagerUtil;
import com.fenrimex.cxthb.common.SysAppLication;
import com.fenrimex.cxthb.dialog.ToastWebviewDialog;
import com.fenrimex.cxthb.ui.activity.Rnactivity;
import com.fenrimex.mpp.api.client.MppClientConfig;
import com.fenrimex.mpp.api.client.MppPushClient;
import com.fenrimex.mpp.api.model.push.PushMsgToTagRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import com.fenrimex.mpp.api.connection.HttpClientSandboxRunner;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import loopback.LoopbackServer;

/** The app's native modules as JS reaches them: built by SysAppLication's ReactNativeHost. */
@RunWith(HttpClientSandboxRunner.class)
public class PushNativeModuleTest {
    private SysAppLication app;
    private ReactApplicationContext context;
    private Map<String, NativeModule> modules;
    private PushNativeModule push;
    private final List<Object> answers = new ArrayList<>();
    /**
     * Only args[0] is kept; every call checked here answers with one value.
     */
    private final Callback callback = args -> answers.add(args[0]);

    @Before
    public void setUp() {
        app = (SysAppLication) RuntimeEnvironment.getApplication();
        context = SysAppLication.mreactcontext;
        // A fresh module map for each test; the first test relies on its keys keeping registration
        // order.
        modules = app.getReactNativeHost().createNativeModules(context);
        push = (PushNativeModule) modules.get("PushNative");
    }

    @Test
    public void packagesRegisterTheirModulesAndOneMapViewManager() {
        assertEquals(Arrays.asList("PushNative", "StartModule", "BaiduMapModule", "BaiduGeolocationModule"),
                new ArrayList<>(modules.keySet()));
        // The package keeps the very PushNative instance that it handed to the host.
        assertSame(push, SysAppLication.getReactPackage().mModule);
        Map<String, Object> constants = ((StartModule) modules.get("StartModule")).getConstants();
        assertEquals(Arrays.asList(0, 1), Arrays.asList(constants.get("SHORT"), constants.get("LONG")));
        // Fetching the map view manager twice returns the same instance, so it is kept across
        // createViewManagers calls.
        ViewManager map = app.getReactNativeHost().createViewManagers(context).get("RCTBaiduMapView");
        assertSame(map, app.getReactNativeHost().createViewManagers(context).get("RCTBaiduMapView"));
        assertNotNull(map.createViewInstance(context));
    }

    @Test
    public void rnCallNativeDialsTheNumber() {
        // The call is started from the application context, so it shows up on the application's
        // shadow as ACTION_CALL with a "tel:" URI.
        push.rnCallNative("10086");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void insureAndClaimSearchOpenTheCrmScreenOnlyFromAScreenInFront() {
        // With no activity in front, gotoInsure starts nothing.
        push.gotoInsure("http://h/insure", callback);
        assertNull(shadowOf(app).getNextStartedActivity());
        // setup() takes the activity to the resumed state, after which both methods open
        // CrmActivity with the given url extra.
        ActivityController<Rnactivity> screen = Robolectric.buildActivity(Rnactivity.class).setup();
        push.gotoInsure("http://h/insure", callback);
        push.gotoClaimSearch("http://h/claim", callback);
        List<String> opened = new ArrayList<>();
        for (Intent open; (open = shadowOf(screen.get()).getNextStartedActivity()) != null; ) {
            opened.add(open.getComponent().getShortClassName() + " " + open.getStringExtra("url"));
        }
        // Sorted so that the check does not depend on the order in which the two screens were
        // started.
        opened.sort(null);
        assertEquals(Arrays.asList(".ui.activity.CrmActivity http://h/claim", ".ui.activity.CrmActivity http://h/insure"),
                opened);
        // The dialog is shown through the main looper, so it exists only after idle().
        push.clearLocalStorageWhenchangeClient("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToastWebviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the screen is paused, neither method opens anything.
        screen.pause();
        push.gotoClaimSearch("http://h/claim", callback);
        push.clearLocalStorageWhenchangeClient("");
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void deviceInfoAnswersJson() throws Exception {
        // The operator code set here is expected to come back as the network_operator name
        // asserted below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Three calls, so answers holds the device JSON at index 0 and two login JSONs at 1 and 2.
        push.getDeviceInfo("", callback);
        push.getDeviceInfoAndLoginInfo("", callback);
        push.getDeviceInfoAndLoginInfo("", callback);
        JSONObject device = new JSONObject((String) answers.get(0));
        // The deviceId field is expected to be empty, which is why the joined string ends in "|".
        assertEquals("Android|" + Build.VERSION.RELEASE + "|1.0.9|01|", device.getString("deviceType") + "|"
                + device.getString("systemVersion") + "|" + device.getString("appVersion") + "|"
                + device.getString("platType") + "|" + device.getString("deviceId"));
        JSONObject login = new JSONObject((String) answers.get(1));
        assertEquals(Build.MODEL + "|1.0.9|中国联通|WIFI|Android", login.getString("phone_model") + "|"
                + login.getString("app_type") + "|" + login.getString("network_operator") + "|"
                + login.getString("network_type") + "|" + login.getString("device_type"));
        // Two calls report the same device_id; the value of ip_address is only checked for
        // presence.
        assertEquals(login.getString("device_id"), new JSONObject((String) answers.get(2)).getString("device_id"));
        assertTrue(login.has("ip_address"));
    }

    @Test
    public void openGpsAnswersFromTheGpsProvider() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts: it answers "1" while GPS is on, and "0" with GPS off even
        // though the network provider is on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        push.OpenGps(callback);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        push.OpenGps(callback);
        assertEquals(Arrays.asList("1", "0"), answers);
    }

    @Test
    public void bindDeviceSavesTheAgentAndTagsTheUser() throws Exception {
        // Set before any binding, so that the push clients built afterwards use this server.
        MppClientConfig.DEFAULT_HOST = LoopbackServer.start() + "mpp";
        List<String> pushAnswers = new ArrayList<>();
        MyPushImp.getInstance(app).setReturnListener(pushAnswers::add);
        // The nanoTime suffix makes these users unique, and receivers() filters on it to ignore
        // users left by other runs or tests.
        String user = "U" + System.nanoTime();
        push.mppushBindDevice(user + "a", "{\"agentCode\":\"A01\",\"agentName\":\"Li\",\"unitCode\":\"C9\",\"unitName\":\"SH\"}",
                "[\"A\",\"B\"]", callback);
        PreferencesManagerUtil prefs = PreferencesManagerUtil.getInstance(app);
        assertEquals("A01|Li|C9|SH", prefs.getUserCode() + "|" + prefs.getUserName() + "|" + prefs.getUnitCode()
                + "|" + prefs.getUnitName());
        // The agent JSON is empty here: "b" passes the tags ["A"] and "c" passes no tag list.
        push.mppushBindDevice(user + "b", "{}", "[\"A\"]", callback);
        push.mppushBindDevice(user + "c", "{}", "", callback);
        // Waits up to 400 × 25 ms = 10 s, idling the main looper each round so that answers posted
        // there are delivered, and stops once six have arrived from the three binds.
        for (int i = 0; i < 400 && pushAnswers.size() < 6; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, pushAnswers.size());
        for (String answer : pushAnswers) {
            assertEquals(answer, 0, new JSONObject(answer).getInt("code"));
        }
        assertEquals(Arrays.asList(user + "a"), receivers("A", user));
        assertEquals(Arrays.asList(user + "a"), receivers("B", user));
        // With empty agent info, "b" ends up under NORMAL and not under A despite its tag list,
        // and "c" is under NORMAL too.
        assertEquals(Arrays.asList(user + "b", user + "c"), receivers("NORMAL", user));
    }

    /**
     * Builds a new MppPushClient, which picks up DEFAULT_HOST, and pushes with content so that the
     * server doesn't refuse the request.
     */
    private static List<String> receivers(String tag, String user) throws Exception {
        PushMsgToTagRequest request = new PushMsgToTagRequest();
        request.setTagName(tag);
        request.setContent("hello");
        List<String> reached = new ArrayList<>(new MppPushClient().pushMsgToTag(request).getReceivers());
        reached.removeIf(u -> !u.startsWith(user));
        return reached;
    }

    @Test
    public void callbackAndPromiseAnswerTheResult() {
        // The callback and the promise both answer with the same fixed prefix followed by the
        // argument, in call order.
        push.rnCallNativeFromCallback("abc", callback);
        push.rnCallNativeFromPromise("xyz", new Promise() {
            public void resolve(Object value) {
                answers.add(value);
            }

            public void reject(String code, String message) {
                answers.add(code);
            }
        });
        assertEquals(Arrays.asList("处理结果：abc", "处理结果：xyz"), answers);
    }
}
