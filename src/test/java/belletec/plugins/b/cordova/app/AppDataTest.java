/*
 * Runs the AppData plugin through the Cordova bridge, on the WebView found under id 100 in
 * OtherActivity. getEnvironment must answer with the build flavor, and an unknown action must
 * fail.
 */
package belletec.plugins.b.cordova.app;

import static org.junit.Assert.assertTrue;

import com.fenrimex.cxthb.BuildConfig;
import com.fenrimex.cxthb.ui.activity.OtherActivity;

import org.apache.cordova.CordovaTestBridge;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    @Test
    public void getEnvironmentAnswersTheBuildsFlavor() throws Exception {
        CordovaWebView wv = (CordovaWebView) Robolectric.buildActivity(OtherActivity.class).setup().get().findViewById(100);
        assertTrue(CordovaTestBridge.exec(wv, "AppData", "getEnvironment", "[]").endsWith(" S01 cb s" + BuildConfig.FLAVOR));
        // An unknown action answers with status F07 and the message Invalid action.
        assertTrue(CordovaTestBridge.exec(wv, "AppData", "environment", "[]").endsWith(" F07 cb sInvalid action"));
    }
}
