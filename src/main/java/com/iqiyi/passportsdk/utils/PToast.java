/*
 * Creates toasts that show text in a shared custom layout, using NougatToast on API 25 and the
 * platform Toast otherwise. makeText places the toast bottom-center, 75 dp up. makeTextByLoaction
 * takes its gravity and offset from the caller. The toast helpers show a short toast and do
 * nothing for a null context.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils2;
import psdk.resource.IdRes;
import psdk.resource.LayoutRes;

import org.velreren.basecore.widget.NougatToast;

/**
 * 关于Toast的一些处理，
 * API 25 上使用 NougatToast，其余版本使用系统 Toast
 */
public class PToast {
    /**
     * 75 dp is converted to pixels once, when the class loads.
     */
    private final static int DEFAULT_Y_OFFSET = CommonUtils2.dip2px(75);


    public static Toast makeText(Context context, CharSequence msg, int time) {
        Toast toast = newToast(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        View layout = inflate.inflate(LayoutRes.toast_tips_default, null);
        TextView text = layout.findViewById(IdRes.message);
        text.setText(msg);
        toast.setView(layout);
        toast.setDuration(time);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DEFAULT_Y_OFFSET);
        return toast;
    }

    /**
     * contextActivity非ApplicationContext。
     *
     * @param location        Gravity.TOP or Gravity.BOTTOM
     */
    public static Toast makeTextByLoaction(Context contextActivity, CharSequence msg, int time, int location, int yCoordinate) {
        Toast toast = newToast(contextActivity);
        LayoutInflater inflate = LayoutInflater.from(contextActivity);
        View layout = inflate.inflate(LayoutRes.toast_tips_default, null);
        TextView text = layout.findViewById(IdRes.message);
        text.setText(msg);
        toast.setView(layout);
        toast.setDuration(time);
        // The offset is reduced by half the inflated layout's height.
        toast.setGravity(location, 0, yCoordinate - layout.getHeight() / 2);
        return toast;
    }

    public static Toast newToast(Context context) {
        // This is an equality check, not a range, so only API 25 (N_MR1) gets NougatToast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NougatToast(context);
        }
        return new Toast(context);
    }

    public static void toast(Context context, String text) {
        if (context != null) {
            makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(Context context, int resId) {
        if (context != null) {
            makeText(context, context.getText(resId), Toast.LENGTH_SHORT).show();
        }
    }
}
