package com.braratia.lite2019.Controller;

import android.Manifest;

/**
 * The dangerous permissions the screens ask for at start: the phone state for the IMEI header,
 * the camera for PhotoCapture, and storage for its photo files and the shared pictures.
 */
public class PermissionList {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
