/*
 * Shows a masked phone number that must be verified on this device and offers two ways forward:
 * requesting an SMS code through the inherited getVerifyCodeNew, or an appeal dialog. The area
 * code and number come from the activity's transform data on first creation and from the saved
 * bundle afterwards. getActualPageAction looks up and wires the views that bindActivity then
 * fills, so the two must run in that order. The base class receives the fixed action 12 from
 * getPageAction and the stored number from getPhoneNumber.
 */
package org.velreren.android.video.ui.account.verify;

import app.account.ui.AccountFlowHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyPhoneNum extends AbsGetSmsCodeUI implements View.OnClickListener {

    private TextView phoneHintView;
    private TextView appealView;
    private TextView titleView;
    private TextView newDeviceMsgView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before getActualPageAction, which runs findViewById on it.
        includeView = view;

        if (savedInstanceState != null) {
            area_code = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            readArguments();
        }
        // Despite its name, this finds the views and attaches click listeners; bindActivity would
        // fail on null views if it ran first.
        getActualPageAction();
        bindActivity();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onViewCreated when state is restored.
        outState.putString("areaCode", area_code);
        outState.putString("phoneNumber", phoneNumber);
    }

    private void bindActivity() {
        titleView.setText(getString(R.string.psdk_account_verify_phone));
        phoneHintView.setText(getRequestType());
        newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }

    private String getRequestType() {
        // The masked text is built from both the area code and the number.
        return AccountFlowHelper.maskPhoneNumber(area_code, phoneNumber);
    }

    private void getActualPageAction() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        appealView = (TextView) includeView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = (TextView) includeView.findViewById(R.id.tv_newdevice_msg);
        titleView = (TextView) includeView.findViewById(R.id.tv_prompt2);
        phoneHintView = (TextView) includeView.findViewById(R.id.tv_prompt3);
        tv_submit.setOnClickListener(this);
        appealView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Both buttons share this listener and are told apart by view id.
        if (id == R.id.tv_submit) {
            getVerifyCodeNew();
        } else if (id == R.id.tv_submit2) {
            PassportPingback.click("psprt_appeal", getRpage());
            showAppealDialog();
        }
    }

    private void showAppealDialog() {
        // The first choice opens the appeal flow when PassportHelper reports it open, otherwise
        // online service after a pingback. The second choice only shows a confirmation dialog.
        ConfirmDialog.showChoice(mActivity, mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title),
                mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PassportHelper.isAppealSysOpen()) {
                            PassportHelper.jump2Appeal();
                        } else {
                            PassportPingback.click("psprt_go2feedback", getRpage());
                            PL.client().startOnlineServiceActivity(mActivity);
                        }
                    }
                },
                mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm),
                                null, "");
                    }
                });
    }

    @Override
    protected String getRpage() {
        // An empty page name is what the appeal click pingback sends.
        return "";
    }

    @Override
    protected String getPageTag() {
        return "PhoneVerifyPhoneNum";
    }
    
    @Override
    protected int getPageAction() {
        return 12;
    }

    private void readArguments() {
        Object obj = mActivity.getTransformData();
        // The null check adds nothing, since instanceof is already false for null; if the data is
        // not a Bundle, both fields stay unset.
        if (obj != null && obj instanceof Bundle) {
            Bundle args = (Bundle) obj;
            area_code = args.getString("areaCode");
            phoneNumber = args.getString("phoneNumber");
        }
    }

    @Override
    protected String getPhoneNumber() {
        return phoneNumber;
    }
}
