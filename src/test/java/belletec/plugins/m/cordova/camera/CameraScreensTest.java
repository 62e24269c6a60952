/*
 * Drives the camera, confirm, edit and select-picture screens under Robolectric with native
 * graphics, so bitmaps are really encoded and decoded. Each screen starts with EXTRA_OUTPUT
 * pointing at a temporary file. The camera screen writes the DeviceCamera shadow's bytes there and
 * starts the confirm screen for a result; that answer decides whether the camera finishes. The
 * confirm and edit screens rewrite the file in place, and the tests read it back to check sizes
 * and pixel colours. The last two tests cover the bottom-sheet dialog and MCameraFileHelper's path
 * rules.
 */
package belletec.plugins.m.cordova.camera;

import static belletec.plugins.m.cordova.camera.CameraTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ImageView;

import belletec.plugins.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/** MCameraActivity, MConfirmPicActivity, MEditPicActivity, MSelectPicDialog and the file helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One camera info is registered before the build so the screen finds a camera to open. For the
     * camera screen, the preview surface callbacks are then fired by hand, since Robolectric does
     * not send them. This starts the preview and sets DeviceCamera.last.
     */
    private <T extends Activity> T open(Class<T> screen, File f) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        T a = Robolectric.buildActivity(screen, i).setup().get();
        if (a instanceof MCameraActivity) surfaceCreated(a.findViewById(RES.id("camera_preview")));
        return a;
    }

    /**
     * Views are looked up by resource name through RES, not through generated ids.
     */
    private static void click(Activity a, String id) {
        a.findViewById(RES.id(id)).performClick();
    }

    /**
     * Both checks are needed: finish() marks the activity as finishing, and the shadow records the
     * code passed to setResult.
     */
    private static void assertResult(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    /** The file after the confirm screen opened; it must be the picture shown. */
    private static Bitmap savedAndShown(Activity a, File f) {
        Bitmap saved = BitmapFactory.decodeFile(f.getPath());
        ImageView shown = (ImageView) a.findViewById(RES.id("display_img"));
        // Only the dimensions are compared, which is enough to tell a rescaled file from the
        // picture first written.
        assertEquals(size(saved), size(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        return saved;
    }

    @Test
    public void takeWritesTheCameraBytesAndTheConfirmedPictureEndsTheCameraWithOk() throws Exception {
        // A landscape size and a portrait size show that the bytes pass through unchanged in both
        // orientations.
        for (int[] wh : new int[][] {{640, 480}, {300, 500}}) {
            File out = tmp.newFile(wh[0] + ".jpg");
            // The file starts with other content, so the check below proves the camera overwrote
            // it.
            Files.write(out.toPath(), "old".getBytes());
            DeviceCamera.jpeg = jpeg(wh[0], wh[1], Color.RED, Color.BLUE);
            MCameraActivity camera = open(MCameraActivity.class, out);
            click(camera, "take");
            // The file must equal the camera bytes exactly, so the camera screen may not re-encode
            // them.
            assertArrayEquals(DeviceCamera.jpeg, Files.readAllBytes(out.toPath()));

            ShadowActivity.IntentForResult next = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(MConfirmPicActivity.class.getName(), next.intent.getComponent().getClassName());
            MConfirmPicActivity confirm = Robolectric.buildActivity(MConfirmPicActivity.class, next.intent).setup().get();
            click(confirm, "confirm");
            assertResult(confirm, Activity.RESULT_OK);
            // The confirm screen's result intent is fed back by hand, because Robolectric does not
            // route results between activities. The camera must then finish with OK and hand back
            // the same output Uri.
            shadowOf(camera).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
            assertResult(camera, Activity.RESULT_OK);
            assertEquals(Uri.fromFile(out), shadowOf(camera).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        }
    }

    @Test
    public void retakeKeepsTheCameraOpenWhileCancelAndBackGiveCanceled() throws Exception {
        DeviceCamera.jpeg = jpeg(400, 300, Color.RED, Color.BLUE);
        MCameraActivity camera = open(MCameraActivity.class, tmp.newFile("a.jpg"));
        click(camera, "take");
        ShadowActivity.IntentForResult next = shadowOf(camera).getNextStartedActivityForResult();
        // A canceled answer from the confirm screen is the retake path, so the camera must stay
        // open.
        shadowOf(camera).receiveResult(next.intent, Activity.RESULT_CANCELED, next.intent);
        assertFalse(camera.isFinishing());
        click(camera, "cancel");
        assertResult(camera, Activity.RESULT_CANCELED);

        MCameraActivity back = open(MCameraActivity.class, tmp.newFile("b.jpg"));
        // The system back button ends the camera with a canceled result, the same as the cancel
        // button.
        back.onBackPressed();
        assertResult(back, Activity.RESULT_CANCELED);
    }

    @Test
    public void lampTogglesTheFlashAndItsIcon() throws Exception {
        MCameraActivity camera = open(MCameraActivity.class, tmp.newFile("c.jpg"));
        // The shadow's startPreview stored the Camera, so the test edits the same Parameters
        // object the screen reads.
        Camera.Parameters p = DeviceCamera.last.getParameters();
        ImageView lamp = (ImageView) camera.findViewById(RES.id("lamp"));
        // The icon colour is sampled at its centre to tell the on image from the off image.
        int off = colour(lamp);
        // With no flash-mode key, a click must leave the icon unchanged.
        p.remove("flash-mode"); // a camera without flash
        lamp.performClick();
        assertEquals(off, colour(lamp));
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        lamp.performClick();
        // Turning the lamp on selects torch mode, and a second click sets the mode back to off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, p.getFlashMode());
        assertNotEquals(off, colour(lamp));
        lamp.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, p.getFlashMode());
        assertEquals(off, colour(lamp));
    }

    private static int colour(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void confirmScalesTo800CropsAndSavesOverItselfThenConfirmGivesOk() throws Exception {
        // {w, h, saved w, h}: scaled to 800, a small one kept, cropped to 4:3
        for (int[] c : new int[][] {{1600, 1200, 800, 600}, {1000, 1000, 800, 600}, {300, 500, 300, 400}}) {
            // 1600x1200 halves to 800x600. 1000x1000 shrinks to 800x800 and loses 200 rows.
            // 300x500 is under 800, so it keeps its width and loses 100 rows to reach 3:4.
            File f = write(tmp.newFile(c[0] + "x" + c[1] + ".jpg"), c[0], c[1], Color.GREEN, Color.BLACK);
            MConfirmPicActivity a = open(MConfirmPicActivity.class, f);
            assertEquals(c[2] + "x" + c[3], size(savedAndShown(a, f)));
            click(a, "confirm");
            assertResult(a, Activity.RESULT_OK);
            // Confirm keeps the file, while retake in the next test deletes it.
            assertTrue(f.exists());
        }
    }

    @Test
    public void confirmKeepsADetailedPngUnder700KbAndRetakeDeletesIt() throws Exception {
        // Both colours 0 fill the picture with random pixels, which PNG can hardly compress, so
        // the file starts above 700 KB.
        File f = write(tmp.newFile("noise.png"), 640, 480, 0, 0);
        assertTrue(f.length() > 700 * 1024);
        MConfirmPicActivity a = open(MConfirmPicActivity.class, f);
        Bitmap saved = savedAndShown(a, f);
        // The file length is passed as the message, so a failure shows how far over the limit it
        // is.
        assertTrue(f.length() + " bytes", f.length() <= 700 * 1024);
        // Only an upper bound is checked on the width, so the screen may go below 800 to meet the
        // byte limit.
        assertTrue(saved.getWidth() <= 800);
        // The delta of 1 allows one pixel of rounding between width*3/4 and the saved height.
        assertEquals(saved.getWidth() * 3 / 4, saved.getHeight(), 1);
        click(a, "recamera");
        assertFalse(f.exists());
        assertResult(a, Activity.RESULT_CANCELED);
    }

    @Test
    public void editLeftAndRightTurnBy90AndSureSavesOverTheFile() throws Exception {
        // The red top half lies on the right after a right (clockwise) turn, on the left after a left one.
        for (Object[] c : new Object[][] {{400, 300, "right_btn", true}, {200, 100, "left_btn", false}}) {
            int w = (Integer) c[0], h = (Integer) c[1];
            File f = write(tmp.newFile(c[2] + ".jpg"), w, h, Color.RED, Color.BLUE);
            MEditPicActivity a = open(MEditPicActivity.class, f);
            click(a, (String) c[2]);
            click(a, "sure_btn");
            assertResult(a, Activity.RESULT_OK);
            Bitmap saved = BitmapFactory.decodeFile(f.getPath());
            // A quarter turn swaps the sides, for example 400x300 is saved as 300x400.
            assertEquals(h + "x" + w, size(saved));
            // The samples are taken five pixels in from the right and left edges at mid-height,
            // well inside each coloured half of the turned picture.
            int right = saved.getPixel(h - 5, w / 2), left = saved.getPixel(5, w / 2);
            int red = (Boolean) c[3] ? right : left, blue = (Boolean) c[3] ? left : right;
            // JPEG shifts colours slightly, so thresholds are used instead of exact values.
            assertTrue(Color.red(red) > 200 && Color.blue(red) < 60 && Color.blue(blue) > 200);
        }
    }

    @Test
    public void editDeleteGivesOneAndBackCancelsLeavingTheFile() throws Exception {
        // The byte comparison at the end shows that delete, an unsaved turn and both back paths
        // all leave the file untouched.
        File f = write(tmp.newFile("keep.png"), 120, 90, Color.RED, Color.BLUE);
        byte[] before = Files.readAllBytes(f.toPath());
        MEditPicActivity a = open(MEditPicActivity.class, f);
        click(a, "delete_btn");
        // Delete answers with result code 1. The file stays, since the later screens open it and
        // its bytes still match.
        assertResult(a, 1);
        a = open(MEditPicActivity.class, f);
        click(a, "right_btn");
        // A turn abandoned through diplay_back must not reach the file.
        click(a, "diplay_back");
        assertResult(a, Activity.RESULT_CANCELED);
        a = open(MEditPicActivity.class, f);
        a.onBackPressed();
        assertResult(a, Activity.RESULT_CANCELED);
        assertTrue(Arrays.equals(before, Files.readAllBytes(f.toPath())));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void selectDialogIsABottomSheetAThirdOfTheScreenHigh() {
        MSelectPicDialog d = new MSelectPicDialog();
        d.create(Robolectric.buildActivity(Activity.class).setup().get());
        d.show();
        // dialog, take, pick and cancel are fields that the test reads directly.
        assertTrue(d.dialog.isShowing());
        WindowManager.LayoutParams lp = d.dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM + " 360x213", lp.gravity + " " + lp.width + "x" + lp.height);
        assertEquals("拍照 从相册选择 取消", d.take.getText() + " " + d.pick.getText() + " " + d.cancel.getText());
        d.take.setOnClickListener(v -> { });
        d.clearListener();
        // clearListener must remove a listener set on a button from outside.
        assertFalse(d.take.hasOnClickListeners());
    }

    @Test
    public void fileHelperPathsAndExtensionsAsCommented() {
        MCameraFileHelper h = new MCameraFileHelper();
        String base = tmp.getRoot() + "/";
        // The arguments are base folder, subfolder, name and extension. Code 0 gives ".jpg", and
        // the subfolder is created.
        h.initPath(base, "b/", "123", MCameraFileUtil.getEncodingString(0));
        assertEquals(base + "b/123.jpg", h.getPath());
        assertTrue(new File(base + "b/").isDirectory());
        // null, "" and "null" count as absent: the app's image folder, the time as the name
        h.initPath("null", null, "", MCameraFileUtil.getEncodingString(1));
        assertEquals(Plugins.getImagePath(), h.getDir());
        // The name is 13 digits, and code 1 gives ".png".
        assertTrue(h.getName(), h.getName().matches("\\d{13}\\.png"));
        assertEquals(".jpg", MCameraFileUtil.getEncodingString(2));
        // An empty subfolder puts the file straight in the base folder, and a name that has its
        // own extension is used as given.
        h.initPath(base, "", "x.png");
        assertEquals(new File(base, "x.png"), h.getFile());
        // A null base falls back to the image folder, and the subfolder is created under it.
        h.initPath(null, "c/");
        assertTrue(new File(Plugins.getImagePath() + "c/").isDirectory());
        h.clear();
        // clear resets the stored folder to null.
        assertNull(h.getDir());
    }
}
