/*
 * Shows the photo at the EXTRA_OUTPUT path after running it through the MBitmapUtil load, compress
 * and crop steps and saving the result over the same file. Confirm returns RESULT_OK with the
 * launching intent. Retake deletes the file and returns RESULT_CANCELED, which MCameraActivity
 * treats as a request for another shot. The processing runs on the UI thread during onCreate.
 */
package belletec.plugins.m.cordova.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belletec.plugins.RES;

import java.io.File;
import org.apache.cordova.FileHelper;

/**
 * 确认照片activity
 * 
 */
public class MConfirmPicActivity extends Activity {

	private ImageView imageView = null;
	private TextView recamera,confirm;
	private Bitmap bit;
	/**
	 * Read from the launching intent in onCreate; both click handlers use it afterwards.
	 */
	private Uri uri = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("camera_activity_confirm"));

		uri = (Uri) getIntent().getParcelableExtra(
				MediaStore.EXTRA_OUTPUT);

		findViewsAndInitView();

		bit = getImageBitmap(FileHelper.stripFileProtocol(uri
				.toString()));
		imageView.setImageBitmap(bit);
		// A picture that could not be processed cannot be confirmed, only retaken.
		confirm.setEnabled(bit != null);
	}

	private void findViewsAndInitView() {

		imageView = (ImageView) findViewById(RES.id("display_img"));
		recamera = (TextView) findViewById(RES.id("recamera"));
		confirm = (TextView) findViewById(RES.id("confirm"));

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});

		recamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File file = new File(FileHelper.stripFileProtocol(uri
						.toString()));
				// The caller only learns of the retake by the result code, so the file is removed
				// here rather than left at the output path.
				file.delete();
				setResult(Activity.RESULT_CANCELED, getIntent());
				finish();
			}
		});
	}

	private Bitmap getImageBitmap(final String img) {
		Bitmap bitmap = null;
		try {
			String mime = FileHelper
					.getMimeTypeForExtension(img);
			// JPEG is kept for any MIME type other than PNG, so only a ".png" path is re-encoded
			// as PNG.
			Bitmap.CompressFormat BITMAP_FORMAT = Bitmap.CompressFormat.JPEG;
			if ("image/jpeg".equalsIgnoreCase(mime)) {
				BITMAP_FORMAT = Bitmap.CompressFormat.JPEG;
			} else if ("image/png".equalsIgnoreCase(mime)) {
				BITMAP_FORMAT = Bitmap.CompressFormat.PNG;
			}
			// Each step takes the previous step's bitmap. The numbers are passed to MBitmapUtil as
			// they stand.
			bitmap = MBitmapUtil.loadImageFromFile(img, 800);
			bitmap = MBitmapUtil.compressImage(bitmap, 700, BITMAP_FORMAT);
			bitmap = MBitmapUtil.ImageCropWithRect(bitmap);
			// The source file is overwritten in place. If any step fails, null is returned.
			if (!MBitmapUtil.saveBitmap(bitmap, new File(img))) {
				bitmap = null;
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}
}
