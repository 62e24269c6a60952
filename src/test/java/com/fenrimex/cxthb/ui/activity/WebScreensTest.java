/*
 * Starts the app's Cordova-based screens through Robolectric's activity lifecycle and checks what
 * their web views load, how their WebViewClients route links, and how they work with MainTab, the
 * JavaScript signing interface and the system. Each screen runs an address check first and only
 * then loads its page, so open waits until the web view has loaded something; last, client and web
 * read the results through the web view's shadow. The three tab shadows replace Robolectric's own
 * so that MainTab builds real tab views, while tab intents are kept for inspection instead of
 * being started. Shared statics such as Constants.SERVERURL and the security manager are put back
 * whenever a test changes them.
 */
package com.fenrimex.cxthb.ui.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.fenrimex.cxthb.Loop;
import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.app.dialog.CustomProgressDialog;
import com.fenrimex.cxthb.app.dialog.ReloadDialog;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.app.utils.PreferencesManagerUtil;
import com.fenrimex.cxthb.app.utils.TrustHTTPS;
import com.fenrimex.cxthb.common.SysAppLication;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The Cordova screens started as Android starts them, their pages on the loopback backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebScreensTest.RealTabActivity.class, WebScreensTest.RealTabHost.class, WebScreensTest.RealTabSpec.class})
public class WebScreensTest {
    /** Robolectric's tab shadows keep the tabs out of the TabWidget and the layout: these let Android's own code run. */
    @Implements(TabActivity.class) public static class RealTabActivity extends ShadowActivityGroup { }
    @Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup { }

    /** Robolectric cannot host a tab's child activity: the tab shows a blank view and keeps its intent. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
        /**
         * The TabSpec being shadowed, which is handed a content factory in place of the intent.
         */
        @RealObject TabHost.TabSpec spec;
        /**
         * The intent the app gave this tab, read back in the MainTab test through Shadow.extract.
         */
        Intent intent;

