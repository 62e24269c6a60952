/*
 * Boots the app under Robolectric with native graphics and checks two start paths. The first test
 * points the app's backend and push host at the local LoopbackServer and records which activity
 * last resumed through lifecycle callbacks. It then builds the launcher screen, prints its visible
 * texts and the latest toast, and writes a PNG screenshot of its window. The second test builds
 * the launcher and takes the React context from the application's host. It then checks that a
 * CrmActivity navigating to the app's index page emits one BackToHome event and finishes itself.
 */
package com.fenrimex.cxthb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.fenrimex.cxthb.common.SysAppLication;
import com.fenrimex.cxthb.ui.activity.CrmActivity;
import com.fenrimex.mpp.api.client.MppClientConfig;
import com.fenrimex.cxthb.ui.activity.RnSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loopback.LoopbackServer;

/**
 * The start: the Application runs, then the launcher screen; prints what the screen shows and saves
 * a screenshot at target/start-screen.png. Also the README's start command; the app's servers are
 * the loopback stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void applicationStartsAndLauncherScreenResumes() throws Exception {
        // Robolectric creates the application before the test body runs, so a non-null instance
        // here shows onCreate has already run.
        assertNotNull("SysAppLication.onCreate ran", SysAppLication.getInstance());
        // the app's backend and push server: the loopback stand-ins
        Loop.backend();
        // DEFAULT_HOST is a static field, so it must be set before the launcher is built to affect
        // anything the launch creates; the value is the server base followed by mpp.
        MppClientConfig.DEFAULT_HOST = LoopbackServer.baseUrl() + "mpp";
        // One-slot array so the anonymous callbacks can write to it; it holds the activity last
        // resumed and is cleared on pause, so after setup it names the screen that is resumed
        // right now.
        final Activity[] resumed = new Activity[1];
        SysAppLication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumed[0] = a; }
            public void onActivityPaused(Activity a) { resumed[0] = null; }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // setup() drives the activity through create, start, resume and visible, so the callbacks
        // above have fired by the time it returns.
        ActivityController<RnSplashActivity> controller = Robolectric.buildActivity(RnSplashActivity.class).setup();
        Activity screen = controller.get();
        assertEquals("the launcher screen reached RESUMED", screen, resumed[0]);

        StringBuilder shown = new StringBuilder();
        collectText(screen.getWindow().getDecorView(), shown);
        System.out.println("Launcher screen shows:" + shown);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, and the decor view may not have been
        // laid out, so each side is at least 1 pixel; a 0×0 view yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // A non-empty file is the only check on the screenshot; its pixels are not compared.
        assertTrue(png.length() > 0);
    }

    @Test
    public void launcherBuildsTheReactContextThatCrmSendsBackToHomeTo() {
        Activity launcher = Robolectric.buildActivity(RnSplashActivity.class).setup().get();
        ReactContext rn = SysAppLication.getInstance().getReactNativeHost().getCurrentReactContext();
        // assertSame checks identity: the context must hold this very launcher object, not just
        // some activity of the same class.
        assertSame(launcher, rn.getCurrentActivity());
        List<Object> toRn = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        // Each listener records what it receives: nativeCallRn keeps only the first argument,
        // getPatchImgs the whole array, so the second list shows whether any other event went out.
        rn.addEventListener("nativeCallRn", args -> toRn.add(args[0]));
        rn.addEventListener("getPatchImgs", other::add);
        CrmActivity crm = Robolectric.buildActivity(CrmActivity.class,
                new Intent(launcher, CrmActivity.class).putExtra("url", "http://h/insure")).setup().get();
        // The WebViewClient is fetched through the Robolectric shadow, which returns the client
        // the activity installed on this view.
        WebView web = (WebView) crm.findViewById(100); // CordovaActivity's id for appView
        // Navigating to a URL ending in app/index.html is what triggers the event; the test then
        // expects exactly one nativeCallRn argument, BackToHome, and the activity finishing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h/app/index.html");
        assertEquals(Arrays.asList("BackToHome"), toRn);
        assertTrue(other.isEmpty());
        assertTrue(crm.isFinishing());
    }

    /**
     * Depth-first walk appending each visible TextView's text on its own indented line; Buttons
     * and EditTexts count too, being TextView subclasses. Visibility is checked only on the view
     * itself, so text inside a hidden parent is still collected.
     */
    private static void collectText(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
