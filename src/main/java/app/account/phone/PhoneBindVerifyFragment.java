/*
 * Phone-binding page that first tries to bind the device's own number and falls back to manual
 * entry. On view creation it binds views, restores the region, reads inspect mode and page action,
 * and starts a SIM check; SetPhoneCallback sends the bind request with the returned token and
 * SetPhoneRequestCallback picks the next layout. Three layouts, manual, own-number and forbidden,
 * are switched by showNormalVerify, showBindPhoneReason and showForbidden. verifyToken is shared
 * with the callbacks: it is set on a successful check and cleared whenever manual entry is shown.
 */
package app.account.phone;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;

import account.inspection.InspectAction;
import account.inspection.InspectHelper;
import app.account.ui.AccountFlowHelper;
import app.login.verify.VerifyPhoneHelper;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.login.xiaomi.RegisterCodeMapper;
import psdk.ui.dialog.PassportDialogs;

/**
 * 绑定手机号页面
 * 可输入手机号接收短信验证码，或对本机号码进行一键验证
 *
 */
public class PhoneBindVerifyFragment extends PhoneSmsBaseFragment implements View.OnClickListener {
    private View mobileVerifyLayout;
    private View normalVerifyLayout;
    private TextView tipsView;
    private TextView securePhoneView;
    private TextView onKeyVerifyView;
    private TextView protocolView;
    private TextView changeAccountView;
    private ViewStub forbiddenStub;
    /**
     * Package-visible so SetPhoneCallback can store the check result and SecureVerifyCallback can
     * read it; it is an empty string after showNormalVerify.
     */
    String verifyToken;
    private VerifyPhoneHelper secureHelper;
    /**
     * When true, submit requests the code through InspectHelper instead of the shared SMS path,
     * and manual entry gets the inspect submit label.
     */
    private boolean inspectMode;
    /**
     * Read from the same argument bundle as inspectMode and saved beside it.
     */
    private int pageAction;

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public void onClick(View v) {
        // One handler covers submit, the switch-to-manual link and the one-key button, matched by
        // view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.click("ar_register", this.getPingbackRpage());
            if (inspectMode) {
                // Inspect mode passes no inspect token yet and uses action code 2, while normal
                // mode goes through resendSms, which disables submit before sending.
                requestVerifyCode("", 2, null);
            } else {
                resendSms();
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            requestOneKeyVerify();
        }
    }

    /**
     * Called from the switch link, from the failure dialog's dismissal and from failing callbacks.
     * It clears the token, swaps the layouts and raises the keyboard on the phone field.
     */
    final void showNormalVerify() {
        clearVerifyToken();
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        AccountFlowHelper.showKeyboard(phoneEdit, activity);
        if (inspectMode) {
            submitButton.setText(R.string.psdk_inspect_bind_phone);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as readArguments, so a recreated page keeps its mode and page action.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectMode);
        outState.putInt("page_action_vcode", pageAction);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        initViews();
        // restoreRegion writes to regionView, so initViews has to run before it.
        restoreRegion();
        // Arguments are read only on first creation; after recreation the saved state is used
        // instead.
        if (savedInstanceState == null) {
            readArguments();
        } else {
            inspectMode = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageAction = savedInstanceState.getInt("page_action_vcode");
        }

        sendShowPingback();
        secureHelper = new VerifyPhoneHelper();
        // The SIM check starts on every view creation, including recreation from saved state.
        checkSecureStatus();
    }

    private void checkSecureStatus() {
        // When from is 5 no check runs, and manual entry is shown directly.
        if (RegisterManager.getInstance().getModifyPwdCall().from != 5) {
            // This loading bar is dismissed by SetPhoneCallback on failure, or by
            // SetPhoneRequestCallback once the bind request finishes.
            this.activity.showLoginLoadingBar(null);
            secureHelper.checkSimAndVerify(this.activity, new SetPhoneCallback(this));
        } else {
            showNormalVerify();
        }
    }

    void showFailure(String reason) {
        showVerifyFailedDialog(reason);
    }

