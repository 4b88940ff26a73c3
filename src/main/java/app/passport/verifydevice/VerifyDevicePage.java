/*
 * Shows a device-verification screen with a masked phone number, a submit button that resends the
 * SMS, and an appeal button. The region code and phone number come from the bundle given to
 * onViewCreated when one exists, else from the activity's extra data. They are saved under the
 * same "areaCode" and "phoneNumber" keys. After the numbers are set, views are bound, texts filled
 * and a show pingback sent, in that order. The appeal button logs a click and opens a two-choice
 * dialog handled by FeedbackClickListener and VerifyDeviceConfirmListener.
 */
package app.passport.verifydevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.account.phone.PhoneSmsBaseFragment;
import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;

/**
 * submitButton, rootView, regionCode, phoneNumber and activity are not declared here and are
 * inherited from PhoneSmsBaseFragment; this class adds only four text views.
 */
public class VerifyDevicePage extends PhoneSmsBaseFragment implements View.OnClickListener {
    private TextView newDeviceMsgView;
    private TextView promptView;
    private TextView promptTipView;
    private TextView appealButton;

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    protected int getPageType() {
        return 4;
    }

    @Override
    protected int getBizType() {
        return 12;
    }

    @Override
    public String getPingbackRpage() {
        return "";
    }

    /**
     * Must run after rootView is assigned in onViewCreated. Both buttons send clicks to this
     * page's onClick, which picks the action by view id.
     */
    private void bindViews2() {
        submitButton = rootView.findViewById(R.id.tv_submit);
        appealButton = rootView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = rootView.findViewById(R.id.tv_newdevice_msg);
        promptView = rootView.findViewById(R.id.tv_prompt2);
        promptTipView = rootView.findViewById(R.id.tv_prompt3);
        submitButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            resendSms();
        } else if (id == R.id.tv_submit2) {
            // The click is logged before the dialog opens, using the same rpage that
            // FeedbackClickListener later logs with.
            PingbackSender.click("psprt_appeal", getPingbackRpage());
            showDeviceDialog();
        }
    }

    /**
     * Masking is left to AccountFlowHelper. Because fillTexts calls this, both fields must be set
     * first; Bundle.getString gives null for a missing key.
     */
    private String getPhoneDisplayText() {
        return AccountFlowHelper.maskPhoneNumber(regionCode, phoneNumber);
    }

    /**
     * Fallback used when onViewCreated gets no bundle. It reads the same two keys from the
     * activity's extra data and leaves both fields as they were if that data is absent or is not a
     * Bundle.
     */
    private void restoreArguments() {
        Object arguments = activity.getExtraData();
        if (arguments != null && arguments instanceof Bundle) {
            Bundle bundle = (Bundle) arguments;
            regionCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated and restoreArguments so the numbers
        // survive recreation.
        outState.putString("areaCode", regionCode);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle arguments) {
        super.onViewCreated(view, arguments);
        // Stored before bindViews2, which finds every view through rootView.
        rootView = view;
        // A non-null bundle is the state written by onSaveInstanceState, so it takes priority over
        // the activity's extra data.
        if (arguments != null) {
            regionCode = arguments.getString("areaCode");
            phoneNumber = arguments.getString("phoneNumber");
        } else {
            restoreArguments();
        }
        // Views must be bound before fillTexts writes to them, or the text views would still be
        // null.
        bindViews2();
        fillTexts();
        sendShowPingback();
    }

    private void fillTexts() {
        promptView.setText(getString(R.string.psdk_account_verify_phone));
        promptTipView.setText(getPhoneDisplayText());
        newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }

    /**
     * Each listener holds this page so it can reach the activity and the rpage.
     */
    private void showDeviceDialog() {
        ConfirmDialog.showChoiceDialog(activity, activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title),
                activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1), new FeedbackClickListener(this),
                activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2), new VerifyDeviceConfirmListener(this));
    }

    @Override
    public String getPageName() {
        return "PhoneVerifyPhoneNum";
    }

    /**
     * Exposes the stored number to the superclass; it is null when neither source supplied
     * "phoneNumber".
     */
    @Override
    public String getPhoneInput() {
        return phoneNumber;
    }
}
