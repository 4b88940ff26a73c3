/*
 * Confirms a combined registration and then logs the user in with the resulting auth cookie.
 * confirmRegister sends the stored confirm and help tokens, and on success loginByAuthCookie signs
 * the user in. Failures branch on the error code to a secondary check, a page jump, a protection
 * dialog or a generic dialog. The secondary check reads the level stored in LoginFlow and either
 * logs in directly, starts secure detection or shows a password notice. Each request shows the
 * loading bar first and dismisses it in every callback; a WXEntryActivity host is finished after
 * jumps, error dialogs and network errors.
 */
package org.velreren.android.video.ui.account.login.helper;

import app.account.ui.AccountFlowHelper;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import app.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class RegisterLoginHelper {

    /**
     * Eager singleton with no instance state; everything it needs is read from LoginFlow and
     * RegisterManager at call time.
     */
    private static final RegisterLoginHelper instance = new RegisterLoginHelper();

    public static RegisterLoginHelper getInstance() {
        return instance;
    }

    private RegisterLoginHelper() {

    }

    /**
     * 联合注册确认页面
     *
     */
    public void confirmRegister(final PBActivity activity) {
        PassportLog.d("RegisterLoginHelper--->", "confirm register");
        activity.showLoginLoadingBar(null);
        // Both tokens are read here rather than passed in, so they must be set in LoginFlow and
        // RegisterManager before this call.
        String token = LoginFlow.get().getRegisterConfirmToken();
        String helpToken = RegisterManager.getInstance().getInspectHelpToken();
        RegisterManager.getInstance().userRegisterConfirm(token, helpToken, new RequestCallback() {

            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // On success the register auth cookie kept in LoginFlow is used for the actual
                // login, which shows its own loading bar.
                String authCookie = LoginFlow.get().getRegisterAuthcookie();
                loginByAuthCookie(activity, authCookie);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                activity.dismissLoadingBar();
                if ("P00223".equals(code)) {
                    // This code hands off to the secondary check, which works from the environment
                    // result stored in LoginFlow.
                    handleSecondaryCheck(activity, "", "", true);
                } else if ("P00807".equals(code)) {
                    // The third-party flag is set and password login cleared before the jump, so
                    // the target page sees this mode when it opens.
                    LoginFlow.get().setThirdpartyLogin(true);
                    LoginFlow.get().setPwdLogin(false);
                    activity.jumpToPageId(6000, false, false, null);
                    // A WXEntryActivity host is closed after the jump; other hosts stay open
                    // underneath the new page.
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else if ("P00908".equals(code)) {
                    ConfirmDialog.showLoginProtectTipsDialog(activity, errorMsg, activity.getRpage());
                } else if ("P00801".equals(code)) {
                    activity.jumpToPageId(6001, false, false, null);
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else {
                    // Any other code shows the server message with its code; a WXEntryActivity
                    // host closes only when that dialog is dismissed.
                    ConfirmDialog.show(activity, errorMsg, code, "", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (activity instanceof WXEntryActivity) {
                                activity.finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 根据authcookie进行登录
     *
     * @param authCookie
     */
    private void loginByAuthCookie(final PBActivity activity, String authCookie) {
        activity.showLoginLoadingBar(null);
        PL.loginByAuth(authCookie, new RequestCallback() {

            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // Records the last login way, using this class's log tag string as the value.
                UserBehavior.setLastLoginWay("RegisterLoginHelper--->");
                // Offers fingerprint setup once the auth-cookie login has succeeded.
                FingerLoginHelper.guideFingerAfterLogin(activity, true);
            }

            @Override
            public void onFailed(final String code, final String errorMsg) {
                activity.dismissLoadingBar();
                // Sends the failure code to pingback under the activity's rpage before showing the
                // error dialog.
                PassportPingback.append(activity.getRpage(), code);
                ConfirmDialog.show(activity, errorMsg, code, activity.getRpage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activity instanceof WXEntryActivity) {
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // Network timeouts are counted as a psprt_timeout click on the current rpage.
                PassportPingback.click("psprt_timeout", activity.getRpage());
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

    private void handleSecondaryCheck(final PBActivity activity, final String step, final String cookie, boolean isToken) {
        dispatchSecondaryCheck(activity);
    }

    /**
     * 根据二级安防返回的level做相应的处理
     *
     */
    private void dispatchSecondaryCheck(final PBActivity activity) {
        // A null environment result or a level outside 0 to 3 does nothing; the loading bar is
        // already dismissed, so the user stays on the current screen.
        CheckEnvResult secondaryCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
        if (secondaryCheckEnvResult != null) {
            int level = secondaryCheckEnvResult.getLevel();
            switch (level) {
                case 0:
                    loginWithRegisterCookie(activity);
                    break;
                case 1:
                case 2:
                    // Levels 1 and 2 both start the same slide inspection.
                    slideInspectForLevel(activity, secondaryCheckEnvResult.getAuth_type());
                    break;
                case 3:
                    showLevel3PwdDialog(activity);
                    break;
                default:
                    break;
            }
        }
    }

    private void loginWithRegisterCookie(PBActivity activity) {
        String authCookie = LoginFlow.get().getRegisterAuthcookie();
        loginByAuthCookie(activity, authCookie);
    }

    private void slideInspectForLevel(PBActivity activity, int level) {
        startSlideInspection(activity);
    }

    private void startSlideInspection(PBActivity activity) {
        // The inspection token is read before the help token is cleared, and both happen before
        // secure detection starts.
        String token = RegisterManager.getInstance().getInspectToken2();
        RegisterManager.getInstance().setInspectHelpToken(null);
        AccountFlowHelper.startSecureDetect(activity, null, 30003, token, 37);
    }

    private void showLevel3PwdDialog(final PBActivity activity) {
        // Level 3 only shows a notice and ends the flow; a WXEntryActivity host closes when the
        // notice is dismissed.
        ConfirmDialog.show(activity, activity.getString(R.string.psdk_inspect_pwd_level3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }
}
