/*
 * Shows the phone-number login page and drives it through two server steps. A submit tap runs
 * onSubmitClick, which checks the account through AccountCheckApi with PhoneCheckCallback.
 * loginWithSms later sends the code through LoginManager2 with PhoneLoginCallback, whose success
 * calls loginByAuth with SmsLoginRequestCallback. The inherited phoneNumber, regionCode and
 * regionName fields carry the request data, and the countdown callbacks relabel the submit button.
 * createView must run first, because it assigns the views that updateClearButton and the countdown
 * callbacks use.
 */
package app.phonelogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.psdk.base.iface.AccountCheckApi;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.core.PassportApi2;
import passport.login.LoginManager2;
import passport.ui.dialog2.ActivityTracker;

import psdk.resource.IdRes;
import psdk.resource.PsdkStringIds;

import app.account.ui.AccountFlowHelper;
import app.account.api.LoginPageProxy;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.LoginWayStore;
import app.util.PingbackSender;

public class PhoneLoginFragment extends PhoneInputFragment implements CountDownHandler.CountDownListener {
    private ImageView clearButton;
    /**
     * Built with this fragment as its CountDownListener; navigateNext sends it message 1 and
     * SmsLoginRequestCallback sends it message 2.
     */
    CountDownHandler handler = new CountDownHandler(this);
    private EditText areaCodeEdit;
    private View.OnClickListener nextClickListener2 = new NextClickListener(this);

    /**
     * Runs on every phone-field change through PhoneTextWatcher and once from createView; the
     * clear button hides only for empty text, and the submit state follows isPhoneValid on its
     * own.
     */
    final void updateClearButton(String text) {
        boolean empty = CommonUtils2.isEmpty(String.valueOf(text));
        clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        submitButton.setEnabled(isPhoneValid());
    }

    final void showToast(String message) {
        PToast.toast(this.activity, message);
    }

    private void requestSms() {
        LoginWayStore.setIntentToLoginWay("LoginBySMSUI");
        // Read again so the check uses the field's current text rather than an earlier value.
        this.phoneNumber = readPhoneInput();

        showLoading();
        AccountCheckApi.checkAccount2(regionCode, phoneNumber, new PhoneCheckCallback(this));
    }

    final void clearCodeInput() {
        // Null until createView runs; PhoneLoginCallback calls this on every outcome to empty the
        // code field.
        if(this.areaCodeEdit != null) {
            this.areaCodeEdit.setText("");
        }
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        if(args != null) {
            // A number that fails isNotPhoneNum stops here, so the area code and name are then not
            // taken from the arguments either; missing arguments change nothing.
            if (CommonUtils2.isNotPhoneNum(args.getString("phoneNumber"))) {
                return;
            }

            this.phoneNumber = args.getString("phoneNumber");
            String code = args.getString("areaCode");
            regionCode = code;
            String name = args.getString("areaName");
            regionName = name;
        }
    }

    @Override
    public void onCountdownFinished() {
        // Countdown messages can arrive after the fragment is detached, when getString would
        // throw.
        if(!this.isAdded()) {
            return;
        }
        this.submitButton.setEnabled(true);
        this.submitButton.setText(this.getString(PsdkStringIds.psdk_bind_phone_number_get_msg_text));
    }

    @Override
    public void dismissLoading() {
        this.activity.dismissLoadingBar();
    }

    @Override
    public void onCountdownTick(int left) {
        if(!this.isAdded()) {
            return;
        }
        this.submitButton.setEnabled(false);
        // left is the format argument of the label, and the button stays disabled until
        // onCountdownFinished restores it.
        this.submitButton.setText(this.getString(PsdkStringIds.psdk_send_count_authcode, left));
    }

    @Override
    protected void handleBack() {
        LoginPingback.cancelLogin(this.getPageRseat());
        this.finishActivity();
    }

    public void loginWithSms(String code) {
        CommonUtils2.hideKeyboard(this.areaCodeEdit);
        this.activity.showLoginLoadingBar(null);
        this.phoneNumber = readPhoneInput();
        LoginStatInfo.getInstance().setBtype("psms");
        // The reply arrives in PhoneLoginCallback, which clears the code field whatever the
        // outcome.
        LoginManager2.getInstance().loginOrRegisterBySms(
                this.getAccountType(), regionCode, phoneNumber, code, new PhoneLoginCallback(PhoneLoginFragment.this));
    }

