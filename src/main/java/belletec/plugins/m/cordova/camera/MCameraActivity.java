/*
 * Shows a live camera preview, takes one photo and writes its bytes to the file named by the
 * launching intent's EXTRA_OUTPUT URI, then opens MConfirmPicActivity with that same intent. The
 * camera's lifetime follows the preview surface: it opens when the surface is created and is
 * released when the surface is destroyed, while onPause and onResume only stop and restart the
 * preview. The camera field is shared by the surface callbacks, the button handlers and the
 * lifecycle methods, and it is null whenever no camera is open. A RESULT_OK from the confirm
 * screen is passed back to the caller with the original intent, and any other result leaves this
 * screen open for another shot.
 */
package belletec.plugins.m.cordova.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import belletec.plugins.RES;

import java.io.File;
import java.io.FileOutputStream;
import org.apache.cordova.FileHelper;

public class MCameraActivity extends Activity {

	/**
	 * Created in initSurface, sounded by shutterCallback and released in onDestroy. It stays null
	 * if creation failed, and every use checks for that.
	 */
	private ToneGenerator tone = null;
	private Uri uri = null;// output的路径
	private SurfaceView camera_preview;
	private SurfaceHolder surfaceHolder;
	private SurfaceCallback surfaceCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("camera_activity"));

		boolean deviceCamera = false;

		// Check camera
		if (this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)
				|| this.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FRONT)
				|| (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD
				&& Camera.getNumberOfCameras() > 0)) {
			deviceCamera = true;
		}

		if (!deviceCamera) {
			// No result is set, so the caller receives the default RESULT_CANCELED.
			finish();
		} else {
			// If the extra is absent, uri stays null and bytes2File later fails inside its try, so
			// no confirm screen is ever opened.
			uri = (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			initSurface();
		}
	}

	/**
	 * Only registers the surface callback; the camera itself is opened later, in surfaceCreated.
	 * Any failure is swallowed and leaves the fields null.
	 */
	private void initSurface() {
		try {
			camera_preview = (SurfaceView) findViewById(RES.id("camera_preview"));
			surfaceHolder = camera_preview.getHolder();
			surfaceCallback = new SurfaceCallback();
			surfaceHolder.addCallback(surfaceCallback);
			// Older Android versions need this surface type for a camera preview; newer ones set
			// it themselves.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			this.tone = new ToneGenerator(AudioManager.STREAM_DTMF,
					ToneGenerator.MIN_VOLUME);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tone != null) {
			tone.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The camera is not released here; only the preview stops.
			camera.stopPreview();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera.startPreview();
		} catch (Exception e) {
		}
	}

	/**
	 * 拍照
	 * 
	 * @param v
	 */
	public void take(View v) {
		if (camera != null) {
			try {
				// The shutter callback beeps, and pictureCallback receives the JPEG data. Once
				// this call is made the preview stops.
				camera.takePicture(shutterCallback, null, pictureCallback);
			} catch (Exception e) {
			}
		}
	}

	public void cancel(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	public void lamp(View v) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// A camera without flash reports no flash mode, so there is nothing to toggle.
			if (parameters.getFlashMode() == null) {
				return;
			}
			boolean isOn = parameters.getFlashMode().equals(
					Camera.Parameters.FLASH_MODE_ON)
					|| parameters.getFlashMode().equals(
							Camera.Parameters.FLASH_MODE_TORCH);
			ImageView iv = (ImageView) v;
			if (isOn) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				iv.setImageResource(RES.drawable("camera_lamp_off"));
			} else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				iv.setImageResource(RES.drawable("camera_lamp_on"));
			}
			camera.setParameters(parameters);
		}
	}

	/**
	 * Set only by openCamera and cleared by closeCamera.
	 */
	private Camera camera;

	private void openCamera() {
		// Closing first means a second surfaceCreated does not leave an earlier camera held.
		closeCamera();
		try {
			camera = Camera.open(0);
		} catch (Exception ex) {
		}
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				Camera.Parameters p = camera.getParameters();
				p.set("orientation", "unspecified");
				camera.setParameters(p);
				// Turns only the on-screen preview 90 degrees for portrait display; the saved
				// picture data is not rotated.
				camera.setDisplayOrientation(90);
				camera.startPreview();
			} catch (Exception e) {
				// Any setup failure releases the camera, so camera is null again.
				closeCamera();
			}
		}
	}

	private void closeCamera() {
		if (camera != null) {
			try {
				// The preview is stopped before release. camera is cleared only if both calls
				// succeed.
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
			}
		}
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {
		public void surfaceCreated(SurfaceHolder holder) {
			openCamera();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (camera != null) {
				camera.startPreview();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			closeCamera();
		}
	}

	/**
	 * 快门回调，播放提示音
	 */
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			try {
				if (tone != null) {
					tone.startTone(ToneGenerator.TONE_PROP_BEEP);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 自动存储图片，自动进入到确定清除状态
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		// The preview does not restart by itself after a capture, so on a failed write it is
		// restarted here to allow another shot.
		public void onPictureTaken(byte[] data, Camera camera) {
			if (bytes2File(data)) {
				toConfirmPic();
			} else {
				camera.startPreview();
			}
		}
	};


	/**
	 * Any existing file at the output path is replaced. False when the write failed; the preview
	 * then restarts for another shot instead of opening the confirm screen.
	 */
	private boolean bytes2File(byte[] data) {
		FileOutputStream os = null;
		try {
			File file = new File(
					FileHelper.stripFileProtocol(uri.toString()));
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			os = new FileOutputStream(file);
			os.write(data);
			os.flush();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 跳转到二次确定页面
	 */
	private void toConfirmPic() {
		Intent intent = getIntent();
		// Reusing the launching intent carries EXTRA_OUTPUT to the confirm screen. Request code 0
		// is the one onActivityResult checks.
		intent.setClass(this, MConfirmPicActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据返回的结果码进行相应的操作
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	/**
	 * 监听手机back键
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
