/*
 * Lets the user set a password during phone verification, and then leaves the flow. It takes an
 * optional Bundle from the activity, binds the views and attaches listeners. Each edit
 * recalculates the strength, which is kept in a field, and updates the clear icon, the submit
 * button and the strength row. Submit checks the length and checkPasswdValid, then calls
 * RegisterManager.setPassword. That call's callback reads the stored strength for logging and, on
 * success, calls exitPage. The back key calls exitPage too, and the skipped flag set by the skip
 * button keeps the back click from being logged.
 */
package org.velreren.android.video.ui.account.verification;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterHelper;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.modifypwd.AbsModifyPwdUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class VerificationPhoneSetpwdUI extends AbsModifyPwdUI {

    public static final String TAG = "VerificationPhoneSetpwdUI";

    private TextView setPwdTitle;
    private TextView submitView;
    private TextView skipView;
    private EditText passwordInput;
    private CheckBox showPasswordCheckBox;
    private View strengthLayout;
    private ImageView clearButton;

    /**
     * Rewritten on every text change and read only in the success callback, where 1, 2 and 3 each
     * log a different event and any other value logs nothing.
     */
    private int passwordStrength = 0;
    private String password;
    /**
     * Set just before the skip button sends a back key, so that if that key reaches onKeyDown the
     * back click is not logged a second time.
     */
    private boolean skipped = false;

    private String authCode;
    private String areaCode;
    private String phoneNumber;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_setpwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;
        // includeView must be assigned before initViews, since every findViewById goes through it.
        // bindListeners must follow initViews, or the view fields it uses would still be null.
        loadTransformData();
        initViews();
        bindListeners();
        CommonUtils2.showSoftKeyboard(passwordInput, mActivity);
        onUICreated();
    }

    private void initViews() {
        super.initView();

        setPwdTitle = (TextView) (includeView.findViewById(R.id.tv_setPwd_text));
        passwordInput = (EditText) (includeView.findViewById(R.id.et_passwd));
        submitView = (TextView) (includeView.findViewById(R.id.tv_submit));
        skipView = (TextView) (includeView.findViewById(R.id.tv_skip));
        showPasswordCheckBox = (CheckBox) (includeView.findViewById(R.id.cb_show_passwd));
        strengthLayout = includeView.findViewById(R.id.registerStrengthLayout);
        clearButton = (ImageView) (includeView.findViewById(R.id.img_delete_b));
        // The skip button shows only when the UI config enables it. Otherwise it is GONE and takes
        // no space.
        if (!PL.uiconfig().isShowSkipSetpassword()) {
            skipView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength is computed from the field's full current text rather than from the
                // changed range, so it always matches what is shown.
                passwordStrength = RegisterHelper.judgePasswdStrength(passwordInput.getText().toString());
                setPwdStrength(passwordStrength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // s is null-checked before it is measured. With a 21-character input, submit is
                // disabled while the strength row stays visible.
                if (s != null) {
                    // submit is allowed for 1 to 20 characters
                    boolean valid =
                            s.toString().length() > 0 && s.toString().length() < 21;
                    submitView.setEnabled(valid);
                    // INVISIBLE rather than GONE keeps the strength row's space, so the layout
                    // does not jump when the field is emptied.
                    if (s.toString().length() > 0) {
                        strengthLayout.setVisibility(View.VISIBLE);
                    } else {
                        strengthLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field because submitPassword reads it instead of taking an argument.
                password = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    // The button is already enabled from 1 character, so short input is rejected
                    // here. For example, 5 characters gets a toast and stops, while 8 to 20
                    // characters go on to checkPasswdValid, whose non-null result is an error text
                    // shown in a dialog.
                    if (password.length() < 8) {
                        PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu", getRpage());
                        PToast.toast(mActivity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                        return;
                    }
                    String err = checkPasswdValid(password);
                    if (err != null) {
                        ConfirmDialog.show(mActivity, err, null, "");
                        return;
                    }
                    submitPassword();
                } else {
                    PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu", getRpage());
                    String msg = mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);
                    ConfirmDialog.show(mActivity, msg, null, "");
                }
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassportPingback.click("skipsetpwd", getRpage());
                skipped = true;
                mActivity.sendBackKey();
            }
        });

        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PassportPingback.click("psprt_swvisi", getRpage());
                    // The visible-password variation shows the characters in plain text, and the
                    // other branch masks them again.
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // Moves the cursor back to the end after the input type changes, so further typing
                // appends.
                passwordInput.setSelection(passwordInput.length());
                // Stores the choice so the next page that reads UserBehavior.isPasswordShow starts
                // in the same mode.
                UserBehavior.setPasswordShow(isChecked);
            }
        });

        // Applies the stored preference before the checkbox is synced. If setChecked changes the
        // box's state, the listener above also runs: it logs a click, applies the same input type
        // again and writes back the same preference.
        boolean defaultShowPassword = UserBehavior.isPasswordShow();
        if (defaultShowPassword) {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordCheckBox.setChecked(defaultShowPassword);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordInput.setText(null);
            }
        });
    }

    /**
     * Login action 0 swaps this page for the UNDERLOGIN page. Any other value finishes the whole
     * activity. Both a successful submit and the back key come here.
     */
    private void exitPage() {
        if (LoginFlow.get().getLoginAction() == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }
    }

    private void submitPassword() {
        // The loading bar is shown before the request. Each of the three callbacks below dismisses
        // it only while the fragment is still added.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().setPassword(password, true, new RequestCallback() {
            @Override
            public void onSuccess() {
                // Recorded before the isAdded check, so the last login way is saved even if the
                // page was removed while the request ran.
                UserBehavior.setLastLoginWay("LoginByPhoneUI");
                if (isAdded()) {
                    mActivity.dismissLoadingBar();

                    switch (passwordStrength) {
                        case 1:
                            PassportPingback.click("setpwd_weak", getRpage());
                            break;
                        case 2:
                            PassportPingback.click("setpwd_medium", getRpage());
                            break;
                        case 3:
                            PassportPingback.click("setpwd_strong", getRpage());
                            break;
                    }

                    exitPage();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failure is logged with its code and shown in a dialog with the message and
                // code.
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    ConfirmDialog.show(mActivity, msg, code, getRpage());

                    // Only this code adds an extra show event, named by the current login flow. If
                    // the flow is neither third-party nor password login, nothing extra is logged.
                    if ("P00148".equals(code)) {
                        if (LoginFlow.get().isThirdpartyLogin()) {
                            PassportPingback.show("ol_verification_setrskpwd");
                        } else if (LoginFlow.get().isPwdLogin()) {
                            PassportPingback.show("al_verification_setrskpwd");
                        }
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    @Override
    protected String getPageTag() {
        return "VerificationPhoneSetpwdUI";
    }

    @Override
    protected String getRpage() {
        // Third-party login is checked first, so if both flags are set, the third-party page name
        // wins.
        if (LoginFlow.get().isThirdpartyLogin()) {
            return "ol_verification_setpwd";
        } else if (LoginFlow.get().isPwdLogin()) {
            return "al_verification_setpwd";
        } else {
            return "verification_phone_setpwd";
        }
    }

    private void loadTransformData() {
        Object obj = mActivity.getTransformData();
        // A missing or non-Bundle value leaves the three fields null.
        if (obj != null && (obj instanceof Bundle)) {
            Bundle data = (Bundle) obj;
            authCode = data.getString("authCode");
            areaCode = data.getString("areaCode");
            phoneNumber = data.getString("phoneNumber");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and routed through exitPage instead of the
        // default back handling. Every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!skipped) {
                PassportPingback.click("psprt_back", getRpage());
            }
            exitPage();
            return true;
        }
        return false;
    }
}
