/*
 * Starts RnSplashActivity under several permission states and counts how many push starts each
 * state triggers. Every answer from the push client goes into pushAnswers through the return
 * listener set in setUp. pushStarts then sends a final SetTag with no user and waits for its
 * answer, so the answers before it are the starts. The default host points at the loopback server
 * before each test so these calls get real answers.
 */
package com.fenrimex.cxthb.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import com.example.mysdk.MyPushImp;
import com.example.mysdk.requestBean.SetTagBean;
import com.fenrimex.cxthb.R;
import com.fenrimex.mpp.api.client.MppClientConfig;

import org.junit.Before;
import org.junit.Test;
import com.fenrimex.mpp.api.connection.HttpClientSandboxRunner;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import loopback.LoopbackServer;

/** The RN start screen: permissions, the push start, and the signature check. */
@RunWith(HttpClientSandboxRunner.class)
public class RnSplashActivityTest {
    /**
     * Four PERMISSION_GRANTED results, one per requested permission.
     */
    private static final int[] GRANTED = {0, 0, 0, 0};
    private Application app;
    private final List<String> pushAnswers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MppClientConfig.DEFAULT_HOST = LoopbackServer.start() + "mpp";
        app = RuntimeEnvironment.getApplication();
        MyPushImp.getInstance(app).setReturnListener(pushAnswers::add);
    }

    /** How many push starts ran: the client runs calls in order, so a last call (a tag with no user) closes them. */
    private int pushStarts() throws Exception {
        MyPushImp.getInstance(app).SetTag(new SetTagBean());
        // Polls up to 400 times at 25 ms, about ten seconds in all, idling the main looper so that
        // answers posted to it are delivered.
        for (int i = 0; i < 400 && (pushAnswers.isEmpty() || !last().contains("no user")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(last(), last().contains("no user"));
        // Every answer before the closing one counts: [start, no user] gives 1, and [no user]
        // alone gives 0. Clearing the list makes the next count start from scratch.
        int starts = pushAnswers.size() - 1;
        pushAnswers.clear();
        return starts;
    }

    private String last() {
        // Returns an empty string rather than null when there are no answers yet, so contains can
        // always be called on the result.
        return pushAnswers.isEmpty() ? "" : pushAnswers.get(pushAnswers.size() - 1);
    }

    @Test
    public void asksThePermissionsAndStartsPushOnceGranted() throws Exception {
        RnSplashActivity splash = Robolectric.buildActivity(RnSplashActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Without the permissions, setup asks for all of PERMISSION under request code 101 and
        // shows a toast. No push starts until the grant arrives.
        assertEquals(101, asked.requestCode);
        assertArrayEquals(RnSplashActivity.PERMISSION, asked.requestedPermissions);
        assertEquals("没有获取权限，请重新启动应用获取权限，否则无法正常使用", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pushStarts());
        splash.onRequestPermissionsResult(101, RnSplashActivity.PERMISSION, GRANTED);
        assertEquals(1, pushStarts());
    }

    @Test
    public void grantedOrSdk22StartsPushAtOnce() throws Exception {
        // Permissions granted beforehand mean no request is made and the push starts at once.
        shadowOf(app).grantPermissions(RnSplashActivity.PERMISSION);
        RnSplashActivity splash = Robolectric.buildActivity(RnSplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(1, pushStarts());

        shadowOf(app).denyPermissions(RnSplashActivity.PERMISSION);
        int sdk = Build.VERSION.SDK_INT;
        // SDK 22 is below runtime permissions, so even denied permissions are not asked for and
        // the push still starts. SDK_INT is static, so it is restored in finally for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            splash = Robolectric.buildActivity(RnSplashActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(1, pushStarts());
    }

    @Test
    public void denialIsReportedAndNoPushStarts() throws Exception {
        RnSplashActivity splash = Robolectric.buildActivity(RnSplashActivity.class).setup().get();
        // -1 is PERMISSION_DENIED for the second permission. A single denial is enough for the
        // failure toast, the alert dialog and no push start.
        splash.onRequestPermissionsResult(101, RnSplashActivity.PERMISSION, new int[]{0, -1, 0, 0});
        assertEquals(app.getString(R.string.message_post_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, pushStarts());
    }

    @Test
    public void unsignedPackageFailsTheSignatureCheck() {
        // Building the activity runs the signature check, which kills the app's own process when
        // the package is unsigned.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        Robolectric.buildActivity(RnSplashActivity.class).setup();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
