/*
 * Starts the SMS code and account bind or unbind requests behind the account safety page and
 * routes each reply back into the UI. The public static methods build a callback and hand it to
 * RegisterManager or PassportExtraApi. Every bind and unbind call goes through createBindCallback,
 * which fixes the info id (29 or 4), the target state (50 with bindSns, 51 with unbindSns) and the
 * bind type (18 to 21). AuthCallback feeds an auth result into bindWithAuthBundle, and
 * SmsCodeCallback turns each SMS outcome into a toast, a verification step or the SMS verify page.
 */
package app.account.edit;

import android.os.Bundle;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;

import account.security.ui.AccountSafetyFragment;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import passport.core.PassportUtils;
import passport.login.LoginSession;

import app.passport.core.res.PsdkStringRes;

import java.lang.ref.SoftReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

public class SmsCodeHelper {

    public static class AuthCallback implements ICallback<Bundle> {
        /**
         * Held softly so a pending request does not keep the page or fragment reachable. A cleared
         * activity drops the reply, while a cleared fragment still lets the bind run, since
         * BindStateCallback skips the refresh when its fragment is null.
         */
        private SoftReference<PUIPageActivity> activityRef;
        private SoftReference<AccountSafetyFragment> callbackRef;

        public AuthCallback(PUIPageActivity activity, AccountSafetyFragment infoFragment) {
            activityRef = new SoftReference<>(activity);
            callbackRef = new SoftReference<>(infoFragment);
        }

        @Override
        public void onSuccess(Bundle authBundle) {
            PUIPageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A null bundle ends with the loading bar hidden and an auth error toast. Otherwise
            // the bar stays up until BindStateCallback hides it on the bind reply.
            if (authBundle == null) {
                activity.dismissLoadingBar();
                PToast.toast(activity, PsdkStringRes.psdk_auth_err);
            } else {
                bindWithAuthBundle(authBundle, activity, callbackRef.get());
            }
        }

        @Override
        public void onFailed(Object object) {
            PBActivity activity = activityRef.get();
            // Failure only hides the loading bar; no message is shown.
            if (activity == null) return;
            activity.dismissLoadingBar();
        }
    }

    private static class SmsCodeCallback implements GetSmsCodeCallback {
        String areaCode;
        int pageAction;
        String phone;
        /**
         * Strong reference, unlike AuthCallback; the null checks in each method only guard a null
         * passed to the constructor.
         */
        PBActivity activity;
        int smsAction;
        String sourceTag;

        @Override
        public void onFailed(String code, String msg) {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            CheckEnvResult result = LoginSession.getInstance().getCheckEnvResult();
            // P00223 starts secure detection unless the env check level is 3, using request code
            // pageAction + 3456 (for example, 20 becomes 3476) and passing smsAction along. Any
            // other code, or level 3, shows the server message.
            if ("P00223".equals(code) && result.getLevel() != 3) {
                // start to secure detect
                AccountFlowHelper.startSecureDetect(activity, null, pageAction + 3456, result.getToken(), smsAction);
            } else {
                PToast.toast(activity, msg);
            }
        }

        @Override
        public void onNeedVcode(String token) {
            if (activity == null) {
                return;
            }
            // The token is not used; this reply only hides the loading bar.
            activity.dismissLoadingBar();
        }

        @Override
        public void onNetworkError(Object object) {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSlideVerification() {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            // Logs the click with the caller's sourceTag and opens captcha verification with the
            // same pageAction + 3456 request code.
            PingbackSender.click("psprt_P00107", sourceTag);
            AccountFlowHelper.startCaptchaVerify(activity, null, pageAction + 3456);
        }

        @Override
        public void onSuccess() {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            AccountFlowHelper.hideKeyboard(activity);

            // The verify page receives the phone, area code and pageAction under these keys.
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phone);
            bundle.putString("areaCode", areaCode);
            bundle.putInt("page_action_vcode", pageAction);
            activity.jumpToSmsVerifyPage(activity, 36, true, bundle);
        }

        @Override
        public void onVerifyUpSMS() {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.click("psprt_P00174", sourceTag);
            PToast.toast(activity, R.string.psdk_sms_over_limit_tips);
        }

        private SmsCodeCallback(PBActivity activity, String phone, String areaCode, final int smsAction, int pageAction, String sourceTag) {
            this.activity = activity;
            this.phone = phone;
            this.areaCode = areaCode;
            this.smsAction = smsAction;
            this.pageAction = pageAction;
            this.sourceTag = sourceTag;
        }
    }

    public static void requestAccountSmsCode(final int smsAction, final int pageAction, PUIPageActivity activity) {
        // Uses the stored user's phone and area code and tags the callback with setting_account;
        // BindStateCallback calls this when a bind reply is false.
        String phone = PassportUtils.getUserPhone();
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        SmsCodeCallback smsCodeCallback = new SmsCodeCallback(activity, phone, areaCode, smsAction, pageAction, "setting_account");
        RegisterManager.getInstance().getSmsCode(smsAction, phone, areaCode, smsCodeCallback);
    }

    public static void requestBindPhone(PUIPageActivity activity, AccountSafetyFragment infoFragment) {
        PassportExtraApi.unbindSns(
                29,
                createBindCallback(activity, infoFragment, 29,
                        51, 20));
    }

    public static void requestSmsCodeWithSlideToken(PBActivity activity, String phone, String slideToken,
                                                    final int smsAction, int pageAction, String sourceTag) {
        // The caller supplies the phone and slide token, but the area code still comes from the
        // stored user.
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        SmsCodeCallback smsCallback = new SmsCodeCallback(activity, phone, areaCode, smsAction, pageAction, sourceTag);
        RegisterManager.getInstance().getSmsCodeWithSlideToken(smsAction, phone, areaCode, slideToken, smsCallback);
    }

    public static void bindWithToken(String smsToken, PUIPageActivity activity, AccountSafetyFragment infoFragment) {
        // Type 29 with the three third-party fields empty and only the SMS token set; the callback
        // records state 50 and bind type 18.
        PassportExtraApi.bindSns(
                29,
                "",
                "",
                "",
                smsToken,
                createBindCallback(activity, infoFragment, 29,
                        50, 18));
    }

    public static void bindWithAuthBundle(Bundle authBundle, PUIPageActivity activity, AccountSafetyFragment infoFragment) {
        // Type 4 takes uid, access_token and expires_in from the auth bundle, with an empty SMS
        // token; Bundle.getString yields null for a missing key.
        PassportExtraApi.bindSns(4,
                authBundle.getString("uid"),
                authBundle.getString("access_token"),
                authBundle.getString("expires_in"),
                "",
                createBindCallback(activity, infoFragment, 4,
                        50, 19));
    }

    public static void bindWithSession(PUIPageActivity activity, AccountSafetyFragment infoFragment) {

        PassportExtraApi.unbindSns(
                4,
                createBindCallback(activity, infoFragment, 4,
                        51, 21));
    }

    private static ICallback<Boolean> createBindCallback(PUIPageActivity activity, AccountSafetyFragment infoFragment, int type, final int state, int bindType) {
        // Argument order differs from the constructor: type becomes infoId and bindType moves
        // ahead. So createBindCallback(a, f, 29, 51, 20) builds a callback with bindType 20,
        // infoId 29 and targetState 51.
        return new BindStateCallback(activity, bindType, type, state, infoFragment);
    }
}
