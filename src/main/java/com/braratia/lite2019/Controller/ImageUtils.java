package com.braratia.lite2019.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Picture helpers for photos taken or picked: the rotation the camera wrote in the EXIF data, a
 * decode scaled down to about the size needed, the rotation itself, and saving a picture to the
 * gallery for sharing.
 */
public class ImageUtils {
    /**
     * The clockwise degrees (0, 90, 180 or 270) that turn the photo upright. 0 when the file has
     * no orientation or cannot be read.
     */
    public static int getRotationDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtil.log("ImageUtils getRotationDegree 异常:", e.toString());
            return 0;
        }
    }

    /**
     * Decodes the file halving its size while both sides stay at least reqWidth x reqHeight, e.g.
     * a 4000x3000 photo asked at 350x350 is decoded at 500x375. null when the file is no picture.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the bitmap turned clockwise by degree; the original is recycled when a new one is
     * made. null and 0 degrees give the bitmap back unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Saves the picture into the gallery and returns its content Uri as text (UriUtil.getFilePath
     * finds the file again), or null when it could not be saved.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
    }
}
