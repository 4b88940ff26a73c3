/*
 * Shows short messages as Toasts built from a custom layout. The layout is placed bottom-centre,
 * 75dp up from the bottom edge. The debug variant and the resource-id variant both funnel into the
 * String showCustomToast, which gets its Toast instance from newToast. Null contexts and empty
 * messages are ignored rather than shown.
 */
package com.iqiyi.basefinance.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import org.velreren.basecore.widget.NougatToast;

/**
 * Toast显示
 */
public class PayToast {

    private PayToast() {
    }

    /**
     * 调试日志打印
     */
    public static void showDebugToast(Context context, String msg) {
        try {
            // Logs and shows only in debug builds with a non-empty message. Any exception is
            // logged and swallowed so a debug aid cannot crash the caller.
            if(DbLog.isDebug()&&!BaseCoreUtil.isEmpty(msg)){
                DbLog.i("PayToastLogUtils", " ", msg);
                if (context != null) {
                    PayToast.showCustomToast(context, msg);
                }
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    /**
     * 显示自定义toast
     */
    public static void showCustomToast(final Activity activity, int id) {
        if (activity != null) {
            // Resolves the string resource before delegating. An empty resolved text shows
            // nothing.
            String msg = activity.getString(id);
            if (!TextUtils.isEmpty(msg)) {
                showCustomToast(activity, msg);
            }
        }
    }


    /**
     * 显示自定义toast
     */
    public static void showCustomToast(final Context context, String msg) {
        if (context != null && !BaseCoreUtil.isEmpty(msg)) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.p_base_toast_layout, null);
            TextView tv = view.findViewById(R.id.p_common_toast_tv);
            tv.setText(msg);
            Toast toast = newToast(context);
            // Offsets are in pixels, so 75dp is converted for the device density.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, BaseCoreUtil.dip2px(context, 75.0F));
            // A Toast built by its constructor has no view, so setView is required before show.
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 构建Toast
     */
    public static Toast newToast(Context context) {
        // Only API level 25 gets a NougatToast. Every other level uses a plain Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NougatToast(context);
        }
        return new Toast(context);
    }
}
