/*
 * Supplies an AsyncTaskExecInterface manager, built with the interface type and a default
 * implementation.
 */
package belletec.plugins.m.cordova.camera.qrcode.executor;

public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {
	public AsyncTaskExecManager() {
		super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
	}
}
