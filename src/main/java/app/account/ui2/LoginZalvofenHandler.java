/*
 * Routes login entry intents for the phone account activity and completes any authorization that
 * must follow a login. resolveResultCode and resolveRequestCode each return STATE_NONE when the
 * intent is not theirs. They return STATE_FIRST when the user is already logged in and the
 * follow-up runs now, or STATE_SECOND when a listener is left on the LoginFlow singleton to run
 * after login. The cburl path stores an AuthorizationCall in LoginFlow and launches
 * AuthorizationActivity; onActivityResult reads that same call back, acts on it and clears it.
 * resolveRequestCode also sets loggedIn for any /login link, and onStart later reads that flag to
 * decide whether to open the home page.
 */
package app.account.ui2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.interflow.core.LoginUISession;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;

import app.passport.editinfo.NicknameEditFragment;
import app.passport.editinfo.PhoneEditPersonalInfoUI;
import app.pendant.PendantHandleFragment;
import ui.phonechange.PhoneChangeFragment;
import account.security.ui.AccountSafetyFragment;
import account.security.ui.OnlineDeviceFragment;
import account.security.ui.PhoneNumberFragment;
import account.security.ui.PhoneOnlineDetailFragment;
import account.security.ui.PhonePrimaryDeviceUI;
import app.passport.verifydevice.VerifyDevicePage;
import app.passport.youthappeal.YouthAppealPage;
import app.passport.youthappeal.YouthIdentityInfoPage;
import app.login.ui.PhoneAccountPresenter;
import passport.core.PassportApi2;
import passport.core.PassportUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity;
import org.velreren.android.video.ui.account.sns.BaiduLoginUI;

public class LoginZalvofenHandler extends PhoneAccountPresenter {

