/*
 * Password-setting page shown after phone verification. onViewCreated stores the root view, reads
 * authCode, areaCode and phoneNumber from the activity's extra data, and finds the views. It then
 * wires the input watcher and the submit, skip, visibility and clear listeners, opens the keyboard
 * and sends the show pingback. Submitting shows a loading bar and sends the password field to
 * RegisterManager.setPassword with a RegisterRequestCallback. Back and exitPage either return to
 * the under-login page or finish the activity, depending on LoginFlow's login action.
 */
package app.login.verify;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.account.modifypwd.PwdStrengthPage;
import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import passport.core.PassportApi2;

// 设置密码页
public class SetPasswordFragment extends PwdStrengthPage {

    /** current password */
    String password;
    /**
     * authCode, areaCode and phoneNumber are filled only by readArguments. They stay null when the
     * extra data is not a Bundle or lacks the keys.
     */
    private String authCode;
    private String areaCode;
    private String phoneNumber;
    /**
     * Submit button that calls PasswordSubmitListener.
     */
    TextView submitButton;

    View strengthLayout;

    EditText passwordInput;

    ImageView clearButton;

    private CheckBox showPasswordCheck;
    private TextView setPwdText;

    private TextView skipButton;

    /**
     * Starts at 0 on every new fragment instance.
     */
    int strengthLevel = 0;

    /**
     * When true, onKeyDown skips the back pingback but still exits. It starts false.
     */
    boolean backReported = false;

    private void initViews() {
        // The strength views from the parent page are set up before this page's own views are
        // looked up.
        super.initStrengthViews();
        setPwdText = rootView.findViewById(R.id.tv_setPwd_text);
        passwordInput = rootView.findViewById(R.id.et_passwd);
        submitButton = rootView.findViewById(R.id.tv_submit);
        skipButton = rootView.findViewById(R.id.tv_skip);
        showPasswordCheck = rootView.findViewById(R.id.cb_show_passwd);
        strengthLayout = rootView.findViewById(R.id.registerStrengthLayout);
        clearButton = rootView.findViewById(R.id.img_delete_b);

        // The skip button is hidden unless the UI config allows skipping password setup.
        if (!PassportApi2.uiconfig().isShowSkipSetpassword()) {
            skipButton.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        Object data = activity.getExtraData();

        // A null or non-Bundle extra leaves the three fields untouched, so they stay null.
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle)data;
            authCode = bundle.getString("authCode");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    final void exitPage() {
        // Login action -2 returns to the UNDERLOGIN page with animation. Any other value finishes
        // the activity.
        if (LoginFlow.get().getLoginAction() == -2) {
            activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            activity.finish();
        }
    }

    private void bindListeners() {
        passwordInput.addTextChangedListener(new PasswordWatcher(this));

        submitButton.setOnClickListener(new PasswordSubmitListener(this));

        skipButton.setOnClickListener(new SkipPasswordListener(this));

        showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        // The initial visibility comes from UserBehavior.isPasswordShow(), and the input type is
        // set before the checkbox. The visibility listener is already bound, so setChecked(true)
        // also fires it when the state changes.
        boolean toShow = UserBehavior.isPasswordShow();
        if (toShow) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordCheck.setChecked(toShow);

        clearButton.setOnClickListener(new ClearPasswordListener(this));
    }

    final void submitPassword() {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // Sends the password field, not a fresh read of passwordInput. Whatever last assigned
        // password decides what is submitted. RegisterRequestCallback handles the result.
        RegisterManager.getInstance().setPassword(password, true, new RegisterRequestCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verification_setpwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be assigned before initViews, because every findViewById there goes
        // through it.
        rootView = view;

        // The arguments are read first and the views found before listeners are bound, since
        // bindListeners uses the fields initViews fills.
        readArguments();
        initViews();
        bindListeners();

        AccountFlowHelper.showKeyboard(passwordInput, activity);

        sendShowPingback();
    }


    @Override
    public String getPageName() {
        return "VerificationPhoneSetpwdUI";
    }

    @Override
    public String getPingbackRpage() {
        // Third-party login is checked first, so it wins when several flags are set. Password
        // login comes next, and the phone rpage is the fallback.
        if (LoginFlow.get().isThirdpartyLogin()) {
            return "ol_verification_setpwd";
        }
        if (LoginFlow.get().isPwdLogin()) {
            return "al_verification_setpwd";
        }
        return "verification_phone_setpwd";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always exits and consumes the key, and the pingback is skipped once
            // backReported is true. Every other key returns false, so it is handled elsewhere.
            if (!backReported) {
                PingbackSender.click("psprt_back", getPingbackRpage());
            }
            exitPage();
            return true;
        } else {
            return false;
        }
    }

}
