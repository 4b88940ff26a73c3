/*
 * Builds passport alert dialogs with CustomAlertDialog's builder. showProtocolDialog resolves
 * three strings and hands them to showProtocol, which shows a web-backed protocol view whose
 * disagree and agree buttons dismiss the dialog and forward to the caller's listeners.
 * showErrorDialog and showFailureDialog show a single-OK message dialog, fall back to a default
 * failure string for empty text and pass the caller's dismiss listener through; only the failure
 * variant sends a pingback. Each skips showing when the activity is null or finishing, and text
 * colors come from the UI controller's bean.
 */
package psdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.thirdparty.EzWebView;

import app.util.CommonUtils2;
import app.util.PingbackSender;

import passport.core.PassportApi2;
import passport.ui.dialog2.CustomAlertDialog;

import psdk.resource.IdRes;
import psdk.resource.LayoutRes;
import psdk.resource.PsdkStringIds;

import org.velreren.android.video.ui.account.base.PBActivity;

public class PassportDialogs {
    public static void showProtocolDialog(
            PBActivity activity, final View.OnClickListener onDisagreeClickListener,
            final View.OnClickListener onAgreeClickListener) {
        // The inspect help token is reset even when the dialog ends up not shown because the
        // activity is finishing.
        RegisterManager.getInstance().setInspectHelpToken(null);
        String notAgree;
        String agree;
        String protocolUrl;

        // These map by position onto showProtocol's title, ok and cancel parameters: the first
        // becomes the title, the second the URL the web view loads, the third the link text below
        // it.
        notAgree = activity.getString(PsdkStringIds.psdk_rigister_protocol_and_private);
        agree = activity.getString(PsdkStringIds.psdk_register_protocol);
        protocolUrl = activity.getString(PsdkStringIds.psdk_register_protocol_tips);
        showProtocol(activity, notAgree, agree, protocolUrl, onDisagreeClickListener, onAgreeClickListener);
    }



