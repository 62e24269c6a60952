/*
 * Runs HttpPostRequestAsynTask against the loopback backend with a JSON body and collects what
 * reaches doPostExecute through an inner subclass. It checks a good answer and an empty answer
 * that toasts. It also checks the three-argument constructor's flags, which leave no dialog behind
 * and, given true twice, raise no toast.
 */
package com.fenrimex.cxthb.data.http.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenrimex.cxthb.Loop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpPostRequestAsynTaskTest {
    private final List<String> delivered = new ArrayList<String>();

    /** Collects what each task delivers. */
    private class Task extends HttpPostRequestAsynTask {
        Task(Activity a) {
            super(a);
        }

        Task(Activity a, boolean alertResult, boolean showProgressDialog) {
            super(a, alertResult, showProgressDialog);
        }

        protected void doPostExecute(String result) {
            delivered.add(result);
        }
    }

    private HttpPostRequestAsynTask post(String url) {
        HttpPostRequestAsynTask t = new Task(Robolectric.buildActivity(Activity.class).setup().get());
        // The second argument is the request body, a JSON object carrying userCode.
        t.execute(url, "{\"userCode\":\"U9\"}");
        return t;
    }

    @Test
    public void postAnswerReachesDoPostExecuteAndTheDialogGoes() throws Exception {
        HttpPostRequestAsynTask t = post(Loop.backend() + "car/getCrmCustomerList.do");
        assertTrue(t.progressDialog.isShowing());
        Loop.await(() -> delivered.size() == 1);
        assertEquals("{\"responseObject\":{\"crmCustomList\":[]}}", delivered.get(0));
        // Unlike the GET task, the dialog reference stays set here and the dialog is only
        // dismissed.
        assertFalse(t.progressDialog.isShowing());
    }

    @Test
    public void failedPostToastsAndDeliversEmpty() throws Exception {
        post(Loop.backend() + "car/none.do");
        Loop.await(() -> delivered.size() == 1);
        assertEquals("", delivered.get(0));
        assertEquals("没有请求到数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flagsDropTheDialogAndTheEmptyToast() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Both tasks share one activity; quiet gets true, true and noDialog gets false, false.
        HttpPostRequestAsynTask quiet = new Task(a, true, true), noDialog = new Task(a, false, false);
        quiet.execute(Loop.backend() + "car/none.do", "x");
        Loop.await(() -> delivered.size() == 1);
        // With true, true a failed post delivers its result without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        noDialog.execute(Loop.backend() + "car/none.do", "x");
        // The wait is for a second delivery, since the first is already in the list.
        Loop.await(() -> delivered.size() == 2);
        assertNull(quiet.progressDialog);
        assertNull(noDialog.progressDialog);
    }
}
