/*
 * Shows the screen where a user sets a password after registering or verifying a phone, and sends
 * the password either to the set-password request or along with a phone bind. onViewCreated reads
 * the Bundle extras into fields, finds the views, attaches the helper listeners and opens the
 * keyboard; the helper classes in this package reach back into the fragment's package-private
 * fields. pageAction drives most branches: 1 sets the password, any other value binds the phone,
 * with 9 passed as the bind flag. Back press, skip and the request callbacks end in
 * onPasswordSaved or exitPage.
 */
package app.account.phone;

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
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.account.modifypwd.PwdStrengthPage;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;

public class SetPasswordFragment extends PwdStrengthPage {
    /**
     * The text taken on submit, or empty when a back press binds without a password.
     */
    String password;
    EditText passwordInput;
    /**
     * Read from the extras; it is 0 when no Bundle was passed, which gives the bind title, hides
     * skip and uses the bn_set_pwd rpage.
     */
    int pageAction;
    TextView submitButton;
    ImageView deleteButton;
    private CheckBox showPasswordBox;
    private boolean baseLine;
    private String authCode;
    private String areaCode;
    private String phoneNumber;
    /**
     * True only after a bind failure with code P00183 and a message; onKeyDown reads it.
     */
    private boolean waitingBind;
    private TextView titleText;
    int passwordStrength = 0;
    /**
     * Set by the skip button so the back handling does not also send the psprt_back pingback.
     */
    boolean skipped = false;

    private TextView skipButton;

    public SetPasswordFragment() {
        this.waitingBind = false;
    }

    final void onPasswordSaved() {
        PassportUtils.setLoginType(0);

        int registerId;
        // Only registerid 1 shows the billboard and the extra toast; a missing extra reads as 0.
        if ((registerId = CommonUtils2.getIntExtra(this.activity.getIntent(), "registerid", 0)) == 1) {
            PassportApi2.client().showBillboard(this.activity);
            PToast.toast(this.activity, R.string.psdk_phone_my_account_vip_festival);
        }

        AccountFlowHelper.hideKeyboard(this.activity);
        // Both the isBaseLine extra and the stored preference must be true to go on to
        // personal-info editing; otherwise the page exits.
        if (this.baseLine && PassportSpUtils.isEditUserInfoAfterRegister()) {
            Bundle bundle;
            (bundle = new Bundle()).putBoolean("isBaseLine", this.baseLine);
            this.activity.showPageWithAnimation(UiId.EDIT_PERSONAL_INFO.ordinal(), true, bundle);
        } else {
            this.exitPage();
        }
    }

    private void initViews() {
        super.initStrengthViews();

        this.titleText = this.rootView.findViewById(R.id.tv_setPwd_text);
        this.passwordInput = this.rootView.findViewById(R.id.et_passwd);
        this.submitButton = this.rootView.findViewById(R.id.tv_submit);
        this.skipButton = this.rootView.findViewById(R.id.tv_skip);
        this.showPasswordBox = this.rootView.findViewById(R.id.cb_show_passwd);
        this.deleteButton = this.rootView.findViewById(R.id.img_delete_b);
        this.deleteButton.setOnClickListener(new ClearInputClickListener(this));
        // pageAction must already be read here, which is why readArguments runs before initViews.
        if (this.pageAction == 1) {
            this.titleText.setText(R.string.psdk_phone_my_account_reg_success);
            // After registration the skip button stays unless the UI config turns it off; in the
            // bind flow it is always hidden.
            if (!PassportApi2.uiconfig().isShowSkipSetpassword()) {
                this.skipButton.setVisibility(View.GONE);
            }
        } else {
            this.titleText.setText(R.string.psdk_phone_my_account_bind_success);
            this.skipButton.setVisibility(View.GONE);
        }

    }

