/*
 * Drives the SyncData plugin through the Cordova bridge on OtherActivity's web view. The test
 * saves a JSON array, reads it back, deletes it and reads again, and checks that each call ends in
 * one message to callback cb. It finally checks the log to make sure no call was answered twice.
 */
package org.apache.cordova.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrimex.cxthb.ui.activity.OtherActivity;

import org.apache.cordova.CordovaTestBridge;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SyncDataTest {
    @Test
    public void getDataAnswersOnceWhatSaveDataSavedUntilDeleteData() throws Exception {
        // The cast requires the view with id 100 in OtherActivity to be a CordovaWebView.
        CordovaWebView wv = (CordovaWebView) Robolectric.buildActivity(OtherActivity.class).setup().get().findViewById(100);
        String saved = "[{\"policy\":\"P1\",\"amount\":3}]";
        // endsWith is used because the encoded queue can hold more than one message; the tail
        // holds the callback id cb and a string payload marked by s.
        assertTrue(CordovaTestBridge.exec(wv, "SyncData", "saveData", saved).endsWith(" S01 cb sOK"));
        assertTrue(CordovaTestBridge.exec(wv, "SyncData", "getData", "[]").endsWith(" S01 cb s" + saved));
        assertTrue(CordovaTestBridge.exec(wv, "SyncData", "deleteData", "[]").endsWith(" S01 cb sOK"));
        // After deleteData, getData answers with an empty string.
        assertTrue(CordovaTestBridge.exec(wv, "SyncData", "getData", "[]").endsWith(" S01 cb s"));
        // ShadowLog keeps every log line of the test, so one warning from any of the four calls
        // fails it.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse("one answer a call: " + log.msg, log.msg.startsWith("Attempted to send a second callback"));
        }
    }
}
