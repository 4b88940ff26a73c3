/*
 * Shows a prompt saying the user was signed out and offers to log in again. launch picks the
 * message, falling back to a string resource only for code BBB001. It then builds the dialog on
 * the caller when the caller is an Activity, or starts this activity with the message and code as
 * extras so onCreate can build it. createDialog sends pingbacks keyed by the code, and its confirm
 * button opens either PhoneAccountActivity or LiteAccountActivity. When this activity is the host,
 * dismissing the dialog finishes it without a transition animation.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginFlow;

import passport.core.PassportApi2;
import app.util.PingbackSender;
import app.util.CommonUtils2;
import passport.ui.dialog2.CustomAlertDialog;
import psdk.ui.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 提示退出 弹框
 */
public class GuideReLoginActivity extends Activity {
    /**
     * 启动弹框
     *
     * @param ctx                context
     * @param tips               message
     * @param loginOutCodeBySync 退出码，用于 pingback
     */
    public static void launch(final Context ctx, String tips, final String loginOutCodeBySync) {
        // An empty tip is accepted only for code BBB001, which gets a default text; any other code
        // with no text makes launch return without showing anything.
        if (CommonUtils2.isEmpty(tips)) {
            if ("BBB001".equals(loginOutCodeBySync)) {
                tips = PassportApi2.app().getString(R.string.psdk_user_lose_efficacy);
            } else {
                return;
            }
        }

        // A null caller falls back to the context from PassportApi2.app(), so launch works without
        // a context; that context goes through the same Activity check below.
        Context context = ctx;
        if (context == null) {
            context = PassportApi2.app();
        }

        // A dialog needs an Activity window, so only an Activity context gets the dialog directly.
        // In that path no dismiss listener is set, because there is no host activity to finish.
        if (context instanceof Activity) {
            createDialog((Activity) context, tips, loginOutCodeBySync);
        } else {
            Intent intent = new Intent(context, GuideReLoginActivity.class);
            intent.putExtra("code", loginOutCodeBySync);
            intent.putExtra("msg", tips);
            // NEW_TASK is needed because the context here may not be an Activity, and starting an
            // activity from such a context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 终止
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation, so closing the host after its dialog shows no
        // screen transition.
        overridePendingTransition(0, 0);
    }

    /**
     * activity 创建时，展示弹框
     *
     * @param bundle data
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Reads back the extras that launch wrote under the keys "msg" and "code".
        String tips = CommonUtils2.getStringExtra(getIntent(), "msg");
        final String loginOutCodeBySync = CommonUtils2.getStringExtra(getIntent(), "code");

        // Without a message there is nothing to show, so the empty host closes at once instead of
        // staying on screen.
        if (TextUtils.isEmpty(tips)) {
            finish();
            return;
        }

        Dialog dialog = createDialog(this, tips, loginOutCodeBySync);
        // Ties the host's lifetime to the dialog: both buttons call dismiss(), so a button, back
        // press or any other dismissal finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 创建弹框
     *
     * @param activity           activity
     * @param tips               message
     * @param loginOutCodeBySync 退出码
     */
    private static Dialog createDialog(final Activity activity, String tips, String loginOutCodeBySync) {
        final String code = loginOutCodeBySync;
        StringBuilder builder = new StringBuilder();
        // The pingback name comes from the given code, or from LoginFlow's stored logout code when
        // none was passed; for example, code A00001 gives login_out_A00001.
        if (CommonUtils2.isEmpty(code)) {
            builder.append("login_out_");
            builder.append(LoginFlow.get().getLogoutCode());
        } else {
            builder.append("login_out_");
            builder.append(code);
        }
        PingbackSender.click(builder.toString(), "");
        CustomAlertDialog.AlertDialogBuilder dialogBuilder = new CustomAlertDialog.AlertDialogBuilder(activity);
        dialogBuilder.setMessage(tips);
        // Cancel only closes the dialog; its extra pingback is sent only for the codes A00001 and
        // unknow.
        dialogBuilder.setNegativeButton(R.string.psdk_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if ("A00001".equals(code)) {
                    PingbackSender.click("auth_expire_cancel", "auth_expire");
                } else if ("unknow".equals(code)) {
                    PingbackSender.click("accguard_loggedout_cancel", "accguard_loggedout");
                }
            }
        });
        dialogBuilder.setPositiveButton(activity.getString(R.string.psdk_logout_relogin), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("A00001".equals(code)) {
                    PingbackSender.click("auth_expire_relogin", "auth_expire");
                } else if ("unknow".equals(code)) {
                    PingbackSender.click("accguard_loggedout_relogin", "accguard_loggedout");
                }

                // Code unknow opens PhoneAccountActivity with actionid 13; every other code,
                // including an empty one, opens LiteAccountActivity with actionid 1.
                if ("unknow".equals(code)) {
                    Intent intent = new Intent(activity, PhoneAccountActivity.class);
                    intent.putExtra("actionid", 13);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LiteAccountActivity.class);
                    intent.putExtra("actionid", 1);
                    activity.startActivity(intent);
                }
            }
        });

        // Back press may cancel the dialog but an outside touch may not; setCanceledOnTouchOutside
        // is applied to the Dialog returned by show().
        dialogBuilder.setCancelable(true);
        PassportDialogs.applyDialogColors(dialogBuilder);
        Dialog dialog = dialogBuilder.show();
        dialog.setCanceledOnTouchOutside(false);

        // The show pingbacks use the same two codes as the button pingbacks, so other codes send
        // only the login_out_ click.
        if ("A00001".equals(code)) {
            PingbackSender.show("auth_expire");
        } else if ("unknow".equals(code)) {
            PingbackSender.show("accguard_loggedout");
        }
        return dialog;
    }
}
