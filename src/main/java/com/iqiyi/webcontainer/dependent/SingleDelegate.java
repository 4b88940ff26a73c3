/*
 * Callback pair through which activity results and runtime permission results reach one receiver,
 * which DelegateUtil holds.
 */
package com.iqiyi.webcontainer.dependent;

import android.content.Intent;

public interface SingleDelegate {
    void activityForResulttCallback(int requestCode, int resultCode, Intent data);

    //系统回调申请权限结果
    void permissionsResultCallback(int requestCode,  String[] permissions, int[] grantResults);
}
