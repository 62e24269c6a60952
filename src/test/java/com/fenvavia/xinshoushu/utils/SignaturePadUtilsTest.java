/*
 * Runs InputWatcher and ProgressTask under Robolectric, waiting up to three seconds for each
 * callback through a blocking queue or a latch instead of driving the looper.
 */
package com.fenvavia.xinshoushu.utils;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignaturePadUtilsTest {
    @Test
    public void inputWatcherReportsTypingThenAPause() throws Exception {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        InputWatcher watcher = new InputWatcher(edit);
        // Each reported code is queued in the order it arrives.
        watcher.setCallback(codes::add);
        watcher.startWatching();
        // A single text change must report 1 and then 0; poll returns null on timeout, which makes
        // the assertion fail.
        edit.setText("a");
        assertEquals(Integer.valueOf(1), codes.poll(3, SECONDS));
        assertEquals(Integer.valueOf(0), codes.poll(3, SECONDS));
        // Stops the watcher so that it reports nothing after the test has ended.
        watcher.deactivate();
    }

    @Test
    public void progressTaskCompletesAfterItsTime() throws Exception {
        CountDownLatch finished = new CountDownLatch(1);
        // onComplete stores a result and releases the latch, so the test can check both that the
        // task finished and what it left behind.
        ProgressTask task = new ProgressTask(300) {
            public void onComplete() {
                setResult("done");
                finished.countDown();
            }
        };
        task.startAnimating();
        assertTrue(finished.await(3, SECONDS));
        assertEquals("done", task.getResult());
    }
}
