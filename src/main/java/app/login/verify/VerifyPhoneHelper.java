/*
 * Drives phone verification for login and registration on a PBActivity. It checks whether mobile
 * verification is allowed, fetches and refreshes operator tokens and verifies the phone. It then
 * routes to bind, account verify, a choice dialog or bind-login, based on the flags in LoginFlow's
 * VerifyPhoneResult. Results return through ResultCallback (notifySuccess and notifyFailure ignore
 * a null callback) and through callback classes that receive this helper and the activity.
 * Inspection tokens in RegisterManager are shared state: verifyUserPhone and dispatchVerify read
 * token 1, and clearInspectTokens resets them along with the secondary environment result.
 */
package app.login.verify;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import app.util.CommonUtils2;
import passport.ui.dialog.ConfirmDialog;
import app.login.xiaomi.RegisterCodeMapper;
import passport.mobile.login.MobileLoginManager;

public class VerifyPhoneHelper {
    /**
     * Passes the account type from the current VerifyPhoneResult to PhoneBindCallback, so
     * LoginFlow must already hold a VerifyPhoneResult.
     */
    final void thirdpartyRegister(final PBActivity activity, final String phone, final String code, final String token, final String secodToken) {
        activity.showLoginLoadingBar(null);
        String accountType = LoginFlow.get().getVerifyPhoneResult().accountType;
        RegisterManager.getInstance().thirdpartyRegNew(phone, code, token, secodToken, new PhoneBindCallback(this, activity, accountType));
    }

    /**
     * Used when the user exists and needs no binding. SetPasswordCallback receives the result.
     */
    private void verifyAccount(final PBActivity activity, final String phone, final String code, final String token, final String secodToken) {
        activity.showLoginLoadingBar(null);
        RegisterManager.getInstance().verifyAccountNew(phone, code, token, secodToken, new SetPasswordCallback(this, activity));
    }

    /**
     * A null callback means the failure is dropped silently.
     */
    final void notifyFailure(String code, String msg, ResultCallback resultCallback) {
        if (resultCallback != null) {
            resultCallback.onFailed(code, msg);
        }
    }

