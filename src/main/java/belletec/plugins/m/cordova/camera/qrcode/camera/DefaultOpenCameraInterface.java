/*
 * Implements the camera-opening interface by opening the device's default camera.
 */
package belletec.plugins.m.cordova.camera.qrcode.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
	@Override
	public Camera open() {
		return Camera.open();
	}
}
