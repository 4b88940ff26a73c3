/*
 * Base for phone-number entry pages. It resolves the region code, reads the typed number and asks
 * LoginManager2 for an SMS code; PhoneSmsCallback handles the outcome. If the field still shows
 * the masked stored number, the stored auth key is used instead. onActivityResult has three paths:
 * the region picker (request 0), a verification token (request 1501) that retries the request with
 * the token, and any other OK result with data, which goes to captchaHandler. Loading UI, page
 * identity and navigation are override hooks.
 */
package app.phonelogin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.activity.result.ActivityResultCallback;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.login.LoginManager2;
import passport.login.LoginSession;
import app.util.CommonUtils2;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import psdk.resource.PsdkStringIds;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;

public abstract class PhoneInputFragment extends BaseLiteFragment {

    public View rootView;
    public EditText phoneInput;
    public TextView submitButton;

    public String regionCode;
    public TextView regionCodeView;
    public String regionName;

    public String phoneNumber;

    /**
     * Verification token from the request-1501 result. It is sent only when requestLogin is called
     * with withToken set.
     */
    private String token;

    /**
     * Receives OK results with data whose request code is neither 0 nor 1501.
     */
    private ActivityResultCallback captchaHandler;

    public View.OnClickListener nextClickListener = new PhoneClickListener(this);
    private GetSmsCodeCallback smsCodeCallback = new PhoneSmsCallback(this);

    public void requestLogin(boolean showProgress, boolean withToken) {
        if (showProgress) {
            showLoading();
        }
        String lastLoginWay = LoginWayStore.getLastLoginWay();
        // The relogin pingback is sent only when the last login way was SMS and this is the
        // embedded SMS page. Every other case reports a plain login.
        if ("LoginBySMSUI".equals(lastLoginWay)
                && getPageRseat().equals("sms_login_embed")) {
            PingbackSender.clickL("sl_relogin", getPageRseat());
        } else {
            PingbackSender.clickL("sl_login", getPageRseat());
        }
        // Kept in the field so PhoneSmsCallback.onSuccess can pass it to the verify page.
        phoneNumber = readPhoneInput();
        if (withToken) {
            LoginManager2.getInstance().requestSmsCode(
                    getAccountType(), phoneNumber, regionCode, token, smsCodeCallback);
        } else {
            LoginManager2.getInstance().requestSmsCode(
                    getAccountType(), phoneNumber, regionCode, smsCodeCallback);
        }
    }

    public String readPhoneInput() {
        String phone = phoneInput.getText().toString();
        String authKey = LoginSession.getInstance().getAuthKey();
        // The auth key is restored only when the text contains '*' and equals the masked stored
        // key exactly. An edited masked value is sent as typed.
        if (!CommonUtils2.isEmpty(phone)
                && phone.contains("*")
                && AccountFlowHelper.maskPhoneNumber("", authKey).equals(phone)) {
            // the input still shows the masked stored number
            phone = authKey;
        }
        return phone;
    }

    public void initRegion() {
        String lastRegionCode = LoginWayStore.getLastRegionCode();
        String lastRegionName = LoginWayStore.getLastRegionName();

        // Order of choice: a code already set on the fragment, then the last saved region, then a
        // default of 886 in Taiwan mode or 86 otherwise. Only the saved-region branch also
        // restores regionName from storage.
        if (!TextUtils.isEmpty(regionCode)) {
            regionCodeView.setText("+" + regionCode);
        } else if (!TextUtils.isEmpty(lastRegionCode)) {
            regionCode = lastRegionCode;
            regionName = lastRegionName;
            regionCodeView.setText("+" + regionCode);
        } else {
            boolean isTwMode = PassportApi2.client().isTaiwanMode();
            regionCode = isTwMode ? "886" : "86";
            regionName = isTwMode ?
                    activity.getString(PsdkStringIds.psdk_phone_my_setting_region_taiwan)
                    : activity.getString(PsdkStringIds.psdk_phone_my_setting_region_mainland);
            regionCodeView.setText("+" + regionCode);
        }
        // A value that is not a phone number is cleared instead of shown. A valid one is prefilled
        // with the cursor at its end.
        if (CommonUtils2.isNotPhoneNum(phoneNumber)) {
            phoneNumber = "";
        } else {
            phoneInput.setText(phoneNumber);
            phoneInput.setSelection(phoneNumber.length());
        }
    }

    public boolean isPhoneValid() {
        // This checks length only: exactly 11 characters for 86, 10 for 886, and any non-empty
        // input for other regions. For example, a 10-digit number fails under 86 but passes under
        // 886.
        if ("86".equals(regionCode)) {
            return phoneInput.length() == 11;
        } else if ("886".equals(regionCode)) {
            return phoneInput.length() == 10;
        } else {
            return phoneInput.length() != 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0
                && resultCode == android.app.Activity.RESULT_OK) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                regionCode = region.regionCode;
                regionName = region.regionName;
                regionCodeView.setText("+" + regionCode);
                // The same input can change validity when the region changes (for example, 86 to
                // 886), so both the button and rootView are re-evaluated.
                submitButton.setEnabled(isPhoneValid());
                if (rootView != null) {
                    rootView.setEnabled(isPhoneValid());
                }
                // Saved so that initRegion picks this region the next time the page opens.
                LoginWayStore.setLastRegionCode(regionCode);
                LoginWayStore.setLastRegionName(region.regionName);
                AccountFlowHelper.showKeyboard(phoneInput, activity);
            }
        } else if (requestCode == 1501
                && resultCode == android.app.Activity.RESULT_OK) {
            // The retry shows loading again and attaches the token just received.
            token = (data != null) ? data.getStringExtra("token") : null;
            requestLogin(true, true);
        } else if (data != null && resultCode == android.app.Activity.RESULT_OK) {
            if (captchaHandler != null) {
                captchaHandler.onResult(data, requestCode);
            }
        }
    }

    protected void dismissLoading() {
        throw null;
    }

    @Override
    protected int getPageAction() {
        throw null;
    }

    protected Fragment getNextFragment() {
        throw null;
    }

    protected boolean needsPasswordSetup() {
        throw null;
    }

    protected void onSubmitClick() {
        throw null;
    }

    protected void navigateNext() {
        throw null;
    }

    protected void showLoading() {
        throw null;
    }

    public String getPageRseat() {
        throw null;
    }

    @Override
    protected void handleBack() {
        throw new AbstractMethodError();
    }

}
