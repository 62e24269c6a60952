package belletec.plugins.m.cordova.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.hardware.Camera;
import android.view.*;

import java.io.*;
import java.util.Random;

import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/** Pictures made in the tests, and Robolectric's camera handing them over as a device would. */
public final class CameraTestKit {

    /** ShadowCamera whose takePicture hands the bytes set in jpeg to the picture callback. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        public static byte[] jpeg;
        public static Camera last;
        @RealObject Camera real;

        @Implementation
        protected void startPreview() {
            super.startPreview();
            last = real;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            takePicture(s, raw, null, jpg);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw,
                Camera.PictureCallback post, Camera.PictureCallback jpg) {
            if (s != null) s.onShutter();
            jpg.onPictureTaken(jpeg, real);
        }
    }

    /** Tells the screen its preview surface exists, as the window would. */
    public static void surfaceCreated(View surfaceView) {
        FakeSurfaceHolder h = shadowOf((SurfaceView) surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceCreated(h);
    }

    /** w x h, top half in top, bottom half in bottom; random pixels when both are 0. */
    public static Bitmap picture(int w, int h, int top, int bottom) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(bottom);
        Paint p = new Paint();
        p.setColor(top);
        new Canvas(b).drawRect(0, 0, w, h / 2, p);
        if (top == 0 && bottom == 0) {
            int[] px = new int[w * h];
            Random r = new Random(7);
            for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt(0x1000000);
            b.setPixels(px, 0, w, 0, 0, w, h);
        }
        return b;
    }

    public static byte[] jpeg(int w, int h, int top, int bottom) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture(w, h, top, bottom).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The picture written to f, as PNG for a .png name, else as JPEG. */
    public static File write(File f, int w, int h, int top, int bottom) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture(w, h, top, bottom).compress(f.getName().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }
}
