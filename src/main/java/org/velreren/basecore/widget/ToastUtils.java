/*
 * Builds and shows toasts with app-specific layouts. The default path inflates toast_tips_default
 * and sets the text. It places the toast at the bottom centre, raised by a fixed offset. After
 * layout it centres single-line text and left-aligns wrapped text. Other entry points inflate a
 * large centred layout, or a caller-chosen layout with optional backgrounds and text view. Every
 * path gets its Toast from createToast. The nested Runnable classes carry their arguments as
 * fields, so a toast can be shown later from a posted task.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.baselib.utils.app.ResourcesTool;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.widget.toast.R;

public class ToastUtils {
    /**
     * Converted from 75dp to pixels once, when the class loads; used as the upward y offset from
     * the bottom edge.
     */
    private static final int toastOffset = UIUtils.dip2px(75f);

    /**
     * Builds the toast without showing it; showResToast, showToast and showMessage call show() on
     * the result. ctx must be non-null here because it is used for inflation directly.
     */
    public static Toast buildToast(Context ctx, CharSequence msg, int duration){
        final Toast toast = createToast(ctx);
        final View view = LayoutInflater.from(ctx).inflate(R.layout.toast_tips_default, null);
        final TextView messageView = (TextView) view
                .findViewById(R.id.message);
        messageView.setText(msg);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
        // Called after setText so the posted check sees the final text.
        adjustGravityByLines(messageView);
        return toast;
    }

    /**
     * 创建toast(初始化toast特殊状态)
     * @param context 上下文
     * @return 返回toast
     */
    public static Toast createToast(Context context) {
        // Only the exact API level N_MR1 gets a NougatToast; every other level, higher or lower,
        // gets a plain Toast.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 ? new NougatToast(context) : new Toast(context);
    }

    /**
     * 根据行数来调整文案位置
     * @param messageView 文案视图
     */
    private static void adjustGravityByLines(final TextView messageView) {
        // Deferred with post because TextView.getLineCount returns 0 until the view has a layout;
        // running after layout gives the real wrapped line count.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                // Zero lines (no layout yet) or one line is centred; two or more lines are
                // left-aligned so wrapped text reads as a block.
                if (messageView.getLineCount() <= 1) {
                    messageView.setGravity(Gravity.CENTER);
                } else {
                    messageView.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    public static void showResToast(Context ctx, int resId) {
        // A null context skips the toast; showToast has no such check.
        if (ctx != null) {
            CharSequence msg = ctx.getText(resId);
            buildToast(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context ctx, CharSequence msg, int duration) {
        buildToast(ctx, msg, duration).show();
    }

    /**
     * 显示短toast
     */
    public static void showMessage(Context ctx, String msg) {
        if (ctx != null ) {
            buildToast(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加大的textview toast
     */
    static void showBigToast(Context ctx ,String message){
        // The layout is looked up by name at run time, and its root must itself be a TextView
        // because the inflated root is cast directly.
        int layId = ResourcesTool.getResourceIdForLayout("phone_custom_view_toast_big_bg");
        // Inflated with the application context, while createToast below receives ctx itself.
        View root = View.inflate(ctx.getApplicationContext(), layId, null);
        TextView view = (TextView) root;
        view.setText(message);
        Toast toast = createToast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     *
     * @param ctx - 上下文
     * @param toastLayoutRes - toast 布局资源
     * @param toastBackground - toast root背景资源
     * @param innerBackgroundRes - toast的child背景
     * @param innerBackgroundViewId - toast的child根布局id
     * @param content - 文字内容
     * @param textviewId - 文字id
     * @param duration - 停留时间
     * @param gravity - 位置
     * @param xoffset - x 偏移
     * @param yoffset - y 偏移
     */
    static void showCustomToast(Context ctx, int toastLayoutRes, int toastBackground, int innerBackgroundRes, int innerBackgroundViewId, Object content, int textviewId, int duration, int gravity, int xoffset, int yoffset) {
        // A null context or null content shows nothing.
        if(ctx == null || content == null){
            return;
        }
        Context context = ctx.getApplicationContext();
        Toast toast = createToast(context);
        View root = LayoutInflater.from(context).inflate(toastLayoutRes, null);
        // Stays empty unless content is a String, so the later text check skips spans and every
        // other type.
        String message = "";
        // Content types other than SpannableStringBuilder and String leave the text view
        // untouched; the toast still shows with the layout as inflated.
        if (content instanceof SpannableStringBuilder) {
            if(textviewId > 0){
                ((TextView)root.findViewById(textviewId)).setText((SpannableStringBuilder) content);
            }
        } else if (content instanceof String) {
            message = (String) content;
        }
        // Resource ids of 0 or below mean "not given" throughout this method, so each optional
        // part is skipped.
        if(textviewId > 0 && !TextUtils.isEmpty(message)){
            ((TextView)root.findViewById(textviewId)).setText(message);
        }
        // Needs both the background and the target view id; if either is 0, the inner view keeps
        // its inflated background.
        if(innerBackgroundRes > 0 && innerBackgroundViewId > 0){
            View view = root.findViewById(innerBackgroundViewId);
            view.setBackgroundResource(innerBackgroundRes);
        }
        if(toastBackground > 0){
            root.setBackgroundResource(toastBackground);
        }
        toast.setView(root);
        toast.setGravity(gravity, xoffset, yoffset);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * The caller sets the fields directly before the task runs; run reads them at that moment.
     */
    static final class ShowBigToastTask implements Runnable {
        Context context;
        String message;

        ShowBigToastTask() {
        }

        @Override
        public void run() {
            ToastUtils.showBigToast(this.context, this.message);
        }
    }

    static final class ShowCustomToastByNameTask implements Runnable {
        int gravity;
        String innerViewName;
        int xOffset;
        int yOffset;
        Context context;
        String layoutName;
        int rootBackgroundRes;
        int innerBackgroundRes;
        Object content;
        String textViewName;
        int duration;

        ShowCustomToastByNameTask() {
        }

        @Override
        public void run() {
            // Names are resolved to ids when the task runs, not when it is built; any resolved id
            // not above 0 makes showCustomToast skip that part.
            ToastUtils.showCustomToast(this.context, ResourcesTool.getResourceIdForLayout(this.layoutName), this.rootBackgroundRes, this.innerBackgroundRes, ResourcesTool.getResourceIdForID(this.innerViewName), this.content, ResourcesTool.getResourceIdForID(this.textViewName), this.duration, this.gravity, this.xOffset, this.yOffset);
        }
    }

    /**
     * Works like ShowCustomToastByNameTask but carries resolved resource ids, so run does no
     * lookup.
     */
    static final class ShowCustomToastTask implements Runnable {
        int gravity;
        int innerViewId;
        int xOffset;
        int yOffset;
        Context context;
        int layoutRes;
        int rootBackgroundRes;
        int innerBackgroundRes;
        Object content;
        int textViewId;
        int duration;

        ShowCustomToastTask() {
        }

        @Override
        public void run() {
            ToastUtils.showCustomToast(this.context, this.layoutRes, this.rootBackgroundRes, this.innerBackgroundRes, this.innerViewId, this.content, this.textViewId, this.duration, this.gravity, this.xOffset, this.yOffset);
        }
    }
}
