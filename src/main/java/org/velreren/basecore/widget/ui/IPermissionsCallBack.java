package org.velreren.basecore.widget.ui;

/**
 * Receives the result of one runtime-permission request, as the activity got it.
 */
public interface IPermissionsCallBack {

    void onRequestPermissionsResult(String[] permissions, int[] grantResults, int requestCode);
}
