/*
 * Abstracts how a camera is opened so callers can swap implementations.
 */
package belletec.plugins.m.cordova.camera.qrcode.camera;

import android.hardware.Camera;

public interface OpenCameraInterface {
	Camera open();
}