    public LoginZalvofenHandler(PhoneAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Only intents carrying the session extra are handled. If the user is already logged in, the
     * authorization listener runs at once and the activity is closed with finish(0, 0). Otherwise
     * the same listener is registered with LoginFlow to run once login succeeds.
     */
    @Override
    public int resolveResultCode(Intent data) {
        LoginUISession session = LoginUISession.getInstance();

        if (session.hasAndSetZalvofenExtra(data)) {
            AuthorizationLoginListener listener = new AuthorizationLoginListener();
            if (PassportApi2.isLogin()) {
                listener.onLoginSuccess();
                activity.finish(0, 0);
                return STATE_FIRST;
            } else {
                LoginFlow.get().setOnLoginSuccessListener(listener);
                return STATE_SECOND;
            }
        } else {
            return STATE_NONE;
        }
    }

    @Override
    public int resolveRequestCode(Intent intent) {
        Uri uri = intent.getData();

        if (uri != null && "/login".equals(uri.getPath())) {
            loggedIn = true;
            String url = uri.getQueryParameter("cburl");
            // A callback on a host the passport does not trust is not opened.
            if (!TextUtils.isEmpty(url) && CommonParams.isTrustedH5Host(Uri.parse(url).getHost())) {
                if (PassportApi2.isLogin()) {
                    // Action 1 marks the cburl flow. The call is kept in LoginFlow so that
                    // onActivityResult can recover the url after AuthorizationActivity returns
                    // with REQUEST_CODE_PHONE.
                    AuthorizationCall call = new AuthorizationCall();
                    call.action = 1;
                    call.data = url;
                    LoginFlow.get().setAuthorizationCall(call);

                    Intent authIntent = new Intent(activity, AuthorizationActivity.class);
                    authIntent.putExtra("INTENT_LOGINCALL", call);
                    activity.startActivityForResult(authIntent, REQUEST_CODE_PHONE);

                    return STATE_FIRST;
                } else {
                    // The user is not logged in yet, so the listener holds the url and opens it
                    // only after login succeeds.
                    LoginFlow flow = LoginFlow.get();
                    flow.setOnLoginSuccessListener(new WebViewLoginListener(url));

                    return STATE_SECOND;
                }
            }
        }
        return STATE_NONE;
    }

    /**
     * Runs after a login started for the session extra. Action 3 carries the package name held by
     * LoginUISession to AuthorizationActivity.
     */
    private static class AuthorizationLoginListener extends OnLoginSuccessListener {
        @Override
        public void onLoginSuccess() {
            AuthorizationCall call = new AuthorizationCall();
            call.action = 3;
            call.data = LoginUISession.getInstance().packageName;

            Intent i = new Intent();
            i.setClassName(PassportApi2.app().getPackageName(), AuthorizationActivity.class
                    .getName());
            i.putExtra("INTENT_LOGINCALL", call);
            // The activity is started from the context returned by PassportApi2.app(). Outside an
            // Activity context, Android requires FLAG_ACTIVITY_NEW_TASK for startActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PassportApi2.app().startActivity(i);
        }
    }

    private static class WebViewLoginListener extends OnLoginSuccessListener {
        private String url;

        public WebViewLoginListener(String url) {
            super();
            this.url = url;
        }

        /**
         * Asks the passport client to open the saved cburl in a web view with a null title, using
         * the same bundle keys that onActivityResult builds.
         */
        @Override
        public void onLoginSuccess() {
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", url);
            PassportApi2.client().clientAction(bundle);
        }
    }

    @Override
    public void onPause() {
        PUIPageActivity pui = new WeakReference<PUIPageActivity>(activity).get();
        PhonePrimaryDeviceUI.launch(pui);
    }

    @Override
    public void onDestroy() {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", PassportUtils.getUserPhoneAreaCode());
        bundle.putString("phoneNumber", PassportUtils.getUserPhone());
        bundle.putInt("page_action_vcode", 4);
        activity.showPage(UiId.PHONENUMBER.ordinal(), bundle);
    }

    /**
     * Handles only a successful return from the AuthorizationActivity launched in
     * resolveRequestCode. If the call has action 1, its url is opened in a web view. The call is
     * then cleared from LoginFlow in either case, so a later result cannot reuse it, and the
     * activity finishes. Any other result leaves the stored call in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PHONE) {
            AuthorizationCall call = LoginFlow.get().getAuthorizationCall();

            if (call != null && call.action == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "webview");
                bundle.putString("title", null);
                bundle.putString("url", call.data);
                PassportApi2.client().clientAction(bundle);
            }
            LoginFlow.get().setAuthorizationCall(null);
            activity.finish(0, 0);
        }
    }

    /**
     * Registers a page class for each UiId ordinal, so later calls by page id can find one;
     * onDestroy, for example, shows UiId.PHONENUMBER. EDIT_NICKNAME_INFO_PAGE and
     * EDIT_SELFINTRO_PAGE both map to NicknameEditFragment.
     */
    @Override
    public void onResume() {
        activity.addPage(UiId.BAIDU_LOGIN.ordinal(), BaiduLoginUI.class);
        activity.addPage(UiId.UNDERLOGIN.ordinal(), AccountSafetyFragment.class);
        activity.addPage(UiId.PRIMARYDEVICE.ordinal(), PhonePrimaryDeviceUI.class);
        activity.addPage(UiId.PHONENUMBER.ordinal(), PhoneNumberFragment.class);

        activity.addPage(UiId.EDIT_PERSONAL_INFO.ordinal(), PhoneEditPersonalInfoUI.class);
        activity.addPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), NicknameEditFragment.class);
        activity.addPage(UiId.EDIT_SELFINTRO_PAGE.ordinal(), NicknameEditFragment.class);

        activity.addPage(UiId.CHANGE_PHONE.ordinal(), PhoneChangeFragment.class);
        activity.addPage(UiId.ONLINE_DEVICE.ordinal(), OnlineDeviceFragment.class);
        activity.addPage(UiId.ONLINE_DETAIL.ordinal(), PhoneOnlineDetailFragment.class);

        activity.addPage(UiId.VERIFY_PHONE_NUM.ordinal(), VerifyDevicePage.class);

        activity.addPage(UiId.PENDANT_UI_PAGE.ordinal(), PendantHandleFragment.class);
        activity.addPage(UiId.YOUTH_APPEAL_PAGE.ordinal(), YouthAppealPage.class);
        activity.addPage(UiId.YOUTH_VERIFY_PAGE.ordinal(), YouthIdentityInfoPage.class);
    }

    @Override
    public void onStart() {
        if (loggedIn) {
            // 确保只有activity在当前任务栈且只有一个实例时，才跳转至homepage
            ActivityManager am = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
            // At most 99 tasks are fetched. The loop looks only for the task whose id matches this
            // activity's, and it breaks once that task is found, whether or not the home page was
            // started.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(99);
            for (ActivityManager.RunningTaskInfo info : infos) {
                if (info.id == activity.getTaskId()) {
                    if (info.numActivities == 1) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("qiyimobile://self/res.madeindexpage"));
                        // setPackage limits resolution of the home-page URI to this app's own
                        // package.
                        intent.setPackage(activity.getPackageName());
                        activity.startActivity(intent);
                    }
                    break;
                }
            }
        }
    }
}
