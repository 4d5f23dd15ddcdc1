/*
 * Static helpers that check and request Android runtime permissions, with constants that alias the
 * Manifest permission names callers pass in.
 */
package rox.name.art.jnp_utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ROX_NAME_ART_JNPPermission {

    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Returns true only if every listed permission is already granted; an empty array returns true
     * because nothing is collected.
     */
    public static boolean hasPermission(Context mContext, String[] permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(mContext, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        return listPermissionsNeeded.isEmpty();
    }

    public static void requestPermission(Context mContext, String[] permission, int REQUEST_CODE) {
        // The cast needs an Activity context, or it throws ClassCastException; the grant result
        // comes back to that activity with REQUEST_CODE.
        ActivityCompat.requestPermissions((Activity) mContext, permission, REQUEST_CODE);
    }
}
