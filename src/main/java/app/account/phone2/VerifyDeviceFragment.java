/*
 * Page that asks the user to confirm a new or primary device with an SMS sent to a known phone
 * number. Area code, phone number and the primary-device flag come from the activity's extra
 * Bundle on first creation, or from saved state later. Empty values are then filled from
 * LoginFlow's new-device data before the masked number is shown. The submit button resends the SMS
 * unless an uplink SMS is required, and the appeal button either opens the appeal or
 * online-service flow or shows a failure dialog.
 */
package app.account.phone2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.account.phone.PhoneSmsBaseFragment;

public class VerifyDeviceFragment extends PhoneSmsBaseFragment implements View.OnClickListener {

    /**
     * Read from "isSetPrimaryDevice"; it selects business type 6 instead of 3 and adds the
     * must-verify message.
     */
    private boolean isPrimaryDevice;

    private TextView newDeviceMsgView;
    private TextView promptView;
    private TextView prompt3View;
    private TextView appealView;

    @Override
    protected int getPageType() {
        return 4;
    }

    @Override
    public String getPageName() {
        return "PhoneVerifyDeviceUI";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    protected int getBizType() {
        return isPrimaryDevice ? 6 : 3;
    }

    @Override
    public String getPhoneInput() {
        return phoneNumber;
    }

    @Override
    public String getPingbackRpage() {
        return "xsb_yzsjh";
    }

    private void findViews() {
        // submitButton is a field of the parent class; it and appealView are the only views given
        // click handling here.
        submitButton = rootView.findViewById(R.id.tv_submit);
        appealView = rootView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = rootView.findViewById(R.id.tv_newdevice_msg);
        promptView = rootView.findViewById(R.id.tv_prompt2);
        prompt3View = rootView.findViewById(R.id.tv_prompt3);
        submitButton.setOnClickListener(this);
        appealView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.click("xsb_yzsjh_yz", getPingbackRpage());
            // When LoginFlow requires an uplink SMS, the user gets a limit toast and no SMS is
            // resent.
            if (LoginFlow.get().isNeed_up_msg()) {
                PingbackSender.show("psprt_xsbgo2upsms");
                PToast.toast(activity, getString(R.string.psdk_sms_over_limit_tips));
            } else {
                resendSms();
            }
        } else if (id == R.id.tv_submit2) {
            PingbackSender.click("psprt_appeal", getPingbackRpage());
            // The appeal or online-service flow is used only when InterflowSdk.isQiyiPackage or
            // CommonUtils2.isPpsPackage holds; other apps get the no-SMS failure dialog.
            if (InterflowSdk.isQiyiPackage(activity) || CommonUtils2.isPpsPackage(activity)) {
                // With the appeal system open the transition action is sent; otherwise an extra
                // feedback pingback is logged before online service opens.
                if (PassportHelper.isAppealSysOpen()) {
                    PassportHelper.sendTransitionAction();
                } else {
                    PingbackSender.click("psprt_go2feedback", getPingbackRpage());
                    PassportApi2.client().startOnlineServiceActivity(activity);
                }
            } else {
                PassportDialogs.showFailureDialog(
                        activity,
                        getString(R.string.psdk_phone_my_account_no_sms_tip),
                        new DismissListener(this));
            }
        }

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        // Saved state wins over the extra Bundle; both use the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            regionCode = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            isPrimaryDevice = savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            restoreArgs();
        }
        // Views must be found before bindDeviceInfo writes into them.
        findViews();

        bindDeviceInfo();

        sendShowPingback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", regionCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("isSetPrimaryDevice", isPrimaryDevice);
    }

    private void restoreArgs() {
        Object argument = activity.getExtraData();
        // Any value that is not a Bundle leaves phone and area code unset, and bindDeviceInfo then
        // fills them from LoginFlow.
        if (argument != null && argument instanceof Bundle) {
            Bundle bundle = (Bundle) argument;
            regionCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            isPrimaryDevice = bundle.getBoolean("isSetPrimaryDevice");
        }
    }

    private String getPhoneDisplay() {
        return AccountFlowHelper.maskPhoneNumber(regionCode, phoneNumber);
    }

    private void bindDeviceInfo() {
        // Empty values only are replaced, so a phone number from the Bundle or saved state is
        // kept; a missing one becomes LoginFlow's new-device phone before masking.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = LoginFlow.get().getNewdevice_phone();
        }
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = LoginFlow.get().getNewdevice_areaCode();
        }
        promptView.setText(getString(R.string.psdk_account_verify_phone));
        prompt3View.setText(getPhoneDisplay());
        // Only a primary-device check replaces the new-device message.
        if (isPrimaryDevice) {
            newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
    }
}
