/*
 * Activity base that forwards activity results and permission-request results to callback objects
 * held in its fields. Permission results go first to every entry of a callback list, then to
 * either a single-permission or a multi-permission callback depending on how many permissions came
 * back. Each of those two single callbacks is cleared after one delivery, so it has to be set
 * again before the next request.
 */
package org.velreren.basecore.widget.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.p;

import com.velreren.baselib.utils.app.ActivityResourcesCompat;

import java.util.List;

public class BasePermissionActivity  extends p
    implements android.support.v4.app.b_2.a_2
{

    private String pendingPermission;
    private IPermissionCallBack permissionCallBack;
    private IPermissionsCallBack permissionsCallBack;
    private IStartActivityForResultCallBack startActivityCallBack;
    private boolean showRationale;
    private List<IPermissionsCallBack> permissionsCallBackList;

    /**
     * Works on a local copy of the list reference; null entries are skipped and an absent list
     * means nothing is dispatched.
     */
    private void dispatchPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        List<IPermissionsCallBack> callbacks = permissionsCallBackList;
        if (callbacks != null)
        {
            for (IPermissionsCallBack callback : callbacks)
            {
                if (callback != null)
                {
                    callback.onRequestPermissionsResult(permissions, grantResults, requestCode);
                }
            }
        }
    }

    /**
     * Falls back to ActivityResourcesCompat when the framework returns null, so callers here get
     * the fallback Resources instead of null.
     */
    public Resources getResources()
    {
        Resources resources = super.getResources();
        if (resources == null)
        {
            resources = ActivityResourcesCompat.getResources(this);
        }
        return resources;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        IStartActivityForResultCallBack callback = startActivityCallBack;
        if (callback != null)
        {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        // List callbacks are notified on every result, even one with empty arrays, because this
        // runs before the early return below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatchPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length <= 0 || grantResults.length <= 0)
        {
            return;
        }
        if (permissions.length == 1)
        {
            if (permissionCallBack == null)
            {
                return;
            }
            // Zero is PackageManager.PERMISSION_GRANTED. A denial for which b_2.a on
            // pendingPermission returns false goes to onPermissionsChecked; a grant, or a denial
            // where it returns true, goes to onPermissionResult.
            boolean granted = grantResults[0] == 0;
            boolean shouldShowRationale = android.support.v4.app.b_2.a(this, pendingPermission);
            if (!granted && !shouldShowRationale)
            {
                permissionCallBack.onPermissionsChecked(showRationale, false);
            } else
            {
                permissionCallBack.onPermissionResult(permissions[0], granted, true);
            }
            permissionCallBack = null;
        } else
        {
            IPermissionsCallBack callback = permissionsCallBack;
            if (callback == null)
            {
                return;
            }
            callback.onRequestPermissionsResult(permissions, grantResults, requestCode);
            permissionsCallBack = null;
        }
    }
}
