package org.velreren.basecore.widget.ui;

/**
 * onPermissionsChecked reports the combined result once, while onPermissionResult reports each
 * permission separately with its own rationale flag.
 */
public interface IPermissionCallBack {

    /**
     * Called while checking for permissions is finished
     * This will give the results of allPermissions and eventual denied permissions, if any
     *
     * @param allPermissionsGranted if true, all permissions were granted
     * @param showRationale if true, rationale dialog should be show.
     */
    void onPermissionsChecked(boolean allPermissionsGranted, boolean showRationale);

    /**
     * Called when a permission result is found
     *
     * @param permissionName name of the permission
     * @param isGranted      true if permission was granted, or false if denied
     * @param isShowRationale if should show permission rationale dialog
     */
    void onPermissionResult(String permissionName, boolean isGranted, boolean isShowRationale);
}
