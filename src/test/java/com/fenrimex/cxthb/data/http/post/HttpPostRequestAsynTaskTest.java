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

    private HttpPostRequestAsynTask post(String url) {
        HttpPostRequestAsynTask t = new HttpPostRequestAsynTask(Robolectric.buildActivity(Activity.class).setup().get()) {
            protected void doPostExecute(String result) {
                delivered.add(result);
            }
        };
        t.execute(url, "{\"userCode\":\"U9\"}");
        return t;
    }

    @Test
    public void postAnswerReachesDoPostExecuteAndTheDialogGoes() throws Exception {
        HttpPostRequestAsynTask t = post(Loop.backend() + "car/getCrmCustomerList.do");
        assertTrue(t.progressDialog.isShowing());
        Loop.await(() -> delivered.size() == 1);
        assertEquals("{\"responseObject\":{\"crmCustomList\":[]}}", delivered.get(0));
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
        HttpPostRequestAsynTask quiet = new HttpPostRequestAsynTask(a, true, true) {
            protected void doPostExecute(String result) {
                delivered.add(result);
            }
        }, noDialog = new HttpPostRequestAsynTask(a, false, false) {
            protected void doPostExecute(String result) {
                delivered.add(result);
            }
        };
        quiet.execute(Loop.backend() + "car/none.do", "x");
        Loop.await(() -> delivered.size() == 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        noDialog.execute(Loop.backend() + "car/none.do", "x");
        Loop.await(() -> delivered.size() == 2);
        assertNull(quiet.progressDialog);
        assertNull(noDialog.progressDialog);
    }
}
