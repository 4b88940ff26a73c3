/*
 * Static entry points for opening wallet pages, each handing off to a separate launcher: the
 * generic page opener, the bank card list, the loan utility, or a settable UrlOpener. The
 * jumpDelegate is shared across all callers and must be set beforehand for toMyChargePlusPage to
 * do anything.
 */
package app.wallet.jump;

import android.content.Context;
import android.text.TextUtils;

import app.bankcard.launch.BankCardRouter;
import d.e.l.listener.UrlOpener;
import com.iqiyi.pay.finance.utils.WLoanPermissionReqUtil;
import app.log.Logger2;
import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;

/**
 * 钱包页面跳转控制类
 */
public class WalletJumpController {

    /**
     * Public and static, so it may also be assigned directly instead of through setJumpDelegate.
     */
    public static UrlOpener jumpDelegate;

    public static void setJumpDelegate(UrlOpener jumpDelegate) {
        WalletJumpController.jumpDelegate = jumpDelegate;
    }

    /**
     * 打开指定页面
     *
     * @param context 宿主Activity
     * @param pageUri 要打开的页面
     */
    public static void toWalletPage(Context context, String pageUri) {
        if (TextUtils.isEmpty(pageUri)) {
            return;
        }
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        // The page URI travels as the label, with autostart set, as the only page description
        // passed on.
        builder.setLabel(pageUri);
        builder.setAutoStart(true);
        PayBaseInfoUtils.openPage(context, builder.build());
    }

    /**
     * 跳转到我的银行卡页面
     */
    public static void toMyBankCardPage(Context context, String isWalletPwdSet) {
        Logger2.log("QYWalletJumpController", "toMyBankCardPage: isWalletPwdSet-->" + isWalletPwdSet);
        BankCardRouter.openCardList(context, isWalletPwdSet);
    }

    /**
     * 跳转到贷款页面
     */
    public static void toLoanPage(Context context, String returnUrl) {
        Logger2.log("QYWalletJumpController", "toLoanPage: ");
        WLoanPermissionReqUtil.hasLoanPermission(context, returnUrl);
    }

    /**
     * 交给跳转代理打开页面
     */
    public static void toMyChargePlusPage(Context context, String pageUri) {
        Logger2.log("QYWalletJumpController", "toMyChargePlusPage: ");
        // With no delegate set, the request is dropped without any signal to the caller.
        if (getJumpDelegate() != null) {
            getJumpDelegate().openUrl(context, pageUri);
        }
    }

    public static UrlOpener getJumpDelegate() {
        return jumpDelegate;
    }
}
