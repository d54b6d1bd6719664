/*
 * Starts the camera or the image picker from a host Activity. takePhoto deletes any earlier
 * capture, creates a timestamped .jpg path under gotye.data on external storage and asks the
 * camera to write there, using request code 119. pickPhoto opens the picker with request code 136.
 * photoFile holds the last capture target until deletePhotoFile clears it, and getPhotoFile lets
 * the activity's result handling find that file. The constructor's context must be an Activity, or
 * its cast throws ClassCastException.
 */
package com.braratia.lite2019.Controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class PhotoCapture {
    private Context context;
    private Activity activity;
    private File photoFile;

    public PhotoCapture(Context context)
    {
        this.context = context;
        this.activity = (Activity) context;
    }

    /**
     * Null before the first capture and after deletePhotoFile.
     */
    public File getPhotoFile(){
        return photoFile;
    }
    public void takePhoto() {
        deletePhotoFile();

        // The file name is the current epoch milliseconds, so each capture gets a new file and
        // never reuses a path.
        photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gotye.data" + File.separator + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();

        Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //临时赋予读取Uri的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            photoUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.braratia.lite2019.Controller.GenericFileProvider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, 119);
    }

    public void deletePhotoFile(){
        if (photoFile != null) {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            // A media scan of the path is requested even when the file did not exist, so gallery
            // indexes drop any stale entry.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(photoFile) ;
            intent.setData(uri) ;
            context.sendBroadcast(intent) ;

            // Clearing the field makes repeated calls do nothing.
            photoFile  = null;
        }
    }

    public void pickPhoto()
    {
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Limits the picker to entries with this MIME type.
            pickIntent.setType("image/jpg");
            activity
                    .startActivityForResult(
                            pickIntent, 136);
        }
        catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(activity, "不存在图片",

                    Toast.LENGTH_LONG);
            toast.show();
        }catch (Exception e) {
            Toast toast = Toast.makeText(activity, "不存在图片2",

                    Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
