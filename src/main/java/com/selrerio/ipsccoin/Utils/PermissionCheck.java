/*
 * Counts missing runtime permissions and, when any are missing, requests the whole array in one
 * call.
 */
package com.selrerio.ipsccoin.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionCheck {
    /**
     * The activity's onRequestPermissionsResult receives this code, which tells this request apart
     * from others.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * 아직 허용되지 않은 권한의 수. 하나라도 있으면 전부 요청하고, 답은 onRequestPermissionsResult로 온다.
     */
    public static int check(Activity activity, Context context, String[] permissions) {
        int denied = 0;
        for (String permission : permissions) {
            // With three permissions of which one is granted, check returns 2 and still requests
            // all three.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                denied++;
        }
        if (denied > 0)
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
        return denied;
    }
}
