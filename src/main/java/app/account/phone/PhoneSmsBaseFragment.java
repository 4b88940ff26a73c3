/*
 * Base for pages that take a region and phone number and request an SMS code. bindViews wires the
 * region picker, the phone field with its watcher, and the clear icon, and restoreRegion fills in
 * the region from the last choice or from the client's mode. Sending goes either through
 * sendLoginSms, which runs an account check answered by SmsVerifyCallback, or straight through
 * sendSmsCode and resendSms. All code requests share one SmsCodeCallback, which opens the code
 * entry page on success. The sending flag switches the action code between 1 and the subclass's
 * biz type.
 */
package app.account.phone;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;

import org.velreren.android.video.ui.account.R;

import account.ui.page.PhoneBaseFragment;
import app.account.ui.AccountFlowHelper;
import app.login.xiaomi.RegisterCodeMapper;
import app.util.CommonUtils2;
import app.util.LoginWayStore;
import com.iqiyi.psdk.base.iface.AccountCheckApi;
import passport.core.PassportApi2;

/**
 * 输入手机号并发送短信验证码的页面基类
 */
public abstract class PhoneSmsBaseFragment extends PhoneBaseFragment {

    protected TextView regionView;
    protected TextView submitButton;
    protected ImageView clearButton;
    protected EditText phoneEdit;

    public String regionCode;
    protected String phoneNumber;
    protected Region region;
    protected String regionName;
    protected boolean inspectFlag;
    /**
     * Set to true by SmsVerifyCallback when the account check refuses the send, and back to false
     * when it allows it.
     */
    protected boolean sending;
    /**
     * One instance serves both plain requests and slide-token retries.
     */
    private GetSmsCodeCallback smsCodeCallback = new SmsCodeCallback(this);

    final int getActionCode() {
        // For example, the bind page with biz type 2 gets 2 while sending is false, and 1 after
        // the account check answered false.
        return sending ? 1 : getBizType();
    }

    private int getSmsTypeCode() {
        return RegisterCodeMapper.mapRegisterCode(getActionCode());
    }


    protected void sendLoginSms() {
        // Submit is disabled and loading is shown before the account check, and
        // SmsVerifyCallback's failure path re-enables submit.
        LoginWayStore.setIntentToLoginWay("LoginBySMSUI");
        setSubmitEnabled(false);
        phoneNumber = getPhoneInput();
        this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
        AccountCheckApi.checkAccount2(regionCode, phoneNumber, new SmsVerifyCallback(this));
    }

    protected int getPageType() {
        return 1;
    }

    protected boolean isBaseLineMode() {
        return false;
    }

    protected boolean isChangePhoneMode() {
        return false;
    }

    protected abstract int getBizType();

    public String getPhoneInput() {
        return phoneEdit.getText().toString();
    }

    public void resendSms() {
        setSubmitEnabled(false);
        sendSmsCode(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the region list started by RegionClickListener; a result without a
        // region changes nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            region = data.getParcelableExtra("region");
            if (null != region) {
                regionCode = region.regionCode;
                regionView.setText(region.regionName);
                // Submit is re-evaluated because phone validity depends on the region, and the
                // choice is cached for restoreRegion.
                submitButton.setEnabled(isPhoneValid() && isRegionSelectable());
                LoginWayStore.setLastRegionCode(regionCode);
                LoginWayStore.setLastRegionName(region.regionName);
            }
        } else if ((requestCode == 2 || requestCode == 3)
                && resultCode == Activity.RESULT_OK) {
            // Request codes 2 and 3 come back from slide verification; the send is retried with
            // the returned token, which stays null when no intent was returned.
            this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
            phoneNumber = getPhoneInput();
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getSmsTypeCode(), phoneNumber, regionCode, token, smsCodeCallback);
        }
    }

    protected void bindViews() {
        submitButton = rootView.findViewById(R.id.tv_submit);
        regionView = rootView.findViewById(R.id.phone_my_account_region_choice);
        regionView.setOnClickListener(new RegionClickListener(this));
        phoneEdit = rootView.findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        clearButton = rootView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new ClearPhoneClickListener(this));
    }

    /**
     * 验证输入的手机号码是否合法
     *
     * @return true表示合法
     */
    protected boolean isPhoneValid() {
        boolean valid = true;
        // Checks length only. Region 86 needs exactly 11 characters and 886 exactly 10; any other
        // region accepts any non-empty text, so 10 digits under 86 fail.
        if ("86".equals(regionCode)) {
            valid = getPhoneInput().length() == 11;
        } else if ("886".equals(regionCode)) {
            valid = getPhoneInput().length() == 10;
        } else {
            valid = getPhoneInput().length() != 0;
        }
        return valid;
    }


    protected void restoreRegion() {
        String cacheRegionCode = LoginWayStore.getLastRegionCode();
        String cacheRegionName = LoginWayStore.getLastRegionName();
        // The cached pair is used only when both code and name are non-empty; otherwise the
        // defaults follow the client's Taiwan mode.
        if (!CommonUtils2.isEmpty(cacheRegionCode) && !CommonUtils2.isEmpty(cacheRegionName)) {
            regionCode = cacheRegionCode;
            regionName = cacheRegionName;
        } else {
            // The default names come from string resources, which need an attached fragment. When
            // detached, it returns before regionView is updated.
            if (!isAdded()) {
                return;
            }
            boolean isTaiwanMode = PassportApi2.client().isTaiwanMode();
            regionName = isTaiwanMode ? getString(R.string.psdk_phone_my_setting_region_taiwan) :
                    getString(R.string.psdk_phone_my_setting_region_mainland);
            regionCode = isTaiwanMode ? "886" : "86";
        }

        regionView.setText(regionName);
    }

    /**
     * 发送验证码
     *
     * @param showLoadsingBar true表示发送验证码请求需要显示loading框
     */
    protected void sendSmsCode(boolean showLoadsingBar) {
        // The send reads the field text and the mapped action code at call time, so sending must
        // be set before this call.
        AccountFlowHelper.hideKeyboard(getActivity());
        if (showLoadsingBar) {
            this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
        }
        phoneNumber = getPhoneInput();
        RegisterManager.getInstance().getSmsCode(getSmsTypeCode(), phoneNumber, regionCode, smsCodeCallback);
    }

    protected void setSubmitEnabled(boolean enabled) {
        // Does nothing until bindViews has set the button.
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * Subclasses can return false to keep submit disabled; both the watcher and the region result
     * require it.
     */
    protected boolean isRegionSelectable() {
        return true;
    }
}
