package belletec.plugins.m.cordova.camera.qrcode.executor;

/**
 * Chooses the implementation of an interface for the running platform. No platform-specific
 * implementation is registered, so build() hands on the default one the subclass supplies.
 */
public abstract class PlatformSupportManager<T> {

	private final Class<T> managedInterface;
	private final T defaultImplementation;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	public final T build() {
		return managedInterface.cast(defaultImplementation);
	}
}
