/*
 * Starts PayWebViewActivity with a PayWebConfiguration stored under KEY_WEB_CONFIG, either by
 * explicit class or by a component name built from the caller's package. It also offers a
 * reflective patch of ApplicationInfo.primaryCpuAbi, which PayWebViewActivity applies before its
 * own onCreate. The patch reads the public field and, only when it is empty, writes "armeabi" if
 * the device reports that ABI.
 */
package com.iqiyi.basefinance.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import app.log.Logger2;

import java.lang.reflect.Field;

public class PayWebLauncher {

    /**
     * Extra key that PayWebViewActivity.loadConfiguration also reads; both sides must use this
     * same constant.
     */
    public static final String KEY_WEB_CONFIG = "webviewConfig";
    public static void startWebViewByComponent(Context context, PayWebConfiguration configuration){
        Intent webviewIntent = new Intent();
        // Resolves the activity by a class-name string inside the calling app's package, with no
        // task flag added.
        ComponentName componentName = new ComponentName(context.getPackageName(),"com.iqiyi.basefinance.webview.PayWebViewActivity");
        webviewIntent.setComponent(componentName);
        webviewIntent.putExtra(KEY_WEB_CONFIG,configuration);
        context.startActivity(webviewIntent);
    }

    public static void startWebViewActivity(Context context, PayWebConfiguration configuration){
        Intent webviewIntent = new Intent(context,PayWebViewActivity.class);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            webviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        webviewIntent.putExtra(KEY_WEB_CONFIG,configuration);
        context.startActivity(webviewIntent);
    }


    // Sets ApplicationInfo.primaryCpuAbi via reflection when it is empty
    public static void fixPrimaryCpuAbi(Context context) {
        if (context != null && context.getApplicationInfo() != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            try {
                // getField finds only public fields; when the field is absent it throws
                // NoSuchFieldException, which is logged and leaves the info untouched.
                Field fieldPrimaryCpuAbi = applicationInfo.getClass().getField("primaryCpuAbi");
                if(fieldPrimaryCpuAbi != null) {
                    fieldPrimaryCpuAbi.setAccessible(true);
                    String primaryCpuAbi = (String) fieldPrimaryCpuAbi.get(applicationInfo);
                    if (TextUtils.isEmpty(primaryCpuAbi)) {
                        setPrimaryCpuAbi(fieldPrimaryCpuAbi,applicationInfo);
                    }
                    fieldPrimaryCpuAbi.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                Logger2.printException(e);
            } catch (IllegalAccessException e) {
                Logger2.printException(e);
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }
    }

    public static  void setPrimaryCpuAbi(Field fieldPrimaryCpuAbi,ApplicationInfo applicationInfo) throws IllegalAccessException{
        if (isAbiSupported("armeabi")) {
            fieldPrimaryCpuAbi.set(applicationInfo, "armeabi");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isAbiSupported(String abi) {
        // Build.SUPPORTED_ABIS does not exist before Lollipop, so on those versions every ABI
        // counts as supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        String[] supported_abis = Build.SUPPORTED_ABIS;
        for (String supported_abi: supported_abis) {
            if (TextUtils.equals(supported_abi, abi)) {
                return true;
            }
        }
        return false;
    }
}
