/*
 * Static helpers for binding or changing a phone number and for setting up the main device, which
 * then route the user to the next page. Each public entry can show a loading bar, calls
 * RegisterManager or PassportUIExtra, and handles success, server failure and network error.
 * Failure code P00223 starts a second verification. When LoginFlow holds a secondary
 * check-environment result with a non-empty token, PassportApi.verifyCenterInit runs first and its
 * tokens are stored in RegisterManager. dispatchSecondInspect then either notifies the caller's
 * ISecondInspectCallback or opens page 6008. Other failures show a ConfirmDialog and are logged
 * through PassportPingback under rpage.
 */
package org.velreren.android.video.ui.account.inspection;

import app.util.CommonUtils2;
import android.os.Bundle;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PassportUIExtra;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public class InspectBizUtils {
    public static final String TAG = "InspectBizUtils---> ";

    /**
     * Private constructor stops callers from creating instances; every member is static.
     */
    private InspectBizUtils() {
    }

    /**
     * 绑定或者修改手机号（一验参数信息的传入）
     *
     * @param activity          Activity
     * @param areaCode          区号
     * @param phoneNumber       手机号
     * @param email             邮箱
     * @param pageAction        page action
     */
    public static void tryToBindOrChangePhoneNum(final PBActivity activity, final String areaCode, final String phoneNumber, final String email,
                                                 final int pageAction, boolean showLoading, final String rpage) {
        // A null callback means a required second verification opens the inspect page instead of
        // notifying a caller (see dispatchSecondInspect).
        tryToBindOrChangePhoneNum(activity, areaCode, phoneNumber, email, pageAction, showLoading, rpage, null);
    }

    /**
     * 绑定或者修改手机号（一验参数信息的传入）
     *
     * @param activity          Activity
     * @param areaCode          区号
     * @param phoneNumber       手机号
     * @param email             邮箱
     * @param pageAction        page action
     */
    public static void tryToBindOrChangePhoneNum(final PBActivity activity, final String areaCode, final String phoneNumber, final String email,
                                                 final int pageAction, boolean showLoading, final String rpage, final ISecondInspectCallback callback) {
        // Every outcome of the request below dismisses this bar: failures and network errors
        // directly, success through finishBindSuccess.
        if (showLoading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        // A missing inspect token is sent as an empty string, so the request never gets null; the
        // session id goes in as the verify token.
        String token = RegisterManager.getInstance().getInspectToken1();
        if (PsdkUtils.isEmpty(token)) {
            token = "";
        }
        String verifyToken = RegisterManager.getInstance().getSessionId();
        // RequestTypeMapper turns the page action into the request type. In onSuccess, pageAction
        // 2 counts as binding rather than changing, which picks the success message.
        RegisterManager.getInstance().setOrChangePhoneNum(token, areaCode, phoneNumber, email, verifyToken, RequestTypeMapper.getRequestType(pageAction), new RequestCallback() {
            @Override
            public void onSuccess() {
                handleBindOrChangeSuccess(activity, phoneNumber, pageAction == 2);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                PassportPingback.append(rpage, code);
                CommonUtils2.hideSoftkeyboard(activity);
                // P00223 starts second verification. If an earlier environment check left a token,
                // the verify center is set up first; otherwise dispatchSecondInspect runs at once.
                // Both paths pass the current user's email, not the email argument.
                if ("P00223".equals(code)) {
                    if (LoginFlow.get().getSecondaryCheckEnvResult() != null && !PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                        initVerifyCenter(activity, phoneNumber, areaCode, pageAction, callback);
                    } else {
                        dispatchSecondInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction, callback);
                    }
                } else {
                    // Any other code shows the server message in a confirm dialog, tagged with
                    // rpage.
                    ConfirmDialog.show(activity, msg, code, rpage);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                CommonUtils2.hideSoftkeyboard(activity);
                // A timeout is logged as a psprt_timeout click on rpage before the retry toast.
                PassportPingback.click("psprt_timeout", rpage);
                PToast.toast(activity, activity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /**
     * Completes a successful bind or change; isBindPhone only picks the success text, and the
     * phone flow passes pageAction == 2 for it.
     */
    public static void handleBindOrChangeSuccess(final PBActivity activity, final String phoneNumber, final boolean isBindPhone) {
        CommonUtils2.hideSoftkeyboard(activity);
        // without a phone number the user info is refreshed from the server instead
        if (PsdkUtils.isEmpty(phoneNumber)) {
            // Without a number, the user is refreshed by logging in with the auth cookie.
            // finishBindSuccess runs on success, failure and network error alike, so the success
            // page appears whatever the refresh outcome.
            PL.loginByAuth(PassportUtil.getAuthcookie(), new RequestCallback() {
                @Override
                public void onSuccess() {
                    finishBindSuccess(activity, isBindPhone);
                }

                @Override
                public void onFailed(String code, String msg) {
                    finishBindSuccess(activity, isBindPhone);
                }

                @Override
                public void onNetworkError() {
                    finishBindSuccess(activity, isBindPhone);
                }
            });
        } else {
            // With a number, it is written into the local user info directly and no network
            // refresh happens.
            setCurrentUserPhone(phoneNumber);
            finishBindSuccess(activity, isBindPhone);
        }
    }

    /**
     * Hides the loading bar, shows the bind or change success toast and jumps to page 6007.
     */
    private static void finishBindSuccess(PBActivity activity, boolean isBindPhone) {
        activity.dismissLoadingBar();
        PToast.toast(activity,
                isBindPhone ? R.string.psdk_phone_my_account_bind_success : R.string.psdk_account_changephone_setsuccuss);
        activity.jumpToPageId(6007, true, true, null);
    }

    /**
     * Gets verify-center tokens before the second verification in the bind/change flow. On the
     * A00000 code, a different code or a failed call, dispatchSecondInspect runs every time. Only
     * the A00000 branch stores the result and dismisses the loading bar here.
     */
    private static void initVerifyCenter(final PBActivity activity, final String phoneNumber,
                                         final String areaCode, final int pageAction, final ISecondInspectCallback callback) {
        PassportApi.verifyCenterInit(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>(){
            @Override
            public void onSuccess(VerifyCenterInitResult result) {
                if ("A00000".equals(result.getCode())) {
                    activity.dismissLoadingBar();
                    RegisterManager.getInstance().setVerifyInitResult(result);
                    CheckEnvResult verifyCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                    // A level 2, auth type 3 environment result makes the primary token inspect
                    // token 2; any other case uses the secondary token. The help token is then
                    // cleared before continuing.
                    if (verifyCheckEnvResult != null && verifyCheckEnvResult.getLevel() == 2
                            && verifyCheckEnvResult.getAuth_type() == 3) {
                        RegisterManager.getInstance().setInspectToken2(result.getToken());
                    } else {
                        RegisterManager.getInstance().setInspectToken2(result.getSecodToken());
                    }
                    RegisterManager.getInstance().setInspectHelpToken(null);
                    dispatchSecondInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction, callback);
                } else {
                    dispatchSecondInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction, callback);
                }
            }

            @Override
            public void onFailed(Object e) {
                dispatchSecondInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction, callback);
            }
        });
    }

    /**
     * Sets the phone on the login response of the user info from PL.cloneUserInfo and installs
     * that object with PL.setCurrentUser.
     */
    private static void setCurrentUserPhone(String phoneNumber) {
        UserInfo userInfo = PL.cloneUserInfo();
        userInfo.getLoginResponse().phone = phoneNumber;
        PL.setCurrentUser(userInfo);
    }

    /**
     * Opens inspect page 6008 with the phone, area code, email and the original page action in the
     * bundle. UI_ACTION comes from the page action. For example, 7 gives 204, 2 gives 203, 8 gives
     * 201 and 11 gives 200; any other value leaves it 0.
     */
    private static void jumpToInspectPage(final PBActivity activity, final String phoneNumber, final String areaCode,
                                          final String email, final int pageAction) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);

        int uiAction = 0;
        switch (pageAction) {
            case 2:
                uiAction = 203;
                break;
            case 7:
                uiAction = 204;
                break;
            case 8:
                uiAction = 201;
                break;
            case 11:
                uiAction = 200;
                break;
            default:
                break;
        }
        bundle.putInt("UI_ACTION", uiAction);
        activity.jumpToPageId(6008, true, true, bundle);
    }

    /**
     * Set as or change to the main device
     * @param activity PBActivity
     * @param deviceId device id
     */
    public static void setOrChangeMainDevice(final PBActivity activity, final String deviceId, final int pageAction,
                                             final String phoneNumber, final String areaCode, final String email, boolean showloading, final String rpage) {
        // Same as the full overload with a null callback, so a required second verification opens
        // the inspect page.
        setOrChangeMainDevice(activity, deviceId, pageAction, phoneNumber, areaCode, email, showloading, rpage, null);
    }

    /**
     * Set as or change to the main device
     * @param activity PBActivity
     * @param deviceId device id
     */
    public static void setOrChangeMainDevice(final PBActivity activity, final String deviceId, final int pageAction,
                                             final String phoneNumber, final String areaCode, final String email, boolean showloading, final String rpage, final ISecondInspectCallback callback) {
        if (showloading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        // On failure the loading bar is not dismissed up front; each branch below dismisses it
        // itself before it shows a dialog or moves on.
        PassportUIExtra.get().setOrChangeMainDevice(deviceId, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // A set-main-device type of "1" picks the change-success toast; any other value
                // shows the set-success toast. Either way the main device page opens next.
                if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
                    PToast.toast(activity, activity.getString(R.string.psdk_inspect_change_main_device_success));
                } else {
                    PToast.toast(activity, activity.getString(R.string.psdk_inspect_set_main_device_success));
                }
                PassportUIExtra.get().jumpToMainDevicePageFromBizUtil(activity, phoneNumber, areaCode);
            }

            @Override
            public void onFailed(String code, String msg) {
                PassportPingback.append(rpage, code);
                // P00223 starts second verification as in the phone flow. Here the email argument
                // is passed on, and a failed verifyCenterInit call shows the original failure
                // message instead of going on to the second step.
                if ("P00223".equals(code)) {
                    if (LoginFlow.get().getSecondaryCheckEnvResult() != null && !PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                        PassportApi.verifyCenterInit(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {
                            @Override
                            public void onSuccess(VerifyCenterInitResult result) {
                                if ("A00000".equals(result.getCode())) {
                                    activity.dismissLoadingBar();
                                    RegisterManager.getInstance().setVerifyInitResult(result);
                                    CheckEnvResult verifyCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                                    // Same token choice as initVerifyCenter: the primary token for
                                    // a level 2, auth type 3 result, the secondary token
                                    // otherwise.
                                    if (verifyCheckEnvResult != null && verifyCheckEnvResult.getLevel() == 2
                                            && verifyCheckEnvResult.getAuth_type() == 3) {
                                        RegisterManager.getInstance().setInspectToken2(result.getToken());
                                    } else {
                                        RegisterManager.getInstance().setInspectToken2(result.getSecodToken());
                                    }
                                    RegisterManager.getInstance().setInspectHelpToken(null);
                                    dispatchSecondInspect(activity, phoneNumber, areaCode, email, pageAction, callback);
                                } else {
                                    activity.dismissLoadingBar();
                                    dispatchSecondInspect(activity, phoneNumber, areaCode, email, pageAction, callback);
                                }
                            }

                            @Override
                            public void onFailed(Object e) {
                                activity.dismissLoadingBar();
                                ConfirmDialog.show(activity, msg, code, rpage);
                            }
                        });
                    } else {
                        activity.dismissLoadingBar();
                        dispatchSecondInspect(activity, phoneNumber, areaCode, email, pageAction, callback);
                    }
                } else {
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, msg, code, rpage);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", rpage);
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * With a callback, only its onNeedSecondVerify runs and no page is opened; with null, the
     * inspect page opens.
     */
    private static void dispatchSecondInspect(final PBActivity activity, final String phoneNumber, final String areaCode,
                                              final String email, final int pageAction, final ISecondInspectCallback callback) {
        if (callback != null) {
            callback.onNeedSecondVerify();
        } else {
            jumpToInspectPage(activity, phoneNumber, areaCode, email, pageAction);
        }
    }
}
