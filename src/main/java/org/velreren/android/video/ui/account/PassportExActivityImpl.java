/*
 * Working variant of the activity extension. Two entry checks classify incoming intents: one for a
 * session extra that leads to the authorization page, one for an app-link "/login" URI that leads
 * to a callback web page, each either acting at once when logged in or deferring through a
 * LoginFlow login listener. The authorization result returns through onActivityResult, which reads
 * the call stored in LoginFlow, opens the web page and clears it. The remaining methods open
 * phone-number and main-device pages and register the activity's UI page classes.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.zalvofen.core.LoginUISession;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.utils.PToast;

import java.lang.ref.WeakReference;
import java.util.List;

import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.editinfo.PhoneEditPersonalInfoUI;
import org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity;
import org.velreren.android.video.ui.account.mdevice.PhoneAccountProtectUI;
import org.velreren.android.video.ui.account.mdevice.PhoneNumberUI;
import org.velreren.android.video.ui.account.mdevice.PhonePrimaryDeviceUI;
import org.velreren.android.video.ui.account.mdevice.PhoneTrustDeviceUI;
import org.velreren.android.video.ui.account.mdevice.PhoneUnderLoginUI;
import org.velreren.android.video.ui.account.register.PhoneNumberChangeUI;
import org.velreren.android.video.ui.account.sns.BaiduLoginUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifyPhoneNum;

public class PassportExActivityImpl extends PassportExActivityAbs {

    public PassportExActivityImpl(PhoneAccountActivity activity) {
        mActivity = activity;
    }

    @Override
    public int getZalvofenAciton(Intent intent) {
        // Only intents that the shared LoginUISession accepts are treated as authorization jumps;
        // anything else returns IF_ACTION_OFF.
        if (LoginUISession.getInstance().hasAndSetZalvofenExtra(intent)) {
            OnLoginSuccessListener listener = new Jump2AuthorizationWhenLogin();
            if (PL.isLogin()) {
                // Already logged in: the listener fires immediately to open the authorization
                // page, and this activity closes itself before returning IF_ACTION_LOGIN.
                listener.onLoginSuccess();
                mActivity.finish(0, 0);
                return IF_ACTION_LOGIN;
            } else {
                // Not logged in: LoginFlow keeps the listener so the authorization page opens only
                // after a later successful login; IF_ACTION_UNLOGIN tells onCreate to do nothing
                // else.
                LoginFlow.get().setOnLoginSuccessListener(listener);
                return IF_ACTION_UNLOGIN;
            }
        } else {
            return IF_ACTION_OFF;
        }
    }

    @Override
    public int getUriAciton(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getPath();
            // Only an exact "/login" path counts, and the flag is set before the callback check,
            // so finish treats the entry as an app link even when cburl is rejected and the method
            // returns IF_ACTION_OFF.
            if ("/login".equals(path)) {
                isFromAppLinks = true;
                String argUrl = uri.getQueryParameter("cburl");
                // A callback on a host the passport does not trust is not opened.
                if (!TextUtils.isEmpty(argUrl) && CommonParams.isTrustedH5Host(Uri.parse(argUrl).getHost())) {
                    if (PL.isLogin()) {
                        AuthorizationCall call = new AuthorizationCall();
                        call.action = 1;
                        call.data = argUrl;
                        LoginFlow.get().setAuthorizationCall(call);
                        Intent newIntent = new Intent(mActivity, AuthorizationActivity.class);
                        newIntent.putExtra("INTENT_LOGINCALL", call);
                        mActivity.startActivityForResult(newIntent, REQUEST_CODE_AUTHORIZATION);
                        return IF_ACTION_LOGIN;
                    } else {
                        // When logged out, the later login success opens the callback URL in a web
                        // view directly, without passing through the authorization page.
                        OnLoginSuccessListener listener = new Jump2WebviewWhenLogin(argUrl);
                        LoginFlow.get().setOnLoginSuccessListener(listener);
                        return IF_ACTION_UNLOGIN;
                    }
                }
            }
        }
        return IF_ACTION_OFF;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other result is ignored, leaving the activity open and any stored call in
        // LoginFlow.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_AUTHORIZATION) {
            AuthorizationCall authorizationCall = LoginFlow.get().getAuthorizationCall();
            // Action 1 marks a call made by getUriAciton; its data is the callback URL, handed to
            // the client as a webview action.
            if (authorizationCall != null && authorizationCall.action == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "webview");
                bundle.putString("title", null);
                bundle.putString("url", authorizationCall.data);
                PL.client().clientAction(bundle);
            }
            // The call is cleared whatever its action was, so a later result cannot reuse it.
            LoginFlow.get().setAuthorizationCall(null);
            mActivity.finish(0, 0);
        }
    }

    @Override
    public void finish() {
        // Only app-link entries are checked; if this activity is the only one in its task, the
        // app's index page is started through its own deep link in a new task.
        if (isFromAppLinks) {
            ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // Up to 99 running tasks are scanned for the one with this activity's task id; the
            // loop stops at the first match.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(99);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.id == mActivity.getTaskId()) {
                    if (task.numActivities == 1) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("qiyimobile://self/res.madeindexpage"));
                        intent.setPackage(mActivity.getPackageName());
                        mActivity.startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same arguments as openPhoneNumberH5Page except page_action_vcode, 5 here and 4 there, which
     * the PHONENUMBER page receives to choose its behaviour.
     */
    @Override
    public void openChangePhonePage() {
        Bundle args = new Bundle();
        args.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        args.putString("phoneNumber", PassportUtil.getUserPhone());
        args.putInt("page_action_vcode", 5);
        mActivity.openUIPage(UiId.PHONENUMBER.ordinal(), args);
    }

    @Override
    public void openPhoneNumberH5Page() {
        Bundle args = new Bundle();
        args.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        args.putString("phoneNumber", PassportUtil.getUserPhone());
        args.putInt("page_action_vcode", 4);
        mActivity.openUIPage(UiId.PHONENUMBER.ordinal(), args);
    }

    /**
     * Maps each UiId ordinal to its page class; PHONENUMBER must be registered here for
     * openChangePhonePage and openPhoneNumberH5Page to open it.
     */
    @Override
    public void initUiMap() {
        mActivity.registerUIPage(UiId.BAIDU_LOGIN.ordinal(), BaiduLoginUI.class);
        mActivity.registerUIPage(UiId.UNDERLOGIN.ordinal(), PhoneUnderLoginUI.class);
        mActivity.registerUIPage(UiId.PRIMARYDEVICE.ordinal(), PhonePrimaryDeviceUI.class);
        mActivity.registerUIPage(UiId.PHONENUMBER.ordinal(), PhoneNumberUI.class);
        mActivity.registerUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), PhoneEditPersonalInfoUI.class);
        mActivity.registerUIPage(UiId.CHANGE_PHONE.ordinal(), PhoneNumberChangeUI.class);
        mActivity.registerUIPage(UiId.ACCOUNT_PROTECT.ordinal(), PhoneAccountProtectUI.class);
        mActivity.registerUIPage(UiId.TRUST_DEVICE.ordinal(), PhoneTrustDeviceUI.class);
        mActivity.registerUIPage(UiId.VERIFY_PHONE_NUM.ordinal(), PhoneVerifyPhoneNum.class);
    }

    @Override
    public void openMainDevicePage() {
        // The new page and the toast get the activity through this weak reference, while
        // loading-bar and finish calls still use mActivity directly.
        final WeakReference<PhoneAccountActivity> activityWeakReference = new WeakReference(mActivity);
        // The loading bar stays until the request reaches either the success or the failure
        // branch, each of which dismisses it.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        MdeviceApi.getMdeviceInfo(new ICallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback is untyped, so the result is cast to MdeviceInfo here.
                handleMdeviceInfo((MdeviceInfo) o);
            }

            public void handleMdeviceInfo(MdeviceInfo obj) {
                MdeviceInfo mdeviceInfo = obj;
                // A null result is handled exactly like a network failure: toast and close the
                // activity.
                if (mdeviceInfo == null) {
                    onFailed(null);
                } else {
                    // The info is cached first and the page is given the cached copy, so later
                    // readers of MdeviceCache see the same data.
                    MdeviceCache.get().setMdeviceInfo(mdeviceInfo);
                    mActivity.dismissLoadingBar();
                    PhonePrimaryDeviceUI.toPrimaryDeviceUI(activityWeakReference.get(), MdeviceCache.get().getMdeviceInfo());
                }
            }

            @Override
            public void onFailed(Object object) {
                mActivity.dismissLoadingBar();
                // The activity finishes after the toast, so a failed lookup never leaves the
                // caller on an empty page.
                PToast.toast(activityWeakReference.get(), R.string.psdk_tips_network_fail_and_try);
                mActivity.finish();
            }
        });
    }

    // 跳转到webview
    private static class Jump2WebviewWhenLogin extends OnLoginSuccessListener {
        /**
         * The callback URL that getUriAciton has already checked against the trusted hosts.
         */
        private String url;

        public Jump2WebviewWhenLogin(String url) {
            this.url = url;
        }

        @Override
        public void onLoginSuccess() {
            // Same webview bundle that onActivityResult sends, with a null title.
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", url);
            PL.client().clientAction(bundle);
        }
    }

    /**
     * Started from the application context rather than an activity, which is why the intent needs
     * FLAG_ACTIVITY_NEW_TASK; the call uses action 3 and carries the package name held by
     * LoginUISession.
     */
    private static class Jump2AuthorizationWhenLogin extends OnLoginSuccessListener {
        /**
         * 跳转授权页面
         */
        @Override
        public void onLoginSuccess() {
            AuthorizationCall call = new AuthorizationCall();
            call.action = 3;
            call.data = LoginUISession.getInstance().packageName;
            Intent intent = new Intent();
            intent.setClassName(PL.app().getPackageName(), AuthorizationActivity.class.getName());
            intent.putExtra("INTENT_LOGINCALL", call);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PL.app().startActivity(intent);
        }
    }

}
