/*
 * Device-verification page that shows the masked phone number to verify and offers two buttons:
 * get an SMS code, or appeal. The phone, area code and primary-device flag come from saved state
 * when the page is recreated, otherwise from the activity's Bundle. Phone and area code then fall
 * back to LoginFlow's new-device values if still empty. onSaveInstanceState writes back the same
 * three keys. Submit either leads to the VERIFY_UP_SMS page through a dialog, when LoginFlow asks
 * for it, or calls getVerifyCodeNew. getPageAction and getPhoneNumber are overrides of
 * AbsGetSmsCodeUI.
 */
package org.velreren.android.video.ui.account.verify;

import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyDeviceUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "PhoneVerifyDeviceUI";

    private TextView appealView;
    private TextView newDeviceMsgView;
    private TextView promptView;
    private TextView promptPhoneView;
    /**
     * 是否是主要设备
     */
    private boolean primaryDevice;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // Saved state wins over the activity's Bundle, so recreation keeps the values. The keys
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            area_code = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            primaryDevice =
                    savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            loadTransformData();
        }
        // initViews must run before bindActivity, which writes text into the views it looks up.
        initViews();
        bindActivity();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", area_code);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("isSetPrimaryDevice", primaryDevice);
    }

    private void bindActivity() {
        // An empty value from either source is replaced by LoginFlow's new-device phone or area
        // code.
        if(TextUtils.isEmpty(phoneNumber)){
            phoneNumber = LoginFlow.get().getNewdevice_phone();
        }
        if(TextUtils.isEmpty(area_code)){
            area_code = LoginFlow.get().getNewdevice_areaCode();
        }
        promptView.setText(getString(R.string.psdk_account_verify_phone));
        // getRequestType returns the phone number masked by AccountFlowHelper, combined with the
        // area code.
        promptPhoneView.setText(getRequestType());
        if (primaryDevice) {
            newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
    }

    private String getRequestType() {
        return AccountFlowHelper.maskPhoneNumber(area_code, phoneNumber);
    }

    private void initViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        appealView = (TextView) includeView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = (TextView) includeView.findViewById(R.id.tv_newdevice_msg);
        promptView = (TextView) includeView.findViewById(R.id.tv_prompt2);
        promptPhoneView = (TextView) includeView.findViewById(R.id.tv_prompt3);
        // Both buttons share this class's onClick, which tells them apart by view id.
        tv_submit.setOnClickListener(this);
        appealView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.click("xsb_yzsjh_yz", getRpage());
            // When LoginFlow flags this, a dialog appears instead of the SMS request. Cancel only
            // logs a click, and continue hands the phone, area code and page action to the
            // VERIFY_UP_SMS page.
            if(LoginFlow.get().isNeed_up_msg()){
                PassportPingback.show("psprt_xsbgo2upsms");
                ConfirmDialog.show(mActivity,
                        getString(R.string.psdk_sms_over_limit_device_tip),
                        getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_cncl", "psprt_xsbgo2upsms");
                    }
                }, getString(R.string.psdk_sms_btn_sms_up_2),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("xsb_go2upsms", "psprt_xsbgo2upsms");
                                Bundle b = new Bundle();
                                b.putString("phoneNumber", phoneNumber);
                                b.putString("areaCode", area_code);
                                b.putInt("page_action_vcode", getPageAction());
                                // Clearing the flag means pages that name themselves from
                                // LoginFlow.isThirdpartyLogin, such as
                                // VerificationPhoneSetpwdUI.getRpage, no longer take the
                                // third-party branch.
                                LoginFlow.get().setThirdpartyLogin(false);
                                mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), b);
                            }
                        });
            }else {
                getVerifyCodeNew();
            }
        } else if (id == R.id.tv_submit2) {
            PassportPingback.click("psprt_appeal", getRpage());
            // The appeal or online-service route is offered only when one of the two package
            // checks passes. Otherwise a no-SMS tip dialog is shown, whose dismiss listener does
            // nothing.
            if(InterflowSdk.isQiyiPackage(mActivity) || PsdkUtils.isPpsPackage(mActivity)){
                if (PassportHelper.isAppealSysOpen()) {
                    PassportHelper.jump2Appeal();
                } else {
                    PassportPingback.click("psprt_go2feedback", getRpage());
                    PL.client().startOnlineServiceActivity(mActivity);
                }
            }else {
                ConfirmDialog.show(mActivity, getString(R.string.psdk_phone_my_account_no_sms_tip),
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
            }
        }
    }

    @Override
    protected String getRpage() {
        return "xsb_yzsjh";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getPageAction() {
        // For example, a primary device gives 6, and any other case gives 3.
        return primaryDevice ? 6 : 3;
    }

    private void loadTransformData() {
        Object obj = mActivity.getTransformData();
        // A non-Bundle or null value leaves the fields unchanged, so bindActivity's LoginFlow
        // fallback supplies phone and area code, and primaryDevice keeps its current value.
        if (obj != null && (obj instanceof Bundle)) {
            Bundle data = (Bundle) obj;
            area_code = data.getString("areaCode");
            phoneNumber = data.getString("phoneNumber");
            primaryDevice = data.getBoolean("isSetPrimaryDevice");
        }
    }

    @Override
    protected String getPhoneNumber() {
        return phoneNumber;
    }
}