        @Implementation
        protected TabHost.TabSpec setContent(Intent content) {
            intent = content;
            // Each tab's content becomes a blank view made on demand, so switching tabs needs no
            // child activity.
            return spec.setContent(tag -> new View(RuntimeEnvironment.getApplication()));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private String page;

    @Before
    public void setUp() throws Exception {
        Loop.backend();
        // A page on the loopback backend, used wherever a screen needs an address that passes the
        // check.
        page = Constants.SERVERURL + "car/pages/page.html";
    }

    @Test
    public void mainTabHasFourTabsColouredByTheCurrentOneAndTheCustomerTabFollowsTheGrantCode() throws Exception {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        TabWidget w = tab.getTabHost().getTabWidget();
        String titles = "";
        // The four titles are read in tab order and compared as one joined string.
        for (int i = 0; i < 4; i++) titles += title(w, i).getText();
        assertEquals("消息客户应用我", titles);
        String screens = "";
        // mTabSpecs is read by reflection to reach each tab's kept intent. Only the customer tab,
        // CrmActivity, carries a url extra, built from SERVERURL and customerListPageUrl.
        for (TabHost.TabSpec spec : ReflectionHelpers.<List<TabHost.TabSpec>>getField(tab.getTabHost(), "mTabSpecs")) {
            Intent i = ((RealTabSpec) Shadow.extract(spec)).intent;
            screens += i.getComponent().getClassName().replace("com.fenrimex.cxthb.ui.activity.", "") + (i.hasExtra("url") ? " " + i.getStringExtra("url") : "") + ",";
        }
        assertEquals("HomeActivity,CrmActivity " + Constants.SERVERURL + Constants.customerListPageUrl + ",ToolActivity,MeActivity,", screens);
        // After setup, tab 3 is current: only its title uses tab_text_bg and only its icon is
        // selected. Switching to tab 0 moves both.
        assertColours(w, 3);
        tab.getTabHost().setCurrentTab(0);
        assertColours(w, 0);
        assertEquals(VISIBLE, w.getChildTabViewAt(1).getVisibility());
        // HideTab and ShowTab arrive as broadcasts, so the looper must idle before the customer
        // tab at index 1 changes its visibility.
        app.sendBroadcast(new Intent(MainTab.HideTab));
        idle();
        assertEquals(GONE, w.getChildTabViewAt(1).getVisibility());
        app.sendBroadcast(new Intent(MainTab.ShowTab));
        idle();
        assertEquals(VISIBLE, w.getChildTabViewAt(1).getVisibility());
        // A saved grant code makes a new MainTab start with the customer tab already hidden.
        PreferencesManagerUtil.getInstance(app).saveGrantCode("G1");
        MainTab granted = Robolectric.buildActivity(MainTab.class).setup().get();
        assertEquals(GONE, granted.getTabHost().getTabWidget().getChildTabViewAt(1).getVisibility());
    }

    @Test
    public void addressCheckAndNetworkDecideWhetherThePageLoadsAndTheLoadingDialogFollowsThePage() throws Exception {
        OtherActivity ok = open(OtherActivity.class, new Intent().putExtra("url", page));
        assertEquals(page, last(ok));
        // onPageStarted shows a CustomProgressDialog, and onPageFinished dismisses it.
        client(ok).onPageStarted(web(ok), page, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressDialog && loading.isShowing());
        client(ok).onPageFinished(web(ok), page);
        assertFalse(loading.isShowing());

        int closed;
        // Binding to port 0 and closing the socket at once yields a loopback port with nothing
        // listening on it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        HttpsServer https = selfSignedServer();
        try {
            // Three addresses fail the check: a refused connection, an empty string, and an https
            // server whose certificate is not trusted. In each case the screen never loads a URL.
            for (String dead : new String[]{"http://127.0.0.1:" + closed + "/thb/a.html", "", "https://127.0.0.1:" + https.getAddress().getPort() + "/a.html"}) {
                OtherActivity a = Robolectric.buildActivity(OtherActivity.class, new Intent().putExtra("url", dead)).setup().get();
                assertFalse(dead, check(dead)); // AsyncTasks run in turn: the screen's check has answered too
                assertNull(dead, last(a));
            }
        } finally {
            https.stop(0);
        }

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Without an active network, ToolActivity shows a ReloadDialog in place of its page.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<ToolActivity> c = Robolectric.buildActivity(ToolActivity.class).setup();
        ToolActivity offline = c.get();
        Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(reload instanceof ReloadDialog && reload.isShowing());
        reload.findViewById(R.id.dialog_imgBtn).performClick();
        // The reload button does nothing while the network is still missing.
        assertTrue("still offline", reload.isShowing());
        shadowOf(cm).setActiveNetworkInfo(net);
        reload.findViewById(R.id.dialog_imgBtn).performClick();
        // With the network back, the click dismisses the dialog. Once the looper idles, the
        // activity is recreated, and the new instance passes the check and loads SERVERURL plus
        // TOOLS.
        assertFalse(reload.isShowing());
        idle();
        assertNotSame(offline, c.get());
        Loop.await(() -> last(c.get()) != null);
        assertEquals(Constants.SERVERURL + Constants.TOOLS, last(c.get()));
    }

    @Test
    public void homeLoadsItsPageAfterTheCheckAndSendsTelAndSmsLinksOut() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        // HomeActivity loads a fixed https page, not one under SERVERURL.
        assertEquals("https://service1.app-host.example/xlj/pages/lipei/danzhang_lipei.html", last(home));
        // The client handles tel: links itself and opens them with ACTION_DIAL on the same URI.
        assertTrue(client(home).shouldOverrideUrlLoading(web(home), "tel:10086"));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getDataString());
        assertTrue(client(home).shouldOverrideUrlLoading(web(home), "sms:10086"));
        Intent sms = shadowOf(home).getNextStartedActivity();
        // sms: links go out as ACTION_SENDTO with the same number under the smsto: scheme.
        assertEquals(Intent.ACTION_SENDTO + " smsto:10086", sms.getAction() + " " + sms.getDataString());
        // Ordinary pages stay in the web view, including ones whose query merely contains hotel or
        // sms, and nothing is started for them.
        for (String p : new String[]{page, page + "?hotel=1", page + "?sms=1"}) assertFalse(p, client(home).shouldOverrideUrlLoading(web(home), p));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void caInitSignAndGetEncryptReachThePadAndAnswerThePageInEveryScreen() throws Exception {
        Robolectric.buildActivity(MainTab.class).setup(); // Me and CustomerInfo hide its tab bar
        // Each of the five screens exposes the same CaSignInterface to its page.
        Activity[] screens = {open(HomeActivity.class, null), open(ToolActivity.class, null), open(MeActivity.class, null),
                open(CrmActivity.class, new Intent().putExtra("url", page)),
                open(CustomerInfoActivity.class, new Intent().putExtra("customerUrl", page))};
        String enc = "{\"formData\":\"F\",\"signer\":\"S1\",\"channelId\":\"C\",\"tid\":\"T1\"}";
        for (Activity a : screens) {
            Object ca = shadowOf(web(a)).getJavascriptInterface("CaSignInterface");
            call(ca, "init", "{\"title\":\"客户签名\",\"titleSpanFromOffset\":\"0\",\"titleSpanToOffset\":\"2\",\"type\":\"20\",\"tid\":\"T1\"}");
            // getEncrypt returns its own name at once and answers later through
            // CaGetEncryptCallBack. Before any signature, that answer is null.
            assertEquals("getEncrypt", call(ca, "getEncrypt", enc));
            idle();
            assertEquals("not signed yet", "javascript:CaGetEncryptCallBack(null);", last(a));
            call(ca, "sign", "{\"type\":\"20\"}");
            View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Each triple is action, x, y: down at 10,10, move to 60,40, up at 90,50. Together
            // they draw one stroke on the pad before confirm is pressed.
            for (int[] p : new int[][]{{0, 10, 10}, {2, 60, 40}, {1, 90, 50}}) {
                pad.findViewWithTag("pad").dispatchTouchEvent(MotionEvent.obtain(0, 0, p[0], p[1], p[2], 0));
            }
            pad.findViewWithTag("confirm").performClick();
            idle();
            JSONObject signed = callback(a, "CaSignCallBack(");
            // The sign callback reports data 1 and a base64 image that decodes to at least one
            // byte.
            assertEquals("1", signed.getString("data"));
            assertTrue(Base64.decode(signed.getString("base64Img"), 0).length > 0);
            call(ca, "getEncrypt", enc);
            idle();
            JSONObject result = callback(a, "CaGetEncryptCallBack(");
            // After signing, getEncrypt answers with base64Img 0 and a data string that is itself
            // JSON, holding tid T1 and the signer S1 under key 14.
            assertEquals("0", result.getString("base64Img"));
            JSONObject gram = new JSONObject(result.getString("data"));
            assertEquals(a + "", "T1 S1", gram.getString("tid") + " " + gram.getJSONObject("data").getString("14"));
        }
    }

