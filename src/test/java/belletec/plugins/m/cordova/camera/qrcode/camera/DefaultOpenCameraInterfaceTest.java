/*
 * Checks that DefaultOpenCameraInterface opens camera 0 through Robolectric's camera shadow and
 * hands back a Camera that is not released; the test releases it at the end.
 */
package belletec.plugins.m.cordova.camera.qrcode.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class DefaultOpenCameraInterfaceTest {

    @Test
    public void opensTheDefaultCamera() {
        OpenCameraInterface open = new DefaultOpenCameraInterface();
        Camera camera = open.open();
        assertNotNull(camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shadowOf(camera).isReleased());
        camera.release();
    }
}
