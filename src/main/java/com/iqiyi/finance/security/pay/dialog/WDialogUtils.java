/*
 * Shows a one-button notice dialog with an optional title, two content lines, button label, text
 * color and custom layout. Each overload forwards toward the eight-argument version, filling in
 * empty strings, 0 or null for what it omits. That version hides the keyboard, inflates and shows
 * the dialog, then fills or hides each text view and wires the button.
 */
package com.iqiyi.finance.security.pay.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;

/**
 * 安全包弹窗工具类
 *
 */
public class WDialogUtils {

    public static void showSecurityNoticeDialog(Activity activity, String content1, String content2) {
        showSecurityNoticeDialog(activity, "", content1, content2);
    }

    public static void showSecurityNoticeDialog(Activity activity, String title, String content1, String content2) {
        showSecurityNoticeDialog(activity, title, content1, content2, "");
    }

    public static void showSecurityNoticeDialog(Activity activity, String title, String content1, String content2, String buttonTitle) {
        showSecurityNoticeDialog(activity, title, content1, content2, buttonTitle, 0);
    }

    public static void showSecurityNoticeDialog(Activity activity, String title, String content1, String content2, String buttonTitle, final int textColor) {
        showSecurityNoticeDialog(activity, title, content1, content2, buttonTitle, textColor, 0, null);
    }

    /**
     * Passes an empty button title, so the layout's own button text is kept.
     */
    public static void showSecurityNoticeDialog(Activity activity, String title, String content1, String content2, final int layoutId) {
        showSecurityNoticeDialog(activity, title, content1, content2, "", 0, layoutId, null);
    }

    /**
     * A custom layoutId must contain the same view ids as the default layout (p_dialog_title,
     * p_dialog_content1, p_dialog_content2, p_i_known), because each is looked up and used without
     * a null check.
     */
    public static void showSecurityNoticeDialog(Activity activity, String title, String content1, String content2, String buttonTitle, final int textColor,
                                                int layoutId, final IKnownCallback knowCallBack) {
        BaseCoreUtil.hideSoftkeyboard(activity);
        // A layoutId of 0 selects the default notice layout.
        View dialogView = layoutId != 0 ? LayoutInflater.from(activity).inflate(layoutId, null) :
                LayoutInflater.from(activity).inflate(R.layout.p_w_security_notice_layout, null);
        final PayDialog payDialog = PayDialog.newInstance(activity, dialogView);
        // The dialog is shown before its texts are set; the views are filled in place afterwards.
        payDialog.show();

        TextView titleTv = dialogView.findViewById(R.id.p_dialog_title);
        // An empty or null title hides the view instead of leaving a blank line; both content
        // lines follow the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        TextView contentTv1 = dialogView.findViewById(R.id.p_dialog_content1);
        if (!TextUtils.isEmpty(content1)) {
            contentTv1.setText(content1);
        } else {
            contentTv1.setVisibility(View.GONE);
        }

        TextView contentTv2 = dialogView.findViewById(R.id.p_dialog_content2);
        if (!TextUtils.isEmpty(content2)) {
            contentTv2.setText(content2);
        } else {
            contentTv2.setVisibility(View.GONE);
        }

        // 0 keeps the layout's colors; any other value is applied to both content lines as an ARGB
        // color, not a resource id.
        if (textColor != 0) {
            contentTv1.setTextColor(textColor);   //内容字体颜色
            contentTv2.setTextColor(textColor);
        }

        TextView ckView = dialogView.findViewById(R.id.p_i_known);
        if (!TextUtils.isEmpty(buttonTitle)) {
            ckView.setText(buttonTitle);
        }
        // With no callback the button dismisses the dialog; with one, only the callback runs and
        // the dialog is not dismissed here.
        ckView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (knowCallBack == null) {
                    payDialog.dismiss();
                } else {
                    knowCallBack.onClick();
                }
            }
        });
    }

    /**
     * Runs on the button click in place of the default dismiss.
     */
    public interface IKnownCallback {
        void onClick();
    }
}
