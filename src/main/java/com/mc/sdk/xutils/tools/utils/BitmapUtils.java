package com.mc.sdk.xutils.tools.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class BitmapUtils {

    private static final int REQUEST_READ_STORAGE = 101;

    /**
     * From Android 6 on, asks for read access to the gallery's files unless it is granted.
     */
    public static void checkAndRequestPermissionAbove23(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_STORAGE);
        }
    }
}
