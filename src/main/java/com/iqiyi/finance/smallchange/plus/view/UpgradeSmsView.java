/*
 * A layout for the SMS-code step. show(mob) displays the masked phone, attaches a 6-digit custom
 * keyboard to the code input, wires the hint's click listener and starts the countdown timer. The
 * countdown handler, keyboard listener and hint listener are each built with this view. The
 * package-visible fields hintView, pwdInput, keyboardLayout and smsCode are open to them, and
 * callback carries the code and resend requests outward.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

import app.timer.TimerScheduler;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.core.plus.R;

public class UpgradeSmsView extends LinearLayout {
    private View contentView;
    private TextView titleView;
    TextView hintView;
    EditText pwdInput;
    LinearLayout keyboardLayout;
    /**
     * Null until resetInput creates an empty buffer.
     */
    StringBuilder smsCode;

    UpgradeSmsCallback callback;

    public interface UpgradeSmsCallback {
        void onInputComplete(String code);
        void onResend();
    }

    public void setOnUpgradeSmsCallback(UpgradeSmsCallback cb) {
        callback = cb;
    }

    public UpgradeSmsView(Context context) {
        super(context);
        initViews();
    }

    public UpgradeSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpgradeSmsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public UpgradeSmsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_plus_upgrade_step_three, this);
        titleView = contentView.findViewById(R.id.plus_title);
        hintView = contentView.findViewById(R.id.plus_hint);
        keyboardLayout = contentView.findViewById(R.id.w_keyb_layout);
        pwdInput = findViewById(R.id.edt_pwdinput);
    }

    /**
     * Bound to the main looper, so its messages run on the UI thread.
     */
    private Handler countdownHandler = new UpgradeSmsCountdownHandler(this, Looper.getMainLooper());

    private void bindResend() {
        hintView.setOnClickListener(new UpgradeSmsClearListener(this));
    }

    /**
     * Each call restarts the countdown and rebinds the listeners.
     */
    public void show(String mob) {
        this.setVisibility(VISIBLE);
        showMaskedPhone(mob);
        showKeyboard();
        bindResend();
        startCountdown();
    }

    /**
     * Keeps the first 3 and the last characters from index 7, so "12345678901" shows as
     * "123****8901". A non-empty number shorter than 7 characters would make substring throw.
     */
    private void showMaskedPhone(String mob) {
        if (!BaseCoreUtil.isEmpty(mob)) {
            titleView.setText(getContext().getString(R.string.p_w_send_bank_phone_sms,
                    mob.substring(0, 3) + "****" + mob.substring(7, mob.length())));
            titleView.setFocusable(false);
        }
    }

    public void showKeyboard() {
        if (pwdInput != null && keyboardLayout != null) {
            // The keyboard is limited to 6 characters. Nothing happens if either view was not
            // found.
            WCustomKeyBoardUtils.setKeyBoradListener(getContext(), pwdInput, false, 6, new UpgradeSmsKeyboardListener(this));
            pwdInput.requestFocus();
        }
    }

    public void startCountdown() {
        TimerScheduler.start(1000, 1000, 60, countdownHandler);
        hintView.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Replaces the buffer, then redraws the digit boxes from it, which empties them.
     */
    public void resetInput() {
        smsCode = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, smsCode);
    }

    /**
     * Also dismisses the custom keyboard so it does not outlive the hidden view.
     */
    public void hide() {
        this.setVisibility(GONE);
        WCustomKeyBoardUtils.dismissKeyBoard();
    }
}