    @Override
    public void initRegion() {
        super.initRegion();
    }

    protected View inflateLayout() {
        // The layout id comes from LoginPageProxy, so the page layout is chosen there.
        return View.inflate(this.activity, LoginPageProxy.getInstance().getLayoutResId(), null);
    }

    protected void initViews() {
    }

    public void reportFaq() {
        PingbackSender.clickL("pssdkhf-ph-f", "Passport", getPageRseat());
    }

    public void reportOtherCode() {
        PingbackSender.clickL("pssdkhf-ph-oc", "Passport", getPageRseat());
    }

    @Override
    public void showLoading() {
        this.activity.showLoginLoadingBar(null);
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    public void reportPasswordLogin() {
        PingbackSender.clickL("pssdkhf-ph-ps", "Passport", getPageRseat());
    }

    public void reportSuccess() {
        PingbackSender.showL("pssdkhf-phscs");
    }

    @Override
    protected Fragment getNextFragment() {
        return this;
    }

    @Override
    protected boolean needsPasswordSetup() {
        return true;
    }

    @Override
    protected void navigateNext() {
        if(this.areaCodeEdit != null) {
            this.areaCodeEdit.requestFocus();
        }

        handler.sendEmptyMessage(1);
    }

    public static PhoneLoginFragment newInstance(Bundle args) {
        PhoneLoginFragment instance = new PhoneLoginFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Without arguments readArguments reads nothing, so the page starts from whatever
     * fillLastPhone puts in the field.
     */
    public static void show(LiteAccountActivity activity) {
        new PhoneLoginFragment().showInActivity(activity, "LiteSmsLoginUI");
    }

    public static void showWithArgs(LiteAccountActivity activity, Bundle args) {
        newInstance(args).showInActivity(activity, "LiteSmsLoginUI");
    }

    @Override
    protected void onSubmitClick() {
        LoginPingback.startLoginTracking(this.getPageRseat(), "psms");
        this.requestSms();
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        View layoutView = inflateLayout();
        this.activity.getFrameView().setVisibility(View.VISIBLE);
        clearButton = layoutView.findViewById(IdRes.psdk_phone_clear);
        clearButton.setOnClickListener(new ClearInputClickListener(this));
        submitButton = layoutView.findViewById(IdRes.tv_submit);
        regionCodeView = layoutView.findViewById(IdRes.phone_my_account_region_choice);
        layoutView.findViewById(IdRes.phone_my_account_region_choice).setOnClickListener(new AreaCodeClickListener(this));
        areaCodeEdit = layoutView.findViewById(IdRes.et_areacode);
        areaCodeEdit.addTextChangedListener(new AreaCodeTextWatcher(this));
        this.phoneInput = layoutView.findViewById(IdRes.et_phone);
        // The last phone is filled in before PhoneTextWatcher is attached, so this prefill neither
        // runs updateClearButton nor writes to LoginSession; the explicit updateClearButton call
        // below brings the buttons in line instead.
        fillLastPhone(phoneInput);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        // Starts disabled; that updateClearButton call enables it when the filled-in number is
        // valid.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(nextClickListener2);
        // readArguments runs before initRegion, so region code and name taken from the arguments
        // are already set when initRegion runs.
        readArguments();
        initRegion();
        this.initViews();
        updateClearButton(this.phoneInput.getText().toString());
        ActivityTracker.trackView(layoutView);
        LoginPageProxy.getInstance().bindThirdLoginView(this.activity, layoutView, loginPresenter, this);
        TextView protocolText = layoutView.findViewById(IdRes.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, protocolText);
        PingbackSender.showL(this.getPageRseat());
        applyLayout(layoutView);
        return layoutView;
    }

    void loginByAuth(String unlockKey, boolean isRegister) {
        // isRegister picks the success toast and the multi-account branch in
        // SmsLoginRequestCallback.
        PassportApi2.loginByAuthReal(unlockKey, true, "psms", new SmsLoginRequestCallback(PhoneLoginFragment.this, isRegister));
    }

    @Override
    public String getPageRseat() {
        // The page id used in every pingback of this page and of its listeners and callbacks.
        return "pssdkhf-ph";
    }
}
