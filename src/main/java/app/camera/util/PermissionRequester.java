/*
 * Checks camera or external-storage write permission for a fragment and asks the system for it
 * when it is missing. The callback is told synchronously. It gets true when the permission is
 * already held or the device is below Android 6.0, where runtime permissions do not exist. It gets
 * false right after the request dialog is launched. The user's real answer does not reach the
 * callback; it arrives later in the fragment's onRequestPermissionsResult under requestId.
 */
package app.camera.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.camera.callback.PermissionResultCallback;

public class PermissionRequester {
    public static void requestCameraPermission(Fragment fragment, int requestId, PermissionResultCallback callback) {
        // A null fragment returns without calling the callback at all.
        if (fragment == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA);
            // Collects the missing permissions; with only CAMERA checked it holds zero or one
            // entry.
            List<String> needRequestPermissionLt = new ArrayList();
            if (permission != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionLt.add(Manifest.permission.CAMERA);
            }

            String[] needRequestPermissions = new String[needRequestPermissionLt.size()];
            needRequestPermissionLt.toArray(needRequestPermissions);
            if (needRequestPermissions.length > 0) {
                fragment.requestPermissions(needRequestPermissions, requestId);
                // false here means a request is now pending, not that the user refused.
                if (callback != null)
                    callback.onResult(false);
            } else {
                if (callback != null)
                    callback.onResult(true);
            }
        } else {
            if (callback != null)
                callback.onResult(true);
        }
    }

    public static void requestStorageWritePermission(Fragment fragment, int requestId, PermissionResultCallback callback) {
        if (fragment == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // null stands for nothing to request, which the check below treats like an empty
            // array.
            String[] needRequestPermissions = null;
            if (permission != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions = new String[1];
                needRequestPermissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }

            if (needRequestPermissions != null && needRequestPermissions.length > 0) {
                fragment.requestPermissions(needRequestPermissions, requestId);
                if (callback != null)
                    callback.onResult(false);
            } else {
                if (callback != null)
                    callback.onResult(true);
            }
        } else {
            if (callback != null)
                callback.onResult(true);
        }
    }
}
