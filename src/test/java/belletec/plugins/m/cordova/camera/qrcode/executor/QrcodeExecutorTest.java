/*
 * Covers two helpers of the QR-code scanner. AsyncTaskExecManager's build gives the default
 * executor, which runs an AsyncTask off the main thread. ResultHandler cleans the text of a parsed
 * result for display.
 */
package belletec.plugins.m.cordova.camera.qrcode.executor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.TextParsedResult;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrcodeExecutorTest {

    @Test
    public void managerHandsOnTheDefaultWhichRunsTheTaskInTheBackground() throws Exception {
        AsyncTaskExecInterface exec = new AsyncTaskExecManager().build();
        assertTrue(exec instanceof DefaultAsyncTaskExecInterface);
        final StringBuilder posted = new StringBuilder();
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... args) {
                // The result records which looper ran the work, so the check can tell a background
                // run from a main-thread run.
                return (Looper.myLooper() == Looper.getMainLooper() ? "main:" : "worker:") + args[0] + args[1];
            }

            @Override
            protected void onPostExecute(String result) {
                posted.append(result);
            }
        };
        exec.execute(task, "a", "b");
        // get waits on the task itself, with a timeout so that a task that never runs fails
        // instead of hanging.
        assertEquals("worker:ab", task.get(5, TimeUnit.SECONDS));
        // onPostExecute is posted to the main looper, which Robolectric runs only when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("worker:ab", posted.toString());
    }

    @Test
    public void resultHandlerStripsCarriageReturns() {
        // Every \r is dropped, including a trailing one, while \n is kept.
        ResultHandler h = new ResultHandler(new TextParsedResult("line1\r\nline2\r", null));
        assertEquals("line1\nline2", h.getDisplayContents().toString());
        assertEquals(ParsedResultType.TEXT, h.getType());
    }
}
