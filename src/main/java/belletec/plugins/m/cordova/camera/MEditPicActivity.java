/*
 * Edit screen for an image already stored at the EXTRA_OUTPUT path. It decodes the file at full
 * size, lets the user rotate it 90 degrees either way, and on confirm writes the current bitmap
 * back to the same path. mSourceBitmap is the one bitmap that is shown, rotated and saved; each
 * rotation replaces it and recycles the old one, and onDestroy recycles the last. Back and the
 * system back key return RESULT_CANCELED, delete returns RESULT_FIRST_USER without touching the
 * file, and confirm returns RESULT_OK with the launching intent.
 */
package belletec.plugins.m.cordova.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import belletec.plugins.RES;

import java.io.File;

import org.apache.cordova.FileHelper;
import org.apache.cordova.LOG;

public class MEditPicActivity extends Activity {
	private Bitmap mSourceBitmap;
	private ImageView imageView;
	private Button diplay_back, delete_btn, left_btn, right_btn, sure_btn;
	private Uri uri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("camera_activity_edit_pic"));
		initData();
		findViewsAndInitView();
		setListener();
	}

	private void initData() {
		uri = (Uri) getIntent().getParcelableExtra(
				MediaStore.EXTRA_OUTPUT);
		// Null when the file cannot be decoded. The image view then shows nothing, and
		// rotateBitmap returns at once.
		mSourceBitmap = BitmapFactory.decodeFile(FileHelper
				.stripFileProtocol(uri.toString()));
	}

	private void findViewsAndInitView() {
		imageView = (ImageView) findViewById(RES.id("display_imgView"));
		diplay_back = (Button) findViewById(RES.id("diplay_back"));
		delete_btn = (Button) findViewById(RES.id("delete_btn"));
		left_btn = (Button) findViewById(RES.id("left_btn"));
		right_btn = (Button) findViewById(RES.id("right_btn"));
		sure_btn = (Button) findViewById(RES.id("sure_btn"));
		imageView.setImageBitmap(mSourceBitmap);
	}

	private void setListener() {
		diplay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_FIRST_USER (1) is distinct from RESULT_OK (-1) and
				// RESULT_CANCELED (0), so the caller can tell delete apart from both.
				setResult(Activity.RESULT_FIRST_USER);
				// 1标识删除
				finish();
			}
		});

		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotateBitmap(0);
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotateBitmap(1);
			}
		});
		sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save uses the path from the launching intent, and that same intent is
				// returned, so the caller reads the edited file from the path it supplied.
				MBitmapUtil.saveBitmap(mSourceBitmap, new File(FileHelper.stripFileProtocol(uri.toString())));
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSourceBitmap != null) {
			mSourceBitmap.recycle();
			mSourceBitmap = null;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 0 rotates by -90 degrees, and any other value by +90. Width and height swap, so an 800x600
	 * image becomes 600x800.
	 */
	private void rotateBitmap(int orientation) {// 逆时针：0；顺时针：1
		if (mSourceBitmap == null) {
			return;
		}
		int w = mSourceBitmap.getWidth();
		int h = mSourceBitmap.getHeight();
		Matrix mtx = new Matrix();
		if (orientation == 0) {
			mtx.postRotate(-90);
		} else {
			mtx.postRotate(90);
		}
		Bitmap rotatedBM = null;
		try {
			// The last argument, true, turns on filtering while the pixels are transformed.
			rotatedBM = Bitmap.createBitmap(mSourceBitmap, 0, 0, w, h, mtx, true);
			// The old bitmap is recycled only after the rotated copy exists. A failure, caught as
			// any Throwable including OutOfMemoryError, therefore leaves the original shown and
			// usable.
			if (!mSourceBitmap.isRecycled()) {
				mSourceBitmap.recycle();
				mSourceBitmap = null;
			}
			mSourceBitmap = rotatedBM;
			imageView.setImageBitmap(mSourceBitmap);
		} catch (Throwable t) {
			LOG.e("MEditPicActivity", "====rotateBitmap====e==" + t);
		}
	}
}