    /**
     * Reached from the choice dialog's retry button. Unlike the other requests, it shows a waiting
     * message on the loading bar.
     */
    final void switchLogin(final PBActivity activity, final String phone, final String code, final String token, final String secodToken) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().switchLoginNew(phone, code, token, secodToken, new LoginResultCallback(this, activity));
    }

    /**
     * Static bridge that callback classes use to call refreshEnvToken on a given helper. It adds
     * no logic.
     */
    static void callRefreshEnvToken(VerifyPhoneHelper helper, String token, int layout_type, ResultCallback callback) {
        helper.refreshEnvToken(token, layout_type, callback);
    }

    final void notifySuccess(String token, ResultCallback resultCallback) {
        if (resultCallback != null) {
            resultCallback.onSuccess(token);
        }
    }

    static void callVerifyUserPhone(VerifyPhoneHelper helper, String phone, String code, String token, ResultCallback callback) {
        helper.verifyUserPhone(phone, code, token, callback);
    }

    /**
     * Dismisses loading and any open dialog, then offers the choice to a new user who needs no
     * bind. The account name fills three texts, and the account type fills only the first button.
     * mobileBind is true only when notAllowBindOld equals 1, and each listener carries the same
     * phone, code and tokens.
     */
    private void showPhoneChoiceDialog(final PBActivity activity, final String phone, final String code, final String token, final String secodToken) {
        activity.dismissLoadingBar();
        activity.finishShowingDialog();
        VerifyPhoneResult verifyPhoneResult = LoginFlow.get().getVerifyPhoneResult();
        String accountType = verifyPhoneResult.accountType;
        boolean mobileBind = verifyPhoneResult.notAllowBindOld == 1;
        String accountName = LoginFlow.get().getVerifyPhoneResult().name;

        String choiceText = String.format(activity.getString(R.string.psdk_verification_phone_choice_text), accountName);
        String btnText2 = String.format(activity.getString(R.string.psdk_verification_phone_choice_btn2), accountName);
        String actionText = String.format(activity.getString(R.string.psdk_verification_phone_choice_btn1), accountType, accountName);
        String bindText = activity.getString(R.string.psdk_verification_phone_choice_btn3);
        ConfirmDialog.showVerificationDialog(activity, choiceText, btnText2, new RetryClickListener(this, activity, phone, code, token, secodToken), actionText,
                new ActionClickListener(this, activity, phone, code, token, secodToken),
                mobileBind, bindText, new LoadingClickListener(this, activity, phone, code, token, secodToken), isSpecialPlug(), activity.getString(R.string.psdk_btn_cancel), new CloseClickListener(this, activity));
    }

    /**
     * True only when LoginFlow's source plug is 208 or 218. A null plug gives false.
     */
    private boolean isSpecialPlug() {
        String fromPlug = LoginFlow.get().getFromPlug();
        return ("208".equals(fromPlug) || "218".equals(fromPlug)) ? true : false;
    }

    static boolean callIsActivityAlive(VerifyPhoneHelper helper, Activity activity) {
        return helper.isActivityAlive(activity);
    }

    static void callFinishAfterVerify(VerifyPhoneHelper helper, PBActivity activity) {
        helper.finishAfterVerify(activity);
    }

    /**
     * Shows the loading bar, then hands the phone check to PassportApi with layout_type translated
     * by RegisterCodeMapper. The caller's callback gets the result.
     */
    public void checkSecurityEnv(final PBActivity activity, String phone, int layout_type, final ICallback<CheckEnvResult> callback) {
        activity.showLoginLoadingBar(null);
        PassportApi.checkSecurityPhoneEnvironment(phone, RegisterCodeMapper.mapRegisterCode(layout_type), callback);
    }

    /**
     * Resets all three inspection tokens, the session id and the stored secondary environment
     * result, so a later dispatch reads an empty token 1.
     */
    public void clearInspectTokens() {
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
        RegisterManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
    }

    /**
     * Fails with an empty code and message when mobile login is unavailable or the current
     * operator's verify switch is off. For example, operator 2 with its switch closed stops here.
     * Otherwise TokenCallback reports the prefetch result to the same callback.
     */
    public void checkSimAndVerify(PBActivity activity, final ResultCallback callback) {
        if (!PassportHelper.isMobileLoginAvailable(activity)) {
            String emptyValue = emptyValue();
            this.notifyFailure(emptyValue, emptyValue(), callback);
            return;
        } else {
            int simOperator = LoginFlow.get().getSimOperator();
            if (simOperator == 1 && !PassportSpUtils.isOpenCmccMobileVerify()) {
                this.notifyFailure(this.emptyValue(), this.emptyValue(), callback);
                return;
            }
            if (simOperator == 2 && !PassportSpUtils.isOpenCuccMobileVerify()) {
                this.notifyFailure(this.emptyValue(), this.emptyValue(), callback);
                return;
            }
            if (simOperator == 3 && !PassportSpUtils.isOpenCtccMobileVerify()) {
                this.notifyFailure(this.emptyValue(), this.emptyValue(), callback);
                return;
            }
            // An operator value other than 1, 2 or 3 passes all three checks and reaches the
            // prefetch.
            PassportHelper.prefetchMobilePhone2(activity, new TokenCallback(this,callback));
        }
    }

    /**
     * isOpenSdk chooses between MobileLoginManager and the sdkLogin authorizer. Both take the
     * operator and access code from LoginFlow, plus a callback that carries layout_type.
     */
    public void openSdkAuthorize(final PBActivity activity, int layout_type, final ResultCallback callback) {
        final int operator = LoginFlow.get().getSimOperator();
        String token = LoginFlow.get().getAccessCode();
        if (PassportApi2.client().sdkLogin().isOpenSdk()) {
            new MobileLoginManager().authorizeAsync(activity.getApplicationContext(), operator, token, 1, null, new AsyncTokenCallback(this, layout_type, callback));
        } else {
            PassportApi2.client().sdkLogin().mobileAuthorize(activity, operator, token, 1, null, new AsyncTokenCallbackAlt(this, layout_type, callback));
        }
    }

    void refreshEnvToken(String token, int layout_type, ResultCallback callback) {
        RegisterManager.getInstance().envCheckRefreshToken(token, layout_type, new ForwardResultCallback(this, callback));
    }

    public void postAsyncCheck(final String phone, final ResultCallback callback) {
        PassportApi2.basecore().asyncPost(new RetryRunnable(this, phone, callback));
    }

    public void postAsyncVerify(final String phone, final String token, final ResultCallback callback) {
        PassportApi2.basecore().asyncPost(new RetryRunnableWithArgs(this, token, phone, callback));
    }

    /**
     * A missing inspection token 1 becomes an empty string. Note that the request takes token
     * before code.
     */
    void verifyUserPhone(String phone, String code, String token, ResultCallback callback) {
        String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
        if (CommonUtils2.isEmpty(inspectToken1)) {
            inspectToken1 = "";
        }
        RegisterManager.getInstance().verifyUserPhoneNew(inspectToken1, phone, token, code, new ForwardResultCallbackAlt(this, callback));
    }

    /**
     * startVerify's argument becomes the token, with an empty phone and code. startVerifyWithSms
     * instead passes an empty token.
     */
    public void startVerify(PBActivity activity, String code) {
        dispatchVerify(activity, "", "", code);
    }

    public void startVerifyWithSms(PBActivity activity, String phone, String code) {
        dispatchVerify(activity, phone, code, "");
    }

    /**
     * Routes by the newUser and toBind flags. A value other than 0 or 1 matches no branch, so
     * nothing runs and the loading state is left as it was. Inspection token 1 goes to every
     * branch as the second token.
     */
    private void dispatchVerify(PBActivity activity, String phone, String code, String token) {
        VerifyPhoneResult verifyPhoneResult = LoginFlow.get().getVerifyPhoneResult();
        String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
        if (verifyPhoneResult.newUser == 0 && verifyPhoneResult.toBind == 1) { // if user exists but need to bind
            bindPhone(activity, true, phone, code, token, inspectToken1);
        } else if (verifyPhoneResult.newUser == 0 && verifyPhoneResult.toBind == 0) { // if user exists and does not need to bind
            verifyAccount(activity, phone, code, token, inspectToken1);
        } else if (verifyPhoneResult.newUser == 1 && verifyPhoneResult.toBind == 0) { // if user does not exist and does not need to bind
            showPhoneChoiceDialog(activity, phone, code, token, inspectToken1);
        } else if (verifyPhoneResult.newUser == 1 && verifyPhoneResult.toBind == 1) { // if user does not exist and needs to bind
            bindLogin(activity, phone, code, token, inspectToken1);
        }
    }

    /**
     * BindLoginCallback handles the result and finishes the activity on success.
     */
    final void bindLogin(final PBActivity activity, String phone, String code, String token, String secodToken) {
        activity.showLoginLoadingBar(null);
        RegisterManager.getInstance().bindLoginNew(phone, code, token, secodToken, new BindLoginCallback(this, activity));
    }

    private void bindPhone(final PBActivity activity, boolean showFailure, final String phone, final String code, final String token, final String secodToken) {
        activity.showLoginLoadingBar(null);
        RegisterManager.getInstance().bindPhoneNew(showFailure, phone, code, token, secodToken, "", new PhoneBindResultCallback(this, activity));
    }

    /**
     * False for a null or finishing activity. Callbacks use this check to skip UI work.
     */
    boolean isActivityAlive(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * Picks the next step after verification. When isFromPassport is 2 it jumps to page 6006 with
     * both flags false. Otherwise a login action of -2 jumps to page 6007 with both flags true,
     * and any other value finishes the activity.
     */
    void finishAfterVerify(PBActivity activity) {
        AccountFlowHelper.hideKeyboard(activity);
        if (LoginFlow.get().isFromPassport() == 2) {
            activity.jumpToPageId(6006, false, false, null);
        } else {
            int loginAction = LoginFlow.get().getLoginAction();
            if (loginAction == -2) {
                activity.jumpToPageId(6007, true, true, null);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Operators 1, 2 and 3 each select a protocol string. Any other value leaves it null, and the
     * view is not touched.
     */
    public void setProtocolText(PBActivity activity, TextView protocolView) {
        String protocolText = null;
        int simOperator = LoginFlow.get().getSimOperator();
        switch (simOperator) {
            case 3: {
                protocolText = activity.getString(R.string.psdk_protocol_witi_ctcc);
                break;
            }
            case 2: {
                protocolText = activity.getString(R.string.psdk_protocol_witi_cucc);
                break;
            }
            case 1: {
                protocolText = activity.getString(R.string.psdk_protocol_witi_cmcc);
                break;
            }
        }
        if (!TextUtils.isEmpty((CharSequence) protocolText)) {
            VerifyPhoneHelper.setLinkText(protocolView, protocolText);
        }
    }

    /**
     * The link color is the UI config's primary text color when set, otherwise the
     * PsdkUIController highlight color. Color.parseColor throws on a string it cannot parse.
     */
    public static void setLinkText(TextView protocolView, String text) {
        String highLightTextcolor = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        CommonUtils2.buildLinkText(protocolView, text, Color.parseColor(!TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorPrimary()) ?
                PassportApi2.uiconfig().getTextColorPrimary() : highLightTextcolor));
    }

    /**
     * Serves as both code and message for checkSimAndVerify failures, so callers see an empty
     * code.
     */
    final String emptyValue() {
        return "";
    }
}
