/*
 * Requests, in a single call, just the permissions the activity still lacks; the result reaches
 * onRequestPermissionsResult under the caller's request code.
 */
package com.solmeren.transportepublico.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Asks for the permissions that are not granted yet; asks nothing when all are.
     */
    public static void checkPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        // For example, with coarse location granted and fine location not, only fine location is
        // requested; a call with no permissions requests nothing.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
