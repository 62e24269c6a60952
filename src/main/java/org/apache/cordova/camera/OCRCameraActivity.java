/*
 * Runs a full-screen camera screen that previews on a SurfaceView, takes one JPEG, shrinks it to
 * the display size, optionally stamps a text watermark and hands it to ImagePreviewActivity for
 * confirmation. The camera is opened in surfaceCreated and released in surfaceDestroyed, so each
 * use of the camera field checks for null. While previewing, a Handler and an autofocus callback
 * keep re-focusing about once a second, and the shutter button stops that loop, focuses once and
 * shoots. onPictureTaken writes the shot to the path extra, then DealPictureTask rewrites that
 * same file on a worker thread behind a progress dialog and posts the outcome back to the UI
 * thread. A confirmed preview is passed back to the caller, while back deletes the file and
 * cancels.
 */
package org.apache.cordova.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrimex.cxthb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class OCRCameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {
    private View takePicture;
    private TextView cameraTip;
    private SurfaceView surfaceView;
    private ImageView cameraPanel;
    private Camera camera;
    private String mode;
    private ProgressDialog dialog = null;
    // File path from the launching intent; the raw shot, the processed image and the file deleted
    // on back are all this one path.
    private String path = null;
    private String tipText = "";
    // Watermark text from the intent; null or empty skips the watermark step in dealPicture.
    private String waterText = null;
    // Bounds for the processed image; onCreate ends up setting them to the display's pixel size.
    private int targetWidth;
    private int targetHeight;
    private int screenWidth;
    private int screenHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private float widthBi;
    private float heightBi;
    private float aspectRatio;
    private OrientationEventListener mOrientationListener;
    // True while the repeating focus loop should continue; the handler checks it before every new
    // focus request, so clearing it ends the loop after the current cycle.
    private boolean isAutoFocus = false;
    // Created during construction on the UI thread, so its messages run there; message 10 is the
    // next step of the repeating focus loop and is dropped once the camera is gone.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                if (camera == null)
                    isAutoFocus = false;
                else if (isAutoFocus)
                    camera.autoFocus(autoFocusCallback);
            }
        }
    };
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Posts the next step one second after every focus attempt, success or not, so
            // focusing repeats roughly every second plus the time one focus takes.
            handler.sendEmptyMessageDelayed(10, 1000);
        }
    };
    private int lastRotation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the transition animation; each finish below does the same so the screen
        // appears and leaves without animation.
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_ocr_camera);
        takePicture = findViewById(R.id.takePicture);
        cameraTip = (TextView) findViewById(R.id.cameraTip);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        cameraPanel = (ImageView) findViewById(R.id.cameraPanel);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = Math.min(metric.widthPixels, metric.heightPixels);
        screenHeight = Math.max(metric.widthPixels, metric.heightPixels);
        targetWidth = getIntent().getIntExtra("targetWidth", -1);
        targetHeight = getIntent().getIntExtra("targetHeight", -1);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen orientation does not matter here, because getScaledBitmap reorders the pair to
        // match the photo, e.g. 1080x1920 becomes 1920x1080 for a landscape shot.
        this.targetWidth=size.x;
        this.targetHeight=size.y;
        path = getIntent().getStringExtra("path");
        tipText = getIntent().getStringExtra("tipText");
        waterText = getIntent().getStringExtra("waterText");
        mode = getIntent().getStringExtra("mode");
        // The mode picks the panel proportions: "id" gives a 1.6 aspect ratio at 80% size, "line"
        // a 5.0 ratio at 80% width and 20% height.
        if (OCRMode.ID.equals(mode)) {
            aspectRatio = 1.6f;
            widthBi = 0.8f;
            heightBi = 0.8f;
        } else if (OCRMode.LINE.equals(mode)) {
            aspectRatio = 5.0f;
            widthBi = 0.8f;
            heightBi = 0.2f;
        }
        // An empty tip keeps the text that the layout already shows.
        if (!"".equals(tipText)) {
            cameraTip.setText(tipText);
        }
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.setClickable(true);
        SurfaceHolder holder = surfaceView.getHolder();
        // Push buffers were required for camera preview on old Android versions; newer versions
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Ties the camera's lifetime to the surface: surfaceCreated opens it and surfaceDestroyed
        // releases it.
        holder.addCallback(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("图片处理中...");
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    // Stays disabled until the shot fails or is processed, so repeated taps cannot
                    // start a second capture.
                    takePicture.setEnabled(false);
                    // The repeating loop is stopped first so a pending focus from it cannot
                    // overlap this one-off focus.
                    stopAutoFocus();
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean isSuccess, Camera camera) {
                            if (isSuccess) {
                                // Only the JPEG callback, the fourth argument, is set, so
                                // onPictureTaken receives compressed JPEG bytes.
                                camera.takePicture(null, null, null, OCRCameraActivity.this);
                            } else {
                                // A failed focus takes no picture; the view update is posted to
                                // the UI thread, and the button and the repeating loop come back
                                // for another try.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        takePicture.setEnabled(true);
                                        startAutoFocus();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return false;
            }
        });
    }

    // Starts the repeating focus loop; any exception from the camera is turned into a stop so the
    // flag does not stay true.
    private void startAutoFocus() {
        try {
            if (camera != null) {
                isAutoFocus = true;
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            stopAutoFocus();
        }
    }

    // Removing the pending message 10 first keeps the handler from firing a new focus right after
    // the cancel.
    private void stopAutoFocus() {
        try {
            if (camera != null) {
                handler.removeMessages(10);
                camera.cancelAutoFocus();
                isAutoFocus = false;
            }
        } catch (Exception e) {
            isAutoFocus = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview starts only after the camera is bound to this holder, and only when opening
        // succeeded.
        openCamera(holder);
        startOrientationChangeListener();
        if (camera != null) {
            camera.startPreview();
            startAutoFocus();
        }
    }

    private float convert(int value1, int value2) {
        float result = (float) value1 / (float) value2;
        int phase = Math.round(result * 100);
        return phase / 100f;
    }

    // May be called from a worker thread, so the toast is always shown on the UI thread
    private void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OCRCameraActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Converts the screen rotation to a camera display orientation as (90 minus screen degrees)
    // mod 360, e.g. ROTATION_180 gives (90 - 180 + 360) % 360 = 270 and ROTATION_0 gives 90.
    private int getDisplayRotation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 90;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = 270;
                break;
            case Surface.ROTATION_270:
                degrees = 180;
                break;
        }
        return degrees;
    }

    private void openCamera(SurfaceHolder holder) {
        // Releases any camera still held so that a re-created surface does not open a second one.
        closeCamera();
        // If opening (e.g. while another app holds the camera) or configuration fails, the camera
        // is released and left null, so callers must check camera before use.
        try {
            // Camera.open() returns null when there is no back-facing camera; the next line then
            // throws and the catch releases everything.
            camera = Camera.open();
            Camera.Parameters param = camera.getParameters();
            camera.setDisplayOrientation(getDisplayRotation());
            camera.setParameters(param);
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            closeCamera();
        }
    }

    private int getPanelHeightPortrait(int txWidth) {
        return (int) (txWidth / aspectRatio);
    }

    private int getPanelWidthPortrait(int surfaceWidth) {
        return (int) (surfaceWidth * widthBi);
    }

    private int getPanelHeightLandscape(int txHeight) {
        return (int) (txHeight * heightBi);
    }

    private int getPanelWidthLandscape(int txHeight) {
        return (int) (txHeight * aspectRatio);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopOrientationChangeListener();
        // Runs before closeCamera because stopAutoFocus only cancels and clears the pending
        // message while the camera field is still set.
        stopAutoFocus();
        closeCamera();
    }

    // Separate try blocks let release run even when stopPreview throws, and the field is reset to
    // null in every case.
    private void closeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignore) {
            }
            try {
                camera.release();
            } catch (Exception ignore) {
            }
        }
        camera = null;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            // A null path makes the File constructor throw before this point, and any such failure
            // takes the catch branch.
            file.createNewFile();
            OutputStream os = new FileOutputStream(file);
            try {
                os.write(data);
                os.flush();
            } finally {
                os.close();
            }
            // The dialog stays up until DealPictureTask dismisses it on the UI thread.
            dialog.show();
            new DealPictureTask().start();
        } catch (Exception e) {
            toast("保存图片失败...");
            // The preview stops after takePicture, so it is restarted here before the button is
            // re-enabled.
            camera.startPreview();
            startAutoFocus();
            takePicture.setEnabled(true);
        }
    }

    // Runs dealPicture off the UI thread; an Exception and an OutOfMemoryError are caught
    // separately so each gets its own toast, and every UI update is posted back with
    // runOnUiThread.
    private class DealPictureTask extends Thread {
        @Override
        public void run() {
            boolean result = true;
            try {
                dealPicture();
            } catch (Exception e) {
                toast("处理图片失败...");
                result = false;
            } catch (OutOfMemoryError e) {
                toast("处理图片内存不足...");
                result = false;
            }
            if (result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Reuses the launching intent, so the preview activity receives the same
                        // path, mode and other extras; 599 matches the check in onActivityResult.
                        Intent intent = getIntent();
                        intent.setClass(OCRCameraActivity.this, ImagePreviewActivity.class);
                        startActivityForResult(intent, 599);
                        takePicture.setEnabled(true);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The preview stopped after takePicture and has to be restarted before
                        // another shot, unless the surface was destroyed meanwhile.
                        if (camera != null)
                            camera.startPreview();
                        startAutoFocus();
                        takePicture.setEnabled(true);
                    }
                });
            }
        }
    }

    private void startOrientationChangeListener() {
        if (mOrientationListener == null) {
            lastRotation = getWindowManager().getDefaultDisplay().getRotation();
            mOrientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    int curRotation = getWindowManager().getDefaultDisplay().getRotation();
                    // Rotation constants run from 0 to 3, so a difference of 2 is a 180 degree
                    // turn of the display.
                    if (Math.abs(curRotation - lastRotation) == 2) {
                        lastRotation = curRotation;
                    }
                }
            };
            mOrientationListener.enable();
        }
    }

    private void stopOrientationChangeListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Replaces the file at path with a version scaled to fit targetWidth by targetHeight,
    // watermarked when waterText is set and recompressed as JPEG at quality 80.
    private void dealPicture() throws Exception, OutOfMemoryError {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int bWidth = 0, bHeight = 0;
        int panelWidth = 0;
        int panelHeight = 0;
        int pointX = 0;
        int pointY = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bWidth = bitmap.getWidth();
            bHeight = bitmap.getHeight();
            panelWidth = getPanelWidthPortrait(bWidth);
            panelHeight = getPanelHeightPortrait(panelWidth);
            pointX = (bWidth - panelWidth) / 2;
            pointY = (bHeight - panelHeight) / 2;
        } else {
            bWidth = bitmap.getWidth();
            bHeight = bitmap.getHeight();
            panelHeight = getPanelHeightLandscape(bHeight);
            panelWidth = getPanelWidthLandscape(panelHeight);
            pointX = (bWidth - panelWidth) / 2;
            pointY = (bHeight - panelHeight) / 2;
        }
        // If the picture cannot be decoded, this is null and saveBitmap throws, which
        // DealPictureTask reports as a failure.
        bitmap = PictureHelper.getScaledBitmap(path, targetWidth, targetHeight);
        if(waterText != null && !"".equals(waterText)) {
            bitmap = PictureHelper.addWatermarkToPicture(this, bitmap, waterText);
        }
        // Overwrites the raw capture at the same path, so the preview activity and the caller read
        // the processed image.
        PictureHelper.saveBitmap(bitmap, path, 80);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 599) {
            // Any other result leaves this screen open so the user can take another picture.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0,0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Drops any file written for this session before returning RESULT_CANCELED with the
        // launching intent.
        if (path != null) {
            new File(path).delete();
        }
        setResult(RESULT_CANCELED, getIntent());
        finish();
        overridePendingTransition(0,0);
    }
}
