package belletec.plugins.m.cordova.camera.qrcode.executor;

import android.os.AsyncTask;

/**
 * Runs the task on AsyncTask's thread pool, so several tasks may run at once.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {
	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
	}
}
