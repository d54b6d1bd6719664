package com.braratia.lite2019.Controller;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picture's Uri (a gallery pick, or the content Uri ImageUtils.saveBitmapToFile returns)
 * into the path of its file.
 */
public class UriUtil {
    /**
     * file:// gives its path; a media or external-storage document and any content:// Uri are
     * looked up in the media store's data column. "" when no file is found.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:DCIM/a.jpg" or "image:42".
            String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && idParts.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + idParts[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && idParts.length > 1) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                selectionArgs = new String[]{idParts[1]};
            }
        }
        String path = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.log("UriUtil getFilePath 异常:", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
