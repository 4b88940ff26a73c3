/* A stand-in for the host app's QR-code scanner launcher (the scanner is a camera page that the tree does not hold; devices are not rebuilt): only the members WNotSupportMWJumpActivity calls. It opens no scanner, so no scan result is sent. */
package com.iqiyi.webcontainer.view;

import android.app.Activity;

public class WScanHelper {
    public WScanHelper(Activity activity) {
    }

    public void startScanActivity() {
    }

    public void startScanActivityForResult(int requestCode) {
    }
}