    @Test
    public void meLoadsItsPageAndGetSourceStoresTheLoginAndTellsTheTabs() throws Exception {
        // A live MainTab is needed to receive the tab broadcasts that getSource sends.
        TabWidget w = Robolectric.buildActivity(MainTab.class).setup().get().getTabHost().getTabWidget();
        MeActivity me = open(MeActivity.class, null);
        assertEquals(Constants.SERVERURL + Constants.ME_URL, last(me));
        // getSource stores unitCode, psLoginname as the user code, priorFlag as the customer type,
        // JSESSIONID, and grantCode. A non-empty grant code hides the customer tab.
        me.getSource("{\"JSESSIONID\":\"J1\",\"personInfo\":{\"unitCode\":\"U1\",\"psLoginname\":\"P1\",\"priorFlag\":\"1\",\"grantCode\":\"G1\"}}");
        idle();
        PreferencesManagerUtil p = PreferencesManagerUtil.getInstance(app);
        assertEquals("U1 P1 1 J1 G1", p.getUnitCode() + " " + p.getUserCode() + " " + p.getCustomerType() + " " + p.getJESSIONID() + " " + p.getGrantCode());
        assertEquals(GONE, w.getChildTabViewAt(1).getVisibility());
        // An empty grant code is stored as empty and brings the customer tab back.
        me.getSource("{\"JSESSIONID\":\"J2\",\"personInfo\":{\"unitCode\":\"U1\",\"psLoginname\":\"P1\",\"priorFlag\":\"1\",\"grantCode\":\"\"}}");
        idle();
        assertEquals("J2", p.getJESSIONID() + p.getGrantCode());
        assertEquals(VISIBLE, w.getChildTabViewAt(1).getVisibility());
        me.getSource("{\"JSESSIONID\":\"J3\",\"personInfo\":{\"psLoginname\":\"P3\"}}"); // optional fields left out
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // With unitCode and grantCode left out, both read back as empty strings rather than null,
        // so the values join to J3 P3. The last broadcast sent is ShowCustomerTab.
        assertEquals("J3 P3 ShowCustomerTab", p.getJESSIONID() + " " + p.getUserCode() + p.getUnitCode() + p.getGrantCode() + " " + sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void crmLoadsItsUrlShowsTheTitleBarForClaimAndInsurePagesAndCloses() throws Exception {
        // A React context with the app's native modules lets the test listen for the nativeCallRn
        // events the screen emits.
        ReactApplicationContext rn = new ReactApplicationContext(app);
        ((SysAppLication) app).getReactNativeHost().createNativeModules(rn);
        List<Object> toRn = new ArrayList<>();
        rn.addEventListener("nativeCallRn", args -> toRn.add(args[0]));
        CrmActivity crm = open(CrmActivity.class, new Intent().putExtra("url", page));
        assertEquals(page, last(crm));
        View bar = crm.findViewById(R.id.title_layout);
        TextView title = crm.findViewById(R.id.title_text);
        // The two claim pages show the bar with their fixed titles, the insure page shows it with
        // an empty title, and any other page hides it.
        String[][] titles = {{"xlj/pages/lipei/danzhang.html", "案件状态查询"}, {"xlj/pages/lipei/chexian.html", "案件状态详情"},
                {"newInsV2/carInsurance.html", ""}, {"car/pages/x.html", null}};
        for (String[] t : titles) {
            client(crm).onPageStarted(web(crm), Constants.SERVERURL + t[0], null);
            assertEquals(t[0], t[1] == null ? GONE : VISIBLE, bar.getVisibility());
            if (t[1] != null) assertEquals(t[1], title.getText().toString());
        }
        assertFalse(client(crm).shouldOverrideUrlLoading(web(crm), Constants.SERVERURL + "car/pages/x.html"));
        assertFalse(crm.isFinishing());
        // Each end page finishes the screen, and resetIsFinishing clears the flag so the next page
        // is checked on its own. Only two of the four send BackToHome to React Native.
        for (String end : new String[]{page, "car/pages/home.html", "app/index.html", "index.shtml"}) {
            client(crm).shouldOverrideUrlLoading(web(crm), end.startsWith("http") ? end : Constants.SERVERURL + end);
            assertTrue(end, crm.isFinishing());
            shadowOf(crm).resetIsFinishing();
        }
        assertEquals(Arrays.asList("BackToHome", "BackToHome"), toRn);
        crm.findViewById(R.id.back_btn).performClick();
        assertTrue(crm.isFinishing());
    }

    @Test
    public void customerInfoOtherAndLockLoadTheirPagesAndCloseOnTheirEndPages() throws Exception {
        Robolectric.buildActivity(MainTab.class).setup();
        CustomerInfoActivity info = open(CustomerInfoActivity.class, new Intent().putExtra("customerUrl", page + "?id=C1"));
        assertEquals(page + "?id=C1", last(info));
        String next = Constants.SERVERURL + "car/pages/customer/policy.html";
        // CustomerInfoActivity loads further pages itself and returns true, unlike OtherActivity.
        assertTrue(client(info).shouldOverrideUrlLoading(web(info), next));
        assertEquals(next, last(info));
        assertTrue(client(info).shouldOverrideUrlLoading(web(info), "tel:10086"));
        assertEquals("tel:10086", shadowOf(info).getNextStartedActivity().getDataString());
        assertFalse(info.isFinishing());
        // Reaching the customer list page closes the screen.
        client(info).shouldOverrideUrlLoading(web(info), Constants.SERVERURL + Constants.customerListPageUrl + ".html");
        assertTrue(info.isFinishing());

        OtherActivity other = open(OtherActivity.class, new Intent().putExtra("url", page));
        assertFalse(client(other).shouldOverrideUrlLoading(web(other), next));
        assertFalse(other.isFinishing());
        client(other).shouldOverrideUrlLoading(web(other), Constants.SERVERURL + "car/pages/home.html");
        assertTrue(other.isFinishing());

        Lock_Activity lock = open(Lock_Activity.class, null);
        assertEquals(Constants.LOGINURL, last(lock));
        assertTrue("the lock page stays", client(lock).shouldOverrideUrlLoading(web(lock), next));
    }

    @Test
    public void backKeyRunsEachScreensBackAndWebBackGoesBackElseCloses() throws Exception {
        Robolectric.buildActivity(MainTab.class).setup();
        CustomerInfoActivity info = open(CustomerInfoActivity.class, new Intent().putExtra("customerUrl", page));
        // With two history entries, the first back goes to page; the second finds no earlier entry
        // and finishes the screen.
        shadowOf(web(info)).pushEntryToHistory(page);
        shadowOf(web(info)).pushEntryToHistory(page + "#2");
        back(info);
        assertEquals(page, web(info).getUrl());
        assertFalse(info.isFinishing());
        back(info);
        assertTrue(info.isFinishing());

        HomeActivity home = open(HomeActivity.class, null);
        shadowOf(web(home)).pushEntryToHistory(page);
        shadowOf(web(home)).pushEntryToHistory(Constants.LOGINURL);
        back(home);
        assertEquals("no way back from the login page", Constants.LOGINURL, web(home).getUrl());
        assertFalse("home stays", home.isFinishing());

        CrmActivity crm = open(CrmActivity.class, new Intent().putExtra("url", page));
        // CrmActivity has no history, so back finishes it at once.
        back(crm);
        assertTrue(crm.isFinishing());

        Lock_Activity lock = open(Lock_Activity.class, null);
        SecurityManager sm = System.getSecurityManager();
        // As in the plugin test, exit is turned into a SecurityException carrying the status. The
        // previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            back(lock);
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(sm);
        }
        assertTrue("every screen was closed", home.isFinishing() && lock.isFinishing());
    }

    @Test
    public void antiHijackingWarnsOnlyWhenAnotherAppTakesTheFront() throws Exception {
        ActivityController<ToolActivity> c = Robolectric.buildActivity(ToolActivity.class).setup();
        // FLAG_SYSTEM marks systemui as a system app, while the other package is an ordinary one.
        install("com.other.app", 0);
        install("com.android.systemui", ApplicationInfo.FLAG_SYSTEM);
        // Each stop runs the check against the foreground process, and restart lets the same
        // screen be stopped again.
        c.pause().stop();
        assertNull("own app in front", ShadowToast.getTextOfLatestToast());
        front("com.android.systemui");
        c.restart().stop();
        assertNull("system ui in front", ShadowToast.getTextOfLatestToast());
        front("com.other.app");
        c.restart().stop();
        // Only an ordinary app in front raises the warning toast.
        assertEquals("疑似非太伙伴项目界面，请注意！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ipSetSetsTheServerAddressAndOpensTheNextScreen() throws Exception {
        String loop = Constants.SERVERURL;
        try {
            IPSet empty = Robolectric.buildActivity(IPSet.class).setup().get();
            // An empty field falls back to the default address, starts RnSplashActivity and
            // finishes the screen.
            empty.findViewById(R.id.bt).performClick();
            assertEquals("the default, never loaded", "http://appdev.app-host.example/car/app/login.html", Constants.SERVERURL);
            assertEquals(RnSplashActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
            assertTrue(empty.isFinishing());
            IPSet typed = Robolectric.buildActivity(IPSet.class).setup().get();
            ((EditText) typed.findViewById(R.id.et1)).setText(" " + loop.substring("http://".length()) + "uat/ ");
            typed.findViewById(R.id.bt).performClick();
            assertEquals(loop + "uat/", Constants.SERVERURL);
            assertEquals(loop + "uat/app/login.html", last(open(Lock_Activity.class, null)));
            IPSet list = Robolectric.buildActivity(IPSet.class).setup().get();
            ((ListView) list.findViewById(R.id.lv)).performItemClick(null, 0, 0); // sets an address, starts nothing here
            assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Loop.backend() points SERVERURL back at the loopback backend for the tests that
            // follow.
            Loop.backend();
        }
    }

    private static void idle() {
        // Runs the main looper's pending tasks, which is where broadcasts, callbacks and activity
        // recreation are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits for the first load, since each page loads only after the address check answers.
        Loop.await(() -> last(a) != null);
        return a;
    }

    private static CordovaWebView web(Activity a) {
        return (CordovaWebView) a.findViewById(100); // Cordova's id for appView
    }

    private static String last(Activity a) {
        // Returns the last URL handed to the web view, javascript: calls included, or null before
        // any load.
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static WebViewClient client(Activity a) {
        return shadowOf(web(a)).getWebViewClient();
    }

    private static void back(Activity a) {
        // Both halves of the key press are sent, as a real press would send them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Calls a @JavascriptInterface method as the page does. */
    private static Object call(Object target, String method, String arg) throws Exception {
        Method m = target.getClass().getMethod(method, String.class);
        // setAccessible lets the public method be invoked even when the interface object's class
        // is not public.
        m.setAccessible(true);
        return m.invoke(target, arg);
    }

    private static JSONObject callback(Activity a, String fn) throws Exception {
        String url = last(a);
        assertTrue(url, url.startsWith("javascript:" + fn));
        // Strips javascript:fn at the front and everything from the last ')' to get the JSON
        // argument, so javascript:CaSignCallBack({..}); gives {..}.
        return new JSONObject(url.substring(("javascript:" + fn).length(), url.lastIndexOf(')')));
    }

    private static Boolean check(String url) throws Exception {
        Boolean[] result = {null};
        // Runs the same TrustHTTPS check the screens run and waits for its answer.
        TrustHTTPS task = new TrustHTTPS();
        task.setTaskHandler(r -> result[0] = r);
        task.execute(url);
        Loop.await(() -> result[0] != null);
        return result[0];
    }

    private static TextView title(TabWidget w, int i) {
        return (TextView) w.getChildTabViewAt(i).findViewById(R.id.title);
    }

    private void assertColours(TabWidget w, int current) {
        for (int i = 0; i < 4; i++) {
            // Only the current tab gets tab_text_bg and a selected icon; every other tab is gray.
            assertEquals(app.getColor(i == current ? R.color.tab_text_bg : R.color.gray), title(w, i).getCurrentTextColor());
            assertEquals(i == current, w.getChildTabViewAt(i).findViewById(R.id.icon).isSelected());
        }
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The flags decide whether the package counts as a system app.
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void front(String pkg) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[]{pkg});
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Makes pkg the only foreground process the ActivityManager reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    /** An https server on loopback whose certificate nobody trusts (made with the JDK's keytool). */
    private static HttpsServer selfSignedServer() throws Exception {
        File ks = File.createTempFile("selfsigned", ".p12");
        // The file name is reserved and then deleted, since keytool will not write into an
        // existing empty file.
        ks.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", ks.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret1", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=127.0.0.1").inheritIO().start();
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret1".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret1".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are passed, which is enough for the server side to present its
        // certificate.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free loopback port, which is read back later through getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            // Every request gets 200 with no body; what matters is whether the TLS handshake is
            // accepted.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // The keys are already loaded into the server's context, so the file is no longer needed.
        ks.delete();
        return server;
    }
}