    private void readArguments() {
        Object extraData;
        // Any extra that is not a Bundle leaves every field at its default, including null phone
        // data.
        if ((extraData = this.activity.getExtraData()) instanceof Bundle) {
            Bundle bundle = (Bundle) extraData;
            this.authCode = bundle.getString("authCode");
            this.areaCode = bundle.getString("areaCode");

            this.phoneNumber = bundle.getString("phoneNumber");
            this.pageAction = bundle.getInt("page_action_vcode");
            this.baseLine = bundle.getBoolean("isBaseLine");
        }

    }

    final void exitPage() {
        // A login action of -2 leads to the underlogin page; any other value finishes the
        // activity.
        if (LoginFlow.get().getLoginAction() == -2) {
            this.activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, (Bundle) null);
        } else {
            this.activity.finish();
        }
    }

    final void bindPhone2() {
        this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_tips_binding));
        this.setWaitingBind(false);
        // The first argument is true only for pageAction 9.
        RegisterManager.getInstance().bindPhone(this.pageAction == 9, this.areaCode, this.phoneNumber, this.authCode, this.password, new BindPhoneCallback(this));
    }

    private void bindListeners() {
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        this.submitButton.setOnClickListener(new SubmitClickListener(this));


        this.skipButton.setOnClickListener(new SkipClickListener(this));

        this.showPasswordBox.setOnCheckedChangeListener(new ShowPasswordListener(this));

        // 145: visible password text, 129: hidden password text
        boolean isShowPassword = UserBehavior.isPasswordShow();
        if (isShowPassword) {
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The listener is attached above, so setChecked(true) on the unchecked box fires
        // ShowPasswordListener, which sends psprt_swvisi and stores the preference again; false
        // fires nothing.
        this.showPasswordBox.setChecked(isShowPassword);
    }

    final void submitPassword() {
        this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
        this.setWaitingBind(false);
        RegisterManager.getInstance().setPassword(this.password, false, new SetPasswordCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_set_passwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initViews looks up its children, and the views must exist
        // before bindListeners uses them.
        this.rootView = view;
        this.readArguments();
        this.initViews();
        this.bindListeners();
        AccountFlowHelper.showKeyboard(this.passwordInput, this.activity);
        this.sendShowPingback();
    }

    @Override
    public String getPageName() {
        return "PhoneSettingPwdUI";
    }

    @Override
    public String getPingbackRpage() {
        // Example: pageAction 9 in a password login gives al_verification_setpwd.
        if (this.pageAction == 1) {
            return "set_pwd";
        } else if (this.pageAction == 9) {
            if (LoginFlow.get().isThirdpartyLogin()) {
                return "ol_verification_setpwd";
            } else {
                return LoginFlow.get().isPwdLogin() ? "al_verification_setpwd" : "verification_setpwd";
            }
        } else {
            return "bn_set_pwd";
        }
    }

    final void setWaitingBind(boolean waitingBind) {
        this.waitingBind = waitingBind;
    }

    final void setButtonsVisible(boolean visible) {
        if (visible) {
            // INVISIBLE rather than GONE keeps the bars' space, so the layout does not shift when
            // the text is cleared.
            this.strengthBarOne.setVisibility(View.VISIBLE);
            this.strengthBarTwo.setVisibility(View.VISIBLE);
            this.strengthBarThree.setVisibility(View.VISIBLE);
            this.strengthTipsView.setVisibility(View.VISIBLE);
        } else {
            this.strengthBarOne.setVisibility(View.INVISIBLE);
            this.strengthBarTwo.setVisibility(View.INVISIBLE);
            this.strengthBarThree.setVisibility(View.INVISIBLE);
            this.strengthTipsView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.skipped) {
                PingbackSender.click("psprt_back", this.getPingbackRpage());
            }

            // In the bind flow, back either finishes the activity after a P00183 failure or binds
            // the phone with an empty password; for 1 and 9 it moves on as if the password were
            // saved.
            if (this.pageAction != 1 && this.pageAction != 9) {
                if (this.waitingBind) {
                    this.activity.finish();
                } else {
                    this.password = "";
                    this.bindPhone2();
                }
            } else {
                this.onPasswordSaved();
            }

            // The back key is consumed in every branch; other keys return false.
            return true;
        } else {
            return false;
        }
    }
}
