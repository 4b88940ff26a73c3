/*
 * Shows a custom-layout text toast at the bottom of the screen, centered horizontally and raised
 * 75 dp. On API 25 it uses CompatToast so the forced-hide workaround can apply. showResToast
 * resolves a string resource and passes it to showToast, which inflates the layout, sets the text
 * and shows a new toast on every call.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.Layout2;
import app.resources.ViewId;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.ScreenUtils;

public class ToastUtils2 {

    /**
     * A null activity or an empty resolved string shows nothing.
     */
    public static void showResToast(Activity context, int resId) {
        String msg = null;
        if (context != null) {
            msg = context.getString(resId);
            if(!TextUtils.isEmpty(msg)){
                showToast(context, msg);
            }
        }
    }

    public static void showToast(Context context, String msg) {
        // A null context or an empty message, as judged by BaseCoreUtil.isEmpty, shows nothing.
        if (context != null && !BaseCoreUtil.isEmpty(msg)) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastIcon = inflater.inflate(Layout2.p_base_toast_layout, null);
            TextView ttitle = toastIcon.findViewById(ViewId.p_common_toast_tv);
            ttitle.setText(msg);
            Toast toast = createToast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, ScreenUtils.dip2px(context, 75.0F));
            toast.setView(toastIcon);
            toast.show();
        }
    }

    public static Toast createToast(Context context) {
        Toast toast;
        // Only API 25 gets CompatToast, and CompatToast also requires a target SDK above 25 before
        // its workaround runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            toast = new CompatToast(context);
        } else {
            toast = new Toast(context);
        }
        return toast;
    }

}
