/*
 * Asks the user for the runtime permissions passed in the "permissions" string-array extra. Once
 * any of them is granted, it starts the Mi push service if that push type is enabled. On Android M
 * and later, onCreate requests the whole array under request code 1 as soon as it finds one
 * permission not yet granted. onRequestPermissionsResult handles only code 1 and finishes the
 * activity whether or not anything was granted.
 */
package com.iqiyi.mipush;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.iqiyi.mipush.manager.MiPushServiceManager;
import com.iqiyi.pushservice.PushType;

import app.prefs.PushPrefs;

/**
 * 申请权限的界面
 */

public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            for (int i = 0 ; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions,1);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            boolean anyGranted = false;
            for (int i = 0; i < grantResults.length; i ++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    anyGranted = true;
                }
            }
            if (anyGranted) {
                Log.w("PermissionActivity", "Permissions granted:" + anyGranted);
                // MiPushServiceManager.startWork runs once for every stored push type equal to
                // MI_PUSH, not just for the first match.
                for (PushType pt : PushPrefs.getPushTypes(this)) {
                    if (pt.value() == PushType.MI_PUSH.value()) {
                        MiPushServiceManager.startWork(this);
                    }
                }
            }
            finish();
        }
    }
}
