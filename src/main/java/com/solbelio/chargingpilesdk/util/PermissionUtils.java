/*
 * Checks and requests Android runtime permissions for an activity. checkPermissions returns true
 * only when every listed permission is granted, and also returns true for an empty list.
 */
package com.solbelio.chargingpilesdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /** 是否已获得全部权限 */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 申请权限，结果回到 onRequestPermissionsResult(requestCode, …) */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // The argument order differs from ActivityCompat's: requestCode comes before the
        // permissions here.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
