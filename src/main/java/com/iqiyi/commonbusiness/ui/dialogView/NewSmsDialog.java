/*
 * Slide-up panel for entering a six-character SMS code on a custom keypad, with a resend button
 * that counts down. show fills the header, wires the resend button, starts a 60-step timer whose
 * ticks NewSmsCountdownHandler applies to the button, opens the keypad and animates the panel in.
 * NewSmsKeyboardListener collects digits into the code buffer and hands a complete code to the
 * callback when the keypad closes. The helper listener classes read and write the package-private
 * fields, so those fields are state shared with them.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import app.timer.TimerScheduler;
import com.iqiyi.finance.wrapper.ui.dialog.SlideLinearLayout;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

public class NewSmsDialog extends SlideLinearLayout {

    NewSmsVerifyCallback callback;

    View rootView;

    View transparentLayout;

    private ImageView backButton;

    private TextView titleView;

    private TextView bankNameView;

    private TextView descriptionView;

    LinearLayout keyboardLayout;

    EditText codeInput;

    TextView sendButton;

    TextView statusText;

    /**
     * Created afresh each time the keypad is built; null before that, which the dismiss handler
     * checks.
     */
    StringBuilder code;
    
    /**
     * Suffix shown after the remaining seconds; when empty, the button uses a string resource
     * instead.
     */
    String resendUnit;

    /**
     * Both colours stay 0 until their setters run; the tick handler uses unenableColor while
     * counting and defaultColor once done.
     */
    int defaultColor;

    int unenableColor;

    boolean tickedOnce;

    static final String TAG = "NewSmsDialog";

    /**
     * Bound to the main looper so timer ticks touch the views on the UI thread.
     */
    private Handler countdownHandler = new NewSmsCountdownHandler(this, Looper.getMainLooper());

    public NewSmsDialog(Context context) {
        super(context);
        initViews();
    }

    public NewSmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewSmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewSmsDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.p_plus_new_verify_sms_dialog,
                this);
        transparentLayout = rootView.findViewById(ViewIds.transparent_layout);
        backButton = rootView.findViewById(ViewIds.phoneTopBack);
        titleView = rootView.findViewById(ViewIds.phoneTitle);
        bankNameView = rootView.findViewById(ViewIds.bankName);
        descriptionView = rootView.findViewById(ViewIds.phoneText);
        keyboardLayout = rootView.findViewById(ViewIds.w_keyb_layout);
        codeInput = rootView.findViewById(ViewIds.edt_pwdinput);
        sendButton = rootView.findViewById(ViewIds.sendSms);
        statusText = rootView.findViewById(ViewIds.sms_status_text);
    }

    private void bindResendClick(final int time) {
        sendButton.setOnClickListener(new NewSmsResendListener(this, time));
    }

    private void showHeader(String title, String description) {
        setVisibility(View.VISIBLE);

        titleView.setText(title);
        backButton.setOnClickListener(new NewSmsDismissListener(this));
        descriptionView.setText(description);
    }

    /**
     * Header, resend wiring, countdown, keypad and slide-in run in this order each time.
     */
    public void show(final String title, final String description) {
        showHeader(title, description);
        initResendButton();
        startCountdown();
        showKeyboard();
        slideIn(transparentLayout,rootView);
    }

    public void showKeyboard() {
        if (codeInput != null && keyboardLayout != null) {
            WCustomKeyBoardUtils.setKeyBoradListener(getContext(), codeInput, false, 6, new NewSmsKeyboardListener(this));
            codeInput.requestFocus();
        }
    }

    private void initResendButton() {
        bindResendClick(60);
    }

    /**
     * Requests a 60-step countdown, the same length the resend click uses.
     */
    public void startCountdown() {
        startTimer(60);
    }

    /**
     * When the static TimerScheduler is already running the request is ignored, so a resend during
     * a countdown does not restart it.
     */
    public void startTimer(int time) {
        if (!TimerScheduler.isRunning()) {
            TimerScheduler.start(1000, 1000, time, countdownHandler);
        }
    }

    public void setOnVerifySmsCallback(final NewSmsVerifyCallback callback) {
        this.callback = callback;
    }

    public void setSendCodeTextDefaultColor(final int defaultColor){
        this.defaultColor = defaultColor;
    }

    public void setSendCodeTextUnenableColor(final int unenableColor){
        this.unenableColor = unenableColor;
    }


    /**
     * The timer is cancelled first so no later tick rewrites the button; GoneOnSlideOutEnd then
     * hides the view once the slide-out ends.
     */
    public void hideDialog() {


        TimerScheduler.cancel();
        slideOut(transparentLayout,rootView);
        GoneOnSlideOutEnd.hideAfterSlideOut(this, rootView);
    }

    public void clearInput() {
        if (codeInput != null)
            codeInput.setText("");
    }

    /**
     * The message stays visible until the next resend click hides it.
     */
    public void setExcpetionStatusSms(String text) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(text);
    }

    /**
     * onVerify gets the code only when it has six characters at keypad dismissal, immediately
     * followed by onKeyboardDismiss; onResend fires on each resend tap.
     */
    public interface NewSmsVerifyCallback {

        void onVerify(String code);

        void onResend();

        void onKeyboardCreated();

        void onKeyboardDismiss();

    }
    /**
     * Moves the root view up from one own height below its place over 500 ms; transparentView is
     * not used.
     */
    @Override
    public void slideIn(View transparentView, View alphaView) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        if(alphaView!=null)
        alphaView.startAnimation(animation);
    }

    /**
     * Mirror of slideIn: the root view moves down by its own height over 500 ms.
     */
    @Override
    public void slideOut(View transparentView, View alphaView) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        if(alphaView!=null)
            alphaView.startAnimation(animation);

    }
}
