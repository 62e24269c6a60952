/*
 * Abstracts running an AsyncTask with typed arguments for swappable execution strategies.
 */
package belletec.plugins.m.cordova.camera.qrcode.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
	<T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
