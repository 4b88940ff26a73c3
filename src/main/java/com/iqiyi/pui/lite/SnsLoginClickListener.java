/*
 * Handles the re-login dialog's main button. It always sends the generic "pssdkhf-tp2-btn" click.
 * Then, by the Byte tag that fillReLoginInfo set, it sends the way-specific statistics, stores the
 * re-login type and starts the login through the dialog's LiteOwvView. The stored type is what
 * later makes LiteThirdLoginContractView count a success as a re-login.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;

import app.util.PassportSpStore;
import app.util.PingbackSender;

/**
 * 二次登录列表中的操作逻辑，根据大按钮中的tag来指定下一步的动作。
 */
class SnsLoginClickListener implements View.OnClickListener {
    final ReLoginSnsDialog dialog;

    SnsLoginClickListener(ReLoginSnsDialog reLoginSnsDialog) {
        this.dialog = reLoginSnsDialog;
    }

    @Override
    public void onClick(View v) {
        // A missing or non-Byte tag fails the instanceof check below, so only the generic click is
        // sent and nothing starts.
        Object tag = dialog.submitButton.getTag();
        PingbackSender.clickL("pssdkhf-tp2-btn", "Passport", dialog.getRseat());
        if (tag instanceof Byte) {
            Byte loginWay = (Byte) tag;
            // The Byte is unboxed for the switch. Case 3 is handled here, although fillReLoginInfo
            // only sets 1 or 2.
            switch (loginWay) {
                case 1:
                    PingbackSender.clickL("pssdkhf-tp2-wxbtn", "Passport", dialog.getRseat());
                    // A last third login of 29, the value fillReLoginInfo matched for this button,
                    // picks "ol_rego_wx". Any other value picks "ol_go_wx".
                    if (UserBehavior.getLastThirdLogin() == 29) {
                        PingbackSender.clickL("ol_rego_wx", dialog.getRseat());
                    } else {
                        PingbackSender.clickL("ol_go_wx", dialog.getRseat());
                    }
                    // The network check runs before the re-login type is stored, so a tap while
                    // offline leaves the stored type unchanged.
                    if (PsdkUtils.getAvailableNetWorkInfo(dialog.activity) == null) {
                        PToast.toast(dialog.activity, R.string.psdk_toast_account_vip_net_failure);
                        return;
                    }
                    PassportSpStore.setCurReLoginType("TAG_RE_WEIXIN_LOGIN");
                    dialog.otherWayView.loginWechat();
                    break;
                case 2:
                    PingbackSender.clickL("pssdkhf-tp2-qqbtn", "Passport", dialog.getRseat());
                    if (UserBehavior.getLastThirdLogin() == 4) {
                        PingbackSender.clickL("ol_rego_qq", dialog.getRseat());
                    } else {
                        PingbackSender.clickL("ol_go_qq", dialog.getRseat());
                    }
                    // This branch has no network check, and the type is stored before the
                    // presenter starts the login.
                    PassportSpStore.setCurReLoginType("TAG_RE_QQ_LOGIN");
                    dialog.otherWayView.loginQq();
                    break;
                case 3:
                    // UserBehavior value 2 picks the "ol_rego_wb" statistic, and then loginSina
                    // starts through the presenter.
                    if (UserBehavior.getLastThirdLogin() == 2) {
                        PingbackSender.clickL("ol_rego_wb", dialog.getRseat());
                    } else {
                        PingbackSender.clickL("ol_go_wb", dialog.getRseat());
                    }
                    dialog.otherWayView.loginSina();
                    break;
                default:
                    break;
            }

        }
    }
}
