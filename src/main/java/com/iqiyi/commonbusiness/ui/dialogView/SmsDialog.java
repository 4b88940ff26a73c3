/*
 * Slide-up panel for entering an SMS code for a bank card, showing the bank's icon and name and a
 * masked phone number. show fills the header, binds the back and resend handlers, starts a 60-step
 * countdown delivered to SmsCountdownHandler on the main looper, and opens the custom keypad
 * through SmsKeyboardCallback. Callers set SmsVerifyCallback to receive the code and resend
 * requests.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.timer.TimerScheduler;
import com.iqiyi.finance.wrapper.ui.dialog.SlideLinearLayout;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

public class SmsDialog extends SlideLinearLayout {

    SmsVerifyCallback callback;

    View rootView;

    View transparentLayout;

    private ImageView backButton;

    private TextView titleView;

    private ImageView bankIcon;

    private TextView bankNameView;

    private TextView descriptionView;

    LinearLayout keyboardLayout;

    EditText codeInput;

    TextView sendButton;

    /**
     * Entered code buffer, left to the package's helper classes; this class never assigns it.
     */
    StringBuilder code;

    /**
     * Bound to the main looper so countdown ticks reach the views on the UI thread.
     */
    private Handler countdownHandler = new SmsCountdownHandler(this, Looper.getMainLooper());

    public SmsDialog(Context context) {
        super(context);
        initViews();
    }

    public SmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmsDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.p_plus_verify_sms_dialog,
                this);
        transparentLayout = rootView.findViewById(ViewIds.transparent_layout);
        backButton = rootView.findViewById(ViewIds.phoneTopBack);
        titleView = rootView.findViewById(ViewIds.phoneTitle);
        bankIcon = rootView.findViewById(ViewIds.bankIcon);
        bankNameView = rootView.findViewById(ViewIds.bankName);
        descriptionView = rootView.findViewById(ViewIds.phoneText);
        keyboardLayout = rootView.findViewById(ViewIds.w_keyb_layout);
        codeInput = rootView.findViewById(ViewIds.edt_pwdinput);
        sendButton = rootView.findViewById(ViewIds.sendSms);
    }

    /**
     * A fresh resend listener is bound on every show.
     */
    private void bindResendClick() {
        sendButton.setOnClickListener(new SmsClearClickListener(this));
    }

    /**
     * isFromBankCard only picks the title; an empty iconTag, bankName or phone leaves that view as
     * it was.
     */
    public void show(boolean isFromBankCard, String iconTag, String bankName, String phone) {
        setVisibility(View.VISIBLE);
        slideIn(transparentLayout,rootView);
            if (isFromBankCard)
            titleView.setText(getContext().getString(StringIds.p_w_verify_card_info));
        else
            titleView.setText(getContext().getString(StringIds.p_input_msg_code_3));


        backButton.setOnClickListener(new SmsCloseListener(this));
        if (!BaseCoreUtil.isEmpty(iconTag)) {
            bankIcon.setTag(iconTag);
            FinanceImageLoader.loadImage(bankIcon);
        }
        if (!BaseCoreUtil.isEmpty(bankName))
            bankNameView.setText(bankName);
        if (!BaseCoreUtil.isEmpty(phone)) {
            // masks the middle digits of the phone number
           String tempPhone= phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            descriptionView.setText(getContext().getString(StringIds.w_plus_sms_content,tempPhone));
        }
        // The countdown starts only after the resend listener is bound.
        bindResendClick();
        startCountdown();
        showKeyboard();
    }

    public void showKeyboard() {
        if (codeInput != null && keyboardLayout != null) {
            WCustomKeyBoardUtils.setKeyBoradListener(getContext(), codeInput, false, 6,new SmsKeyboardCallback(this));
            codeInput.requestFocus();
        }
    }

    /**
     * Starts the 60-step timer without checking whether one is already running, and greys the send
     * button while it counts.
     */
    public void startCountdown() {
        TimerScheduler.start(1000, 1000, 60, countdownHandler);
        sendButton.setTextColor(Color.parseColor("#999999"));
    }

    public void setOnVerifySmsCallback(SmsVerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Slides the panel out, then GoneOnSlideOutEnd hides it once the animation ends.
     */
    public void hide() {
        slideOut(transparentLayout,rootView);
        GoneOnSlideOutEnd.hideAfterSlideOut(this, rootView);
    }

    /**
     * Delivery of onVerify and onResend is left to the helper listener classes; this class only
     * stores the callback.
     */
    public interface SmsVerifyCallback {

        void onVerify(String code);

        void onResend();
    }
}
