/*
 * Robolectric tests drive OCRCameraActivity through a shadowed camera and check the picture it
 * saves. shoot() starts the activity, creates the preview surface, takes a picture, answers the
 * autofocus and waits for the preview screen to be requested. It then checks that the saved file
 * matches what ImagePreviewActivity shows. preview() plays a preview button's result back into the
 * camera, so it needs shoot() to have run first in the same test. The last test calls
 * PictureHelper.getScaledBitmap directly.
 */
package org.apache.cordova.camera;

import static belletec.plugins.m.cordova.camera.CameraTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.*;

import com.fenrimex.cxthb.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/** On a 360x640 display: pictures are scaled to fit it, turned to their own orientation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OCRCameraActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by shoot() and used by preview() and the assertions after it; next is the preview
     * request that shoot() consumed.
     */
    private OCRCameraActivity camera;
    private ShadowActivity.IntentForResult next;

    /** Opens the camera, shoots a black w x h picture, waits for the preview; returns what the preview shows. */
    private Bitmap shoot(File path, String mode, String water, int w, int h) throws Exception {
        // Set before the activity opens the camera, so the shot it takes returns this all-black w
        // x h JPEG.
        DeviceCamera.jpeg = jpeg(w, h, Color.BLACK, Color.BLACK);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OCRCameraActivity.class)
                .putExtra("path", path.getPath()).putExtra("tipText", "拍摄" + mode)
                .putExtra("waterText", water).putExtra("mode", mode);
        camera = Robolectric.buildActivity(OCRCameraActivity.class, i).setup().get();
        assertEquals("拍摄" + mode, ((TextView) camera.findViewById(R.id.cameraTip)).getText().toString());
        surfaceCreated(camera.findViewById(R.id.surfaceView));
        camera.findViewById(R.id.takePicture).performClick();
        // Reports a successful focus to the callback the activity registered on the camera it
        // opened.
        shadowOf(DeviceCamera.last).invokeAutoFocusCallback(true, DeviceCamera.last);
        // Idles the main looper every 20 ms for up to 500 rounds, about 10 s, until the preview is
        // requested; if it never is, next is null and the next assertion throws.
        for (int n = 0; n < 500 && shadowOf(camera).peekNextStartedActivityForResult() == null; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // get, unlike the peek in the loop, removes the request, so a later shoot() waits for a
        // new one.
        next = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(599, next.requestCode);
        Bitmap saved = BitmapFactory.decodeFile(path.getPath());
        Activity p = Robolectric.buildActivity(ImagePreviewActivity.class, next.intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.display_img)).getDrawable()).getBitmap();
        // sameAs compares size and every pixel, so the preview must show the saved file unchanged.
        assertTrue(saved.sameAs(shown));
        return saved;
    }

    /** Clicks a preview button and hands its result to the camera, as Android does. */
    private void preview(int button, int code) {
        Activity p = Robolectric.buildActivity(ImagePreviewActivity.class, next.intent).setup().get();
        p.findViewById(button).performClick();
        assertEquals(code, shadowOf(p).getResultCode());
        shadowOf(camera).receiveResult(next.intent, code, shadowOf(p).getResultIntent());
    }

    @Test
    public void idPictureIsScaledAndWatermarkedThenConfirmClosesBothWithOk() throws Exception {
        File path = new File(tmp.getRoot(), "id.jpg");
        // A landscape 800x600 picture fits the 360x640 display turned to 640x360: min(640/800,
        // 360/600) = 0.6, which gives 480x360.
        Bitmap saved = shoot(path, OCRMode.ID, "WATERMARK WATERMARK", 800, 600);
        assertEquals("480x360", saved.getWidth() + "x" + saved.getHeight());
        int bright = 0;
        // Counts light pixels in a strip near the bottom edge of the 360-high picture; in a black
        // shot only the watermark text can be light.
        for (int x = 20; x < 200; x++)
            for (int y = 340; y < 352; y++) if (Color.red(saved.getPixel(x, y)) > 128) bright++;
        assertTrue("watermark pixels: " + bright, bright > 20);
        // A point near the top centre stays dark, so the watermark does not cover the whole
        // picture.
        assertTrue(Color.red(saved.getPixel(240, 100)) < 40);

        preview(R.id.confirm, Activity.RESULT_OK);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(path.getPath(), shadowOf(camera).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void lineRetakeReturnsToTheCameraAndBackDeletesTheFile() throws Exception {
        File path = new File(tmp.getRoot(), "line.jpg");
        // A portrait 600x900 picture keeps the box upright at 360x640: min(360/600, 640/900) =
        // 0.6, which gives 360x540; a null water text adds no watermark.
        Bitmap saved = shoot(path, OCRMode.LINE, null, 600, 900);
        assertEquals("360x540", saved.getWidth() + "x" + saved.getHeight());

        // Retake answers RESULT_CANCELED, and the camera stays open with its shutter enabled
        // again.
        preview(R.id.recamera, Activity.RESULT_CANCELED);
        assertFalse(camera.isFinishing());
        assertTrue(camera.findViewById(R.id.takePicture).isEnabled());
        // Backing out of the camera removes the picture it had saved and closes with
        // RESULT_CANCELED.
        camera.onBackPressed();
        assertFalse(path.exists());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    /** Another app holds the camera. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Replaces Camera.open, so every attempt to open the camera fails as it does when the
            // service refuses.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void aHeldCameraLeavesTheScreenOpenWithoutPreview() {
        camera = Robolectric.buildActivity(OCRCameraActivity.class).setup().get();
        surfaceCreated(camera.findViewById(R.id.surfaceView));
        camera.findViewById(R.id.takePicture).performClick();
        // After the failed open, the click still leaves the shutter enabled and raises nothing.
        assertTrue(camera.findViewById(R.id.takePicture).isEnabled());
    }

    /**
     * The box is turned to match the picture's orientation. Worked case: 400x300 is landscape, so
     * the box 108x192 becomes 192x108, and min(192/400, 108/300) = 0.36 gives 144x108. A box side
     * of zero or less sets no limit: 0x0 keeps 200x100, and 100x-1 and 0x100 (turned to 100x0)
     * both give 100x50.
     */
    @Test
    public void pictureHelperFitsTheBoxTurnedToThePictureOrDecodesFullSize() throws Exception {
        // {picture w, h, box w, h, expected w, h}
        int[][] cases = {{400, 300, 108, 192, 144, 108}, {300, 400, 1080, 1920, 1080, 1440},
                {200, 100, 0, 0, 200, 100}, {200, 100, 100, -1, 100, 50}, {200, 100, 0, 100, 100, 50}};
        for (int[] c : cases) {
            File f = write(tmp.newFile(), c[0], c[1], Color.RED, Color.BLUE);
            Bitmap b = PictureHelper.getScaledBitmap(f.getPath(), c[2], c[3]);
            assertEquals(c[4] + "x" + c[5], b.getWidth() + "x" + b.getHeight());
            // no descriptor is left open on the file (Linux lists them in /proc/self/fd)
            File[] fds = new File("/proc/self/fd").listFiles();
            for (File fd : fds == null ? new File[0] : fds)
                assertNotEquals(f.getCanonicalPath(), fd.getCanonicalPath());
        }
        File junk = tmp.newFile();
        Files.write(junk.toPath(), "not a picture".getBytes());
        // Bytes that do not decode as a picture give null rather than an exception.
        assertNull(PictureHelper.getScaledBitmap(junk.getPath(), 100, 100));
    }
}
