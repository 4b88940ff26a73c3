/*
 * Supplies the login UI actions for main-device and phone-binding flows, mostly by delegating to
 * passport managers and helpers. Two dialogs choose their success text the same way. showGuide
 * opens one whose dismissal goes to MainDeviceDismissListener, and showPageWithInfo opens one
 * whose dismissal goes to PrimaryDeviceDismissListener. handleResult and requestVerify work as a
 * pair: a response code picks an SMS request with type 50 or 51 and a request code from 18 to 21,
 * and that request code later selects the action, token and type passed to verifyAndBind2.
 */
package app.account.ui2;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceManager;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import app.account.edit.SelfInfoGuideHelper;
import app.account.edit.SmsCodeHelper;
import app.passport.editinfo.ImageUtils;
import app.login.ui.LoginUiActions;
import passport.ui.dialog.ConfirmDialog;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.sdk.passport.res.PsdkStringRes;
import app.account.ui.AccountFlowHelper;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class MdeviceAccountBridge implements LoginUiActions {

    /**
     * A set-mdevice type of "1" selects the edit variants of both strings. Any other value, null
     * included, selects the default pair.
     */
    private static void showSetSuccessDialog(PBActivity activity, final String phoneNumber, final String areaCode) {
        String leftContent;
        String rightContent;
        if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
            leftContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccuss_edit);
            rightContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            leftContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccuss);
            rightContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccusstext);
        }
        ConfirmDialog.showNoticeDialog(activity, leftContent, rightContent, new MainDeviceDismissListener(activity, phoneNumber, areaCode));
    }

    @Override
    public void setFlag(boolean open) {
        ImageUtils.setEnabled(open);
    }

    /**
     * Differs from isShowing only in checking ImageUtils.isEditableLoginAction instead of
     * ImageUtils.isEnabled. Both also require the edit-after-register preference and at least one
     * of the two config switches.
     */
    @Override
    public boolean isVisible() {
        return PassportSpUtils.isEditUserInfoAfterRegister() && ImageUtils.isEditableLoginAction()
                && (PassportApi2.uiconfig().isToModifyPersonalInfoAfterRegister() || PassportApi2.client().sdkLogin().isImproveInfoAferRegister());
    }

    @Override
    public void showLite(LiteAccountActivity activity) {
        SelfInfoGuideHelper.showSelfInfoGuide(activity);
    }

    @Override
    public void finishLite(LiteAccountActivity activity) {
        SelfInfoGuideHelper.showSelfInfoGuideForPaopao(activity);
    }

    @Override
    public boolean isShowing() {
        return PassportSpUtils.isEditUserInfoAfterRegister() && ImageUtils.isEnabled()
                && (PassportApi2.uiconfig().isToModifyPersonalInfoAfterRegister() || PassportApi2.client().sdkLogin().isImproveInfoAferRegister());
    }

    @Override
    public boolean isPrefetching() {
        return MdeviceManager.isOpenEditPhoneAndMDevice();
    }

    /**
     * Package-private so that MainDeviceDismissListener can call it when no main-device listener
     * is registered. The bundle keys areaCode and phoneNumber are the same ones
     * PrimaryDeviceDismissListener uses.
     */
    static void jumpToPhoneNumberPage(PBActivity activity, String phoneNumber, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        activity.jumpToPageId(6009, true, true, bundle);
    }

    @Override
    public void submitRequest(String cacheId, String vcode, String opt, ICallback<Void> callback) {
        MdeviceApi.setMdevice(cacheId, vcode, opt, callback);
    }

    @Override
    public void showPageWithInfo(PUIPageActivity activity, String areaCode, String phoneNumber) {
        String leftContent;
        String rightContent;
        if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
            leftContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccuss_edit);
            rightContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            leftContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccuss);
            rightContent = activity.getString(PsdkStringRes.psdk_account_primarydevice_setsuccusstext);
        }
        ConfirmDialog.showNoticeDialog(activity, leftContent, rightContent, new PrimaryDeviceDismissListener(this, areaCode, phoneNumber, activity));
    }

    @Override
    public boolean isRunning() {
        return MdeviceManager.isOpenEditPwdAndMDevice();
    }

    @Override
    public void requestSlideVerify(boolean isSetPwd, String nextUrl, String authCookie, String exJson, SlideRequestCallback cb) {
        MdeviceManager.replacePhone(isSetPwd, nextUrl, authCookie, exJson, cb);
    }

    /**
     * Hides the keyboard before starting MultiEditInfoActivity, then finishes the current
     * activity.
     */
    @Override
    public void showPage(PUIPageActivity activity) {
        AccountFlowHelper.hideKeyboard(activity);
        activity.startActivity(new Intent(activity, MultiEditInfoActivity.class));
        activity.finish();
    }

    @Override
    public void sendRequest(String exJson, RequestCallback cb) {
        MdeviceManager.setOrChangeMainDevice(exJson, cb);
    }

    @Override
    public void showGuide(PBActivity activity, String phone, String areaCode) {
        showSetSuccessDialog(activity, phone, areaCode);
    }

    /**
     * Example: 3474 requests an SMS code with 50 and 18, 3475 with 50 and 19, 3476 with 51 and 20,
     * and 3477 with 51 and 21. Any other code sends no request and returns false.
     */
    @Override
    public boolean handleResult(PBActivity activity, int responseCode, String slideStoken) {
        switch (responseCode) {
            case 3474: {
                SmsCodeHelper.requestSmsCodeWithSlideToken(activity, PassportUtils.getUserPhone(),
                        slideStoken, 50, 18, "setting_account");
            }
            break;
            case 3475: {
                SmsCodeHelper.requestSmsCodeWithSlideToken(activity, PassportUtils.getUserPhone(),
                        slideStoken, 50, 19, "setting_account");
            }
            break;
            case 3476: {
                SmsCodeHelper.requestSmsCodeWithSlideToken(activity, PassportUtils.getUserPhone(),
                        slideStoken, 51, 20, "setting_account");
            }
            break;
            case 3477: {
                SmsCodeHelper.requestSmsCodeWithSlideToken(activity, PassportUtils.getUserPhone(),
                        slideStoken, 51, 21, "setting_account");
            }
            break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Example: request code 20 gives action 29, the unbind token and type 51, while 19 gives
     * action 4, the bind token and type 50. Any code other than 18 or 19 takes the unbind branch,
     * and any code other than 18 or 20 gets action 4.
     */
    @Override
    public void requestVerify(final int requestCode, final String authCookie, final String smsCode, final String exJson, ICallback<Void> callback) {
        int action = requestCode == 18 || requestCode == 20 ? 29 : 4;
        String token;
        int type;
        if (requestCode == 18 || requestCode == 19) {
            token = BindInfo.sBindToken;
            type = 50;
        } else {
            token = BindInfo.sUnBindToken;
            type = 51;
        }
        PassportExtraApi.verifyAndBind2(action, type, token, authCookie, smsCode, exJson, callback);
    }

}
