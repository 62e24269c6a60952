/*
 * Runs HttpRequestAsynTask against the local loopback backend and records every result that
 * reaches doPostExecute. The execute arguments after the URL go out as name and value pairs, which
 * the echo path sends back. It checks a good answer, a failed one with its toast, and a task
 * stopped through the back key on its progress dialog.
 */
package com.fenrimex.cxthb.data.http.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.fenrimex.cxthb.Loop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestAsynTaskTest {
    private final List<String> delivered = new ArrayList<String>();

    private HttpRequestAsynTask task() {
        return new HttpRequestAsynTask(Robolectric.buildActivity(Activity.class).setup().get()) {
            protected void doPostExecute(String result) {
                delivered.add(result);
            }
        };
    }

    @Test
    public void getAnswerReachesDoPostExecuteWhileTheDialogShows() throws Exception {
        String base = Loop.backend();
        HttpRequestAsynTask t = task();
        t.execute(base + "echo", "name", "张三");
        // The dialog is already showing when execute returns, before any answer arrives.
        assertTrue(t.progressDialog.isShowing());
        Loop.await(() -> delivered.size() == 1);
        assertEquals("name=张三", delivered.get(0));
        // After delivery the task drops its dialog reference altogether.
        assertNull(t.progressDialog);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedAnswerToastsAndDeliversEmpty() throws Exception {
        task().execute(Loop.backend() + "missing.do");
        Loop.await(() -> delivered.size() == 1);
        assertEquals("", delivered.get(0));
        assertEquals("网络异常请检测网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskStoppedByTheBackKeyDeliversNothing() throws Exception {
        final HttpRequestAsynTask t = task();
        t.execute(Loop.backend() + "echo", "a", "b");
        // A back key press on the progress dialog stops the task; waiting for FINISHED rather than
        // for a delivery shows that nothing arrives afterwards.
        t.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Loop.await(() -> t.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(t.stopped);
        assertTrue(delivered.isEmpty());
    }
}
