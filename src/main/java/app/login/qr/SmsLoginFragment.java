/*
 * SMS-code login page built on PhoneSmsBaseFragment. On view creation it reads the area and phone
 * extras from the activity, binds views, restores the region and phone field, notifies the client
 * listener, sets protocol text and logo, sends the show pingback and calls the finger-guide hook.
 * Submit, help and feedback clicks all come to onClick, which tells them apart by view id, and the
 * OtherLoginWayView row is released when the view is destroyed.
 */
package app.login.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import passport.ui.dialog.FeedbackDialog;
import app.login.finger.FingerLoginHelper;
import app.account.phone.PhoneSmsBaseFragment;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.OtherLoginWayView;

public class SmsLoginFragment extends PhoneSmsBaseFragment implements View.OnClickListener {
    private OtherLoginWayView otherWayView;
    private TextView protocolView;
    private String phoneNumber2;

    private void restoreArguments() {
        // Extras may be the Bundle built by SmsLoginJumpListener; anything that is not a Bundle
        // leaves the inherited fields untouched, and a missing key sets its field to null.
        Object object = activity.getExtraData();
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            regionName = bundle.getString("areaName");
            regionCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            phoneNumber2 = phoneNumber;
        }
    }

    protected void openAccountPage(PBActivity activity) {
        FingerLoginHelper.showFingerGuide(activity);
    }

    @Override
    protected int getLayoutId() {
        LoginFlow.get().setPageTag("LoginBySMSUI");
        return R.layout.psdk_login_sms;
    }

    @Override
    public String getPingbackRpage() {
        return "sms_login";
    }

    /**
     * Hides the activity's right-hand text view on this page; the cast requires a
     * PhoneAccountActivity host.
     */
    @Override
    protected void showRegisterLink() {
        ((PhoneAccountActivity) activity).getRightTextView().setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.handleFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Help and feedback ids only arrive here if bindViews attached this listener, which
        // depends on the UI config flags.
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.click("sl_login", getPingbackRpage());
            sendLoginSms();
        } else if (id == R.id.tv_help) {
            PingbackSender.click("psprt_help", getPingbackRpage());
            PassportApi2.client().startOnlineServiceActivity(activity);
        } else if (v.getId() == R.id.tv_feedback) {
            FeedbackDialog feedbackDialog = new FeedbackDialog();
            feedbackDialog.showFeedbackDialog(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the register link is hidden again and submit is enabled only if the
        // current phone number is valid.
        if (!hidden) {
            showRegisterLink();
            setSubmitEnabled(isPhoneValid());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // restoreArguments must fill regionCode, regionName and phoneNumber before restoreRegion
        // reads them, and bindViews must set protocolView before setProtocolText uses it.
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        restoreArguments();
        bindViews();
        restoreRegion();
        PassportApi2.client().listener().onLoginUiCreated(activity.getIntent(), getPingbackRpage());
        AccountFlowHelper.setProtocolText(activity, protocolView);
        ImageView iconImg = rootView.findViewById(R.id.iv_icon_logo);
        iconImg.setImageDrawable(PassportApi2.uiconfig().getLogoDrawable());

        sendShowPingback();
        openAccountPage(activity);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        TextView helpView = rootView.findViewById(R.id.tv_help);
        TextView feedbackView = rootView.findViewById(R.id.tv_feedback);
        if (PassportApi2.uiconfig().isShowHelpFeedback()) {
            helpView.setOnClickListener(this);
        } else {
            helpView.setVisibility(View.GONE);
        }

        if (PassportApi2.uiconfig().isShowFeedback()) {
            feedbackView.setOnClickListener(this);
        } else {
            feedbackView.setVisibility(View.GONE);
        }

        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
        // submitButton is set by super.bindViews, which is why the super call comes first.
        submitButton.setOnClickListener(this);

        protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        showRegisterLink();
    }

    @Override
    protected void restoreRegion() {
        // Uses the inherited region logic unless both code and name arrived; e.g. a code with an
        // empty name still takes the super path.
        if (CommonUtils2.isEmpty(regionCode) || CommonUtils2.isEmpty(regionName)) {
            super.restoreRegion();
        } else {
            regionView.setText(regionName);
            // The phone field is filled only when the number's length suits the region code.
            if (PsdkUtils.isPhoneLengthValid(regionCode, phoneNumber)) {
                phoneEdit.setText(phoneNumber);
            }
        }
    }

    @Override
    public String getPageName() {
        return "LoginBySMSUI";
    }

    @Override
    protected int getBizType() {
        return 4;
    }

}