    /**
     * Reached when binding fails with "P00223" and auth type 10. It shows the own-number layout
     * with the value the request callback carries and routes both links to onClick.
     */
    final void showBindPhoneReason(String phone) {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsView.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        securePhoneView.setText(phone);
        onKeyVerifyView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
        secureHelper.setProtocolText(PhoneBindVerifyFragment.this.activity, protocolView);
    }

    private void showVerifyFailedDialog(String reason) {
        // A null or empty reason falls back to a default message. Dismissing the dialog returns to
        // manual entry through BindDialogDismissListener.
        if (CommonUtils2.isEmpty(reason)) {
            reason = this.activity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
        }
        PassportDialogs.showFailureDialog(this.activity, reason, new BindDialogDismissListener(this));
    }

    private void initViews() {
        super.bindViews();
        submitButton.setOnClickListener(this);

        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenStub = rootView.findViewById(R.id.psdk_forbidden_layout);

        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsView = rootView.findViewById(R.id.psdk_tips);
        securePhoneView = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyView = rootView.findViewById(R.id.psdk_on_key_verify);
        protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountView = rootView.findViewById(R.id.psdk_tv_change_accout);

        // Both layouts start hidden, so nothing shows until the SIM check or its fallback picks
        // one.
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    private void readArguments() {
        // Extra data comes from the activity, not from fragment arguments. Anything other than a
        // Bundle leaves inspectMode false and pageAction 0.
        Object obj = this.activity.getExtraData();
        if (obj instanceof Bundle) {
            Bundle extra = (Bundle) obj;
            inspectMode = extra.getBoolean("KEY_INSPECT_FLAG");
            pageAction = extra.getInt("page_action_vcode");
        }
    }

    private void requestOneKeyVerify() {
        this.activity.showLoginLoadingBar(null);
        // Authorization type 4; SecureVerifyCallback then requests the code with verifyToken or
        // shows the failure dialog.
        secureHelper.openSdkAuthorize(this.activity, 4, new SecureVerifyCallback(this));
    }

    private void clearVerifyToken() {
        verifyToken = "";
    }

    final void showForbidden() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        // A ViewStub has no parent once inflated, so a second call skips inflation and returns
        // without wiring the button again.
        View forbiddenLayout = forbiddenStub.getParent() != null ? forbiddenStub.inflate() : null;
        if (forbiddenLayout == null) return;
        forbiddenLayout.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected int getPageType() {
        // RegionClickListener passes this to the region list as its area type.
        return 3;
    }

    @Override
    protected int getBizType() {
        // Used as the action code while sending is false, and, after mapping by
        // RegisterCodeMapper, as the code of the bind request.
        return 2;
    }

    void bindPhoneNumber(PBActivity activity, String token) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String sessionId = RegisterManager.getInstance().getSessionId();
        // The SIM-check token goes into the request and into SetPhoneRequestCallback, which
        // dismisses this loading bar and chooses the next layout.
        RegisterManager.getInstance().setOrChangePhoneNum(RegisterManager.getInstance().getInspectToken1(), token, "", "", sessionId, RegisterCodeMapper.mapRegisterCode(getBizType()), new SetPhoneRequestCallback(this, activity, token));
    }

    final void requestVerifyCode(String inspectToken, int actionCode, InspectAction action) {
        // Always sends the current phone text and region with the flag set to true, plus the
        // page's rpage.
        InspectHelper.setOrChangePhone(PhoneBindVerifyFragment.this.activity, inspectToken, getPhoneInput(), regionCode, actionCode, true, getPingbackRpage(), action);
    }

    @Override
    public String getPageName() {
        return "PhoneBindPhoneNumberUI";
    }

    @Override
    public String getPingbackRpage() {
        return "bind_number";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends a pingback. Only when the login action is -2 does it consume the key and show
        // the under-login page; otherwise it returns false so default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.click("psprt_back", getPingbackRpage());
            if (LoginFlow.get().getLoginAction() == -2) {
                activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }
        return false;
    }
}
