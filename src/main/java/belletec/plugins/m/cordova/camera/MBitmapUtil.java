package belletec.plugins.m.cordova.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.cordova.FileHelper;

/**
 * Picture steps of the confirm and edit screens. Every picture is written at QUALITY, so one that
 * compressImage passed for a size stays within it when saveBitmap writes it.
 */
public class MBitmapUtil {

	private static final int QUALITY = 90;

	/**
	 * Decodes the file with its longer side at most maxSide, keeping the aspect ratio (1600x1200 at
	 * 800 gives 800x600); smaller pictures keep their size. Null if the file cannot be decoded.
	 */
	public static Bitmap loadImageFromFile(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		if (side <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (side / (options.inSampleSize * 2) >= maxSide) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
			return bitmap;
		}
		float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * Shrinks the picture by a tenth at a time until, encoded in format, it takes at most maxKB.
	 */
	public static Bitmap compressImage(Bitmap bitmap, int maxKB, Bitmap.CompressFormat format) {
		while (bitmap != null && bitmap.getWidth() > 1 && bitmap.getHeight() > 1
				&& encode(bitmap, format).length > maxKB * 1024) {
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 9 / 10,
					bitmap.getHeight() * 9 / 10, true);
		}
		return bitmap;
	}

	/**
	 * Cuts the centred rectangle of the camera's 4:3 frame, turned to the picture's orientation:
	 * 800x800 gives 800x600, 600x1000 gives 600x800; a 4:3 picture stays whole.
	 */
	public static Bitmap ImageCropWithRect(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int cw = w, ch = h;
		if (w >= h) {
			ch = Math.min(h, w * 3 / 4);
			cw = Math.min(w, ch * 4 / 3);
		} else {
			cw = Math.min(w, h * 3 / 4);
			ch = Math.min(h, cw * 4 / 3);
		}
		if (cw == w && ch == h) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
	}

	/**
	 * Writes the picture over file, as PNG when its extension says so, else as JPEG. False when
	 * nothing could be written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(encode(bitmap, formatOf(file.getPath())));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static Bitmap.CompressFormat formatOf(String path) {
		return "image/png".equalsIgnoreCase(FileHelper.getMimeTypeForExtension(path))
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
	}

	private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, QUALITY, out);
		return out.toByteArray();
	}
}
