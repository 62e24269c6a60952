/*
 * Static bitmap helpers for the camera screen: decode a picture file scaled to fit a size, draw a
 * text watermark onto it, and write it back as JPEG. getScaledBitmap first reads only the image
 * bounds, then uses calculateAspectRatio to fit the target box to the photo's proportions and
 * calculateSampleSize to subsample the decode before an exact final scale.
 */
package org.apache.cordova.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureHelper {

    public static Bitmap getScaledBitmap(String picturePath, int width, int height) throws IOException {
        Bitmap bitmap = null;
        // With no usable bound on either side the file is decoded at full size and not scaled.
        if (width <= 0 && height <= 0) {
            FileInputStream in = new FileInputStream(picturePath);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(picturePath);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Zero bounds mean the file could not be read as an image, and the method then returns
            // null.
            if (options.outWidth != 0 && options.outHeight != 0) {
                int tempWidth = width;
                int tempHeight = height;
                // Orients the target box like the photo, e.g. a 4000x3000 photo with a 1080x1920
                // target gets width 1920 and height 1080.
                if (options.outWidth > options.outHeight) {
                    width = Math.max(tempWidth, tempHeight);
                    height = Math.min(tempWidth, tempHeight);
                } else {
                    width = Math.min(tempWidth, tempHeight);
                    height = Math.max(tempWidth, tempHeight);
                }
                // For 4000x3000 into 1920x1080 the photo's ratio 1.33 is below 1.78, so the width
                // becomes 1080*4000/3000 = 1440 and the result is 1440x1080.
                int[] widthHeight = calculateAspectRatio(options.outWidth, options.outHeight, width, height);
                options.inJustDecodeBounds = false;
                // For that example the sample size is 3000/1080 = 2, so the decoder produces
                // 2000x1500 before the exact scale; the decoder rounds this value down to a power
                // of two.
                options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, widthHeight[0], widthHeight[1]);
                in = new FileInputStream(picturePath);
                Bitmap unscaledBitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                if (unscaledBitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(unscaledBitmap, widthHeight[0], widthHeight[1], true);
                }
            }
        }
        return bitmap;
    }

    private static int[] calculateAspectRatio(int origWidth, int origHeight, int reqWidth, int reqHeight) {
        int newWidth = reqWidth;
        int newHeight = reqHeight;
        // A side of zero or less is derived from the other one by the original ratio, and when
        // both sides are given the box shrinks along one side so the photo fits inside it.
        if ((newWidth <= 0) && (newHeight <= 0)) {
            newWidth = origWidth;
            newHeight = origHeight;
        } else if ((newWidth > 0) && (newHeight <= 0)) {
            newHeight = (newWidth * origHeight) / origWidth;
        } else if ((newWidth <= 0) && (newHeight > 0)) {
            newWidth = (newHeight * origWidth) / origHeight;
        } else {
            double newRatio = newWidth / (double) newHeight;
            double origRatio = origWidth / (double) origHeight;
            if (origRatio > newRatio) {
                newHeight = (newWidth * origHeight) / origWidth;
            } else if (origRatio < newRatio) {
                newWidth = (newHeight * origWidth) / origHeight;
            }
        }
        int[] retval = new int[2];
        retval[0] = newWidth;
        retval[1] = newHeight;
        return retval;
    }

    private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        final float srcAspect = (float) srcWidth / (float) srcHeight;
        final float dstAspect = (float) dstWidth / (float) dstHeight;
        // Divides along the side that limits the fit; integer division means results of 0 or 1 do
        // not subsample.
        if (srcAspect > dstAspect) {
            return srcWidth / dstWidth;
        } else {
            return srcHeight / dstHeight;
        }
    }

    public static Bitmap addWatermarkToPicture(Activity act, Bitmap sourceBitmap, String text) {
        if (sourceBitmap == null)
            return null;
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        // Draws into a fresh ARGB_8888 bitmap, so the source bitmap's pixels are left as they are.
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(sourceBitmap, 0, 0, null);
        if (text != null) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            // The text size scales with the width, e.g. 1440 / 50 = 28 px, drawn 20 px from the
            // left with its baseline 10 px above the bottom.
            int size = w / 50;
            textPaint.setTextSize(size);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(Color.WHITE);
            textPaint.setShadowLayer(1f, 0f, 0f, act.getResources().getColor(android.R.color.background_dark));
            cv.drawText(text, 20, h - 10, textPaint);
        }
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newb;
    }

    public static void saveBitmap(Bitmap bitmap, String picturePath, int quality) throws Exception {
        File file = new File(picturePath);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        // Replaces any existing file, then writes the bitmap as JPEG at the given quality from 0
        // to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        out.flush();
        out.close();
    }
}
