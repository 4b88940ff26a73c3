/*
 * Slide-up panel for entering a six-character payment password on a custom keypad. show reveals
 * it, binds the back and forgot-password handlers and opens the keypad; PwdKeyboardListener builds
 * the password in pwd and hands it to the callback when the keypad closes.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import com.iqiyi.finance.wrapper.ui.dialog.SlideLinearLayout;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

public class PwdDialog extends SlideLinearLayout {

    View rootView;

    View transparentLayout;

    private ImageView backButton;

    private TextView forgotView;

    LinearLayout keyboardLayout;

    private EditText codeInput;

    /**
     * Password buffer, replaced with an empty one whenever the keypad is created or clearInput
     * runs.
     */
    StringBuilder pwd;

    PwdVerifyCallback callback;

    public PwdDialog(Context context) {
        super(context);
        initViews();
    }

    public PwdDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PwdDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PwdDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.p_plus_verify_pwd_dialog,
                this);
        // Taps on the root view are consumed by it rather than passed to views beneath the panel.
        rootView.setClickable(true);
        transparentLayout = rootView.findViewById(ViewIds.transparent_layout);
        backButton = rootView.findViewById(ViewIds.phoneTopBack);
        keyboardLayout = rootView.findViewById(ViewIds.w_keyb_layout);
        codeInput = rootView.findViewById(ViewIds.edt_pwdinput);
        forgotView = rootView.findViewById(ViewIds.pwd_hint2);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        slideIn(transparentLayout,rootView);

        // New listeners are set on every show, replacing earlier ones.
        backButton.setOnClickListener(new PwdCloseListener(this));
        forgotView.setOnClickListener(new PwdForgotListener(this));
        showKeyboard();
    }

    public void showKeyboard() {
        if(codeInput != null && keyboardLayout != null){
            WCustomKeyBoardUtils.setKeyBoradListener(getContext(), codeInput, false, 6,new PwdKeyboardListener(this));
            codeInput.requestFocus();
        }
    }


    public void setOnVerifyPwdCallback(PwdVerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns early when already gone, so a second call does not replay the slide-out.
     */
    public void hideDialog() {
        if (getVisibility() == View.GONE)
            return;

        slideOut(transparentLayout, rootView);
        GoneOnSlideOutEnd.hideAfterSlideOut(this, rootView);
    }

    /**
     * Resets the field, the buffer and the keypad's digit boxes together so they stay in step;
     * skipped entirely when the input view is missing.
     */
    public void clearInput() {
        if (codeInput != null) {
            codeInput.setText("");
            pwd = new StringBuilder();
            WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwd);
        }
    }

    /**
     * onVerify receives the password only when exactly six characters were entered at keypad
     * dismissal.
     */
    public interface PwdVerifyCallback {

        void onVerify(String pwd);
    }
}
