/*
 * Page shown after a password-reset email has gone out: it displays the target address, runs a
 * 60-second resend countdown and sends the back key to the page the flow came from.
 * CountdownHandler ticks once a second through message 1. Each tick calls updateCountdown until
 * the count reaches zero, and then calls resetResendButton. The handler holds the fragment weakly,
 * so pending ticks do not keep it alive. resendEmail asks the passport API to send the email
 * again, and SendEmailCallback restarts the countdown if that fails.
 */
package app.account.modifypwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.register.RegisterManager;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import account.ui.page.PhoneBaseFragment;
import app.util.PingbackSender;
import passport.core.PassportApi2;

public class ModifyPwdEmailSentFragment extends PhoneBaseFragment {

    private TextView emailNameView;
    private TextView resendView;
    private TextView submitView;
    private CountdownHandler countdownHandler;

    private static class CountdownHandler extends Handler {
        private int secondsLeft;
        private WeakReference<ModifyPwdEmailSentFragment> fragmentRef;

        /**
         * Pending ticks are removed first so a restart never runs two countdowns at once; the
         * first tick is sent immediately, so the label shows 59 right away.
         */
        public void start() {
            removeMessages(1);
            this.secondsLeft = 60;
            sendEmptyMessage(1);
        }

        public CountdownHandler(ModifyPwdEmailSentFragment outer) {
            this.fragmentRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // Example: after start the label shows 59, 58 … 0 one second apart; the tick after
                // 0, about 60 seconds after start, resets the count and re-enables the resend
                // button.
                if (secondsLeft > 0) {
                    secondsLeft--;
                    ModifyPwdEmailSentFragment fragment = fragmentRef.get();
                    // If the fragment has been collected, no further tick is scheduled and the
                    // countdown simply stops.
                    if (fragment != null) {
                        fragment.updateCountdown(secondsLeft);
                        sendEmptyMessageDelayed(1, 1000L);
                    }
                } else {
                    secondsLeft = 60;
                    ModifyPwdEmailSentFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.resetResendButton();
                    }
                }
            }
        }
    }

    /**
     * Keeps the label disabled so it cannot be tapped while seconds remain.
     */
    private void updateCountdown(int secondsLeft) {
        resendView.setText(activity.getString(R.string.psdk_modify_pwd_emailsent_retip, secondsLeft));
        resendView.setEnabled(false);
    }

    /**
     * Creates the handler lazily on first use and restarts it from 60 each time; SendEmailCallback
     * also calls this when a resend fails.
     */
    final void startCountdown() {
        if (countdownHandler == null) {
            countdownHandler = new CountdownHandler(this);
        }
        countdownHandler.start();
    }

    private void initViews() {
        emailNameView = rootView.findViewById(R.id.tv_emailsent_name);
        resendView = rootView.findViewById(R.id.tv_emailsent_resend);
        submitView = rootView.findViewById(R.id.tv_submit);

        // The address stored by RegisterManager is put into the format string, and the result is
        // rendered as HTML, so markup in the resource is styled.
        String sentDisplay = String.format(getString(R.string.psdk_modify_pwd_emailsent_text2),
                RegisterManager.getInstance().getSendSuccessEmail());
        emailNameView.setText(Html.fromHtml(sentDisplay));
        resendView.setOnClickListener(new ModifyPwdPhoneUiListener(this));
        submitView.setOnClickListener(new GoToMilClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    public void onDestroyView() {
        // Drops pending ticks so the handler stops updating views that are being torn down.
        countdownHandler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initViews, which finds every child view through rootView.
        rootView = view;
        initViews();
        // Started after initViews so resendView is set before the first tick reaches
        // updateCountdown.
        startCountdown();
        sendShowPingback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after a pingback; other keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.click("psprt_back", getPingbackRpage());
            handleBack();
            return true;
        }
        return false;
    }

    /**
     * The destination depends on the from value of RegisterManager's modify-password call. When
     * logged in, 4 goes to the under-login page and anything else finishes the activity. When
     * logged out, 1, 2 and 3 go to the phone, re-password and mail login pages, and every other
     * value, 6 included, finishes the activity.
     */
    private void handleBack() {
        int pageAction = RegisterManager.getInstance().getModifyPwdCall().from;
        if (PassportApi2.isLogin()) {
            if (pageAction != 4) {
                activity.finish();
            } else {
                activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
            }
        } else {
            switch (pageAction) {
                case 1:
                    activity.showPageWithAnimation(UiId.LOGIN_PHONE.ordinal(), true, null);
                    return;
                case 2:
                    activity.showPageWithAnimation(UiId.LOGIN_REPWD.ordinal(), true, null);
                    return;
                case 3:
                    activity.showPageWithAnimation(UiId.LOGIN_MAIL.ordinal(), true, null);
                    return;
                default:
                    activity.finish();
                    return;
                case 6:
                    activity.finish();
                    return;
            }
        }
    }

    /**
     * Restores the resend label and enables it once the countdown has run out.
     */
    private void resetResendButton() {
        resendView.setText(R.string.psdk_modify_pwd_emailsent_resend);
        resendView.setEnabled(true);
    }

    /**
     * Shows a loading bar before the request; SendEmailCallback dismisses it on either outcome
     * while the fragment is still added.
     */
    final void resendEmail() {
        PingbackSender.click("iv_resent", getPingbackRpage());
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        PassportApi.sendVerifyEmail(RegisterManager.getInstance().getSendSuccessEmail(),
                new SendEmailCallback(this));
    }

    final String getMailUrl(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        String domain = email.split("@")[1];
        if ("gmail.com".equals(domain)) {
            domain = "google.com";
        }
        return "http://mail." + domain;
    }

    @Override
    public String getPageName() {
        return "ModifyPwdSentUI";
    }

    @Override
    public String getPingbackRpage() {
        return "al_findpwd_input_verification";
    }
}