    /**
     * Sets body text to the level-1 color and the positive button to the highlight color; the
     * negative button's color is left unchanged.
     */
    private static void applyTextColors(CustomAlertDialog.AlertDialogBuilder dialogBuilder) {
        CustomAlertDialog.AlertDialogBuilder mAlertDialogBuilder = dialogBuilder;

            mAlertDialogBuilder.setTextColor(CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().textColorLevel1));
            mAlertDialogBuilder.setPositiveTextColor(CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().highLightTextcolor));

    }

    private static void showProtocol(PBActivity activity, String title, String ok, String cancel, final View.OnClickListener onDisagreeClickListener, final View.OnClickListener onAgreeClickListener) {
        if ((activity != null) && (!activity.isFinishing())) {
            CustomAlertDialog.AlertDialogBuilder dialogBuilder = null;
            View mRootView = LayoutInflater.from(activity).inflate(LayoutRes.psdk_protocol_common_layout, null);

            // cancelButton holds the not-agree label for the negative button, and cancelStr the
            // agree label for the positive button.
            String cancelButton = activity.getString(PsdkStringIds.psdk_not_agree);
            String cancelStr = activity.getString(PsdkStringIds.psdk_agree);
            TextView protocolTitle = mRootView.findViewById(IdRes.psdk_protocl_title);
            protocolTitle.setText(title);

            WebView mWebView = (EzWebView) mRootView.findViewById(IdRes.psdk_protocl_webview);
            // The page loads only when a network is available; otherwise the web view stays empty,
            // but the dialog still shows.
            if (CommonUtils2.getAvailableNetWorkInfo(activity) != null) {
                mWebView.loadUrl(ok);
            }

            TextView bottomTips = mRootView.findViewById(IdRes.psdk_tv_bottom_tips);
            String mProtocolTextColor = PsdkUIController.getInstance().getUIBean().protocolTextColor;
            // A non-empty primary text color from the UI config overrides the bean's protocol
            // color for the link text.
            if (!TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorPrimary())) {
                mProtocolTextColor = PassportApi2.uiconfig().getTextColorPrimary();
            }
            CommonUtils2.buildLinkText(bottomTips, cancel, CommonUtils2.parseColor(mProtocolTextColor));
            dialogBuilder = new CustomAlertDialog.AlertDialogBuilder(activity);
            dialogBuilder.setView(mRootView);
            dialogBuilder.setNegativeButton(cancelButton, new NotAgreeClickListener(onDisagreeClickListener));
            dialogBuilder.setPositiveButton(cancelStr, new AgreeClickListener(onAgreeClickListener));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setCustomContent(true);
            applyTextColors(dialogBuilder);
            Dialog dialog = dialogBuilder.show();
            // Although the builder is cancelable, touching outside is disabled and back is
            // consumed by BackKeyListener, leaving the two buttons as the user's way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new BackKeyListener());
        }

    }

    public static void showErrorDialog(Activity paramActivity, String paramString,
                                       DialogInterface.OnDismissListener listener) {
        if ((paramActivity != null) && (!paramActivity.isFinishing())) {

            CustomAlertDialog.AlertDialogBuilder localAlertDialogBuilder;
            Dialog localDialog;
            String msg;

            // An empty message falls back to the generic sign-in-failed string.
            if (CommonUtils2.isEmpty(paramString)) {
                msg = paramActivity.getString(PsdkStringIds.psdk_member_sign_in_failed);
            } else {
                msg = paramString;
            }

            localAlertDialogBuilder = new CustomAlertDialog.AlertDialogBuilder(paramActivity);
            localAlertDialogBuilder.setMessage(msg);
            localAlertDialogBuilder.setPositiveButton(PsdkStringIds.psdk_btn_OK, new ErrorOkClickListener());
            applyDialogColors(localAlertDialogBuilder);
            localDialog = localAlertDialogBuilder.show();
            localDialog.setCanceledOnTouchOutside(false);
            // The caller's listener runs when OK dismisses the dialog and on any other dismissal
            // too.
            localDialog.setOnDismissListener(listener);
        }
    }

    /**
     * Gives body, negative and positive text the same level-1 color, unlike applyTextColors, which
     * highlights the positive button.
     */
    public static void applyDialogColors(CustomAlertDialog.AlertDialogBuilder dialogBuilder) {

        CustomAlertDialog.AlertDialogBuilder mAlertDialogBuilder = dialogBuilder;
            int primaryColor = CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().textColorLevel1);
            mAlertDialogBuilder.setTextColor(primaryColor);
            mAlertDialogBuilder.setNegativeTextColor(primaryColor);
            mAlertDialogBuilder.setPositiveTextColor(primaryColor);

    }

    public static void showFailureDialog(Activity paramActivity, String paramString,
                                         DialogInterface.OnDismissListener listener) {
        if ((paramActivity != null) && (!paramActivity.isFinishing())) {

            // Same fallback as the error dialog: empty text shows the sign-in-failed string.
            String str = !CommonUtils2.isEmpty(paramString) ? paramString : paramActivity.getString(PsdkStringIds.psdk_member_sign_in_failed);
            CustomAlertDialog.AlertDialogBuilder localAlertDialogBuilder = new CustomAlertDialog.AlertDialogBuilder(paramActivity);
            localAlertDialogBuilder.setMessage(str);
            localAlertDialogBuilder.setPositiveButton(PsdkStringIds.psdk_btn_OK, new FailureOkClickListener());
            applyDialogColors(localAlertDialogBuilder);
            Dialog localDialog = localAlertDialogBuilder.show();
            localDialog.setCanceledOnTouchOutside(false);
            localDialog.setOnDismissListener(listener);
            // Sent after the dialog is shown; the error dialog sends no pingback.
            PingbackSender.show("psprt_pop");

        }
    }
}
