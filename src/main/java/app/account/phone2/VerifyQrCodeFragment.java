/*
 * QR verification page that reads phone and mode settings from saved state or the activity's extra
 * data and fills the inherited loginToken and loginPhone from LoginFlow. initViews4 then picks the
 * tip text and pingback page name. The SMS link switches to the lite account activity with the
 * phone data stored in LoginSession, and the activity's logo acts as a back key. The page finishes
 * its activity on resume once a login exists, and clears LoginFlow's QR-protect flag when its view
 * is destroyed.
 */
package app.account.phone2;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.login.qr.QrLoginFragment;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.PassportLog2;
import app.util.PingbackSender;
import passport.core.PassportApi2;
import passport.login.LoginSession;

public class VerifyQrCodeFragment extends QrLoginFragment implements View.OnClickListener {
    private String areaCode;
    private String areaName;
    private String phoneNumber;
    private boolean phoneEncrypt;
    private boolean security;
    /**
     * Kept only when QR protect is off and security is set; initViews4 replaces it in the other
     * cases, and getPingbackRpage returns it.
     */
    private String pingbackPage = "psprt_xsbqr";
    private boolean fromThirdVerify;

    private void readArguments() {
        Object object = activity.getExtraData();
        // Leaves the fields unchanged when the extra data is missing or not a Bundle.
        if (object != null && object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            areaCode = bundle.getString("areaCode");
            areaName = bundle.getString("areaName");
            phoneNumber = bundle.getString("phoneNumber");
            phoneEncrypt = bundle.getBoolean("phoneEncrypt");
            security = bundle.getBoolean("security");
            this.loginAccount = bundle.getString("to_verify_account");
            fromThirdVerify = bundle.getBoolean("PSDK_FROM_THIRD_VERIFY");
        }
    }

    private void reportSmsSwitch() {
        LoginPingback.cancelLogin(getPingbackRpage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    @Override
    public void initViews4() {
        super.initViews4();
        this.showTip = false;
        TextView tipTextView = rootView.findViewById(R.id.tv_qrverify_text);
        // 针对该机型下移提示文字
        if ("H60-L03".equals(Build.MODEL)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipTextView.getLayoutParams();
            params.topMargin = 90;
            tipTextView.setLayoutParams(params);
        }
        // QR protect takes precedence over security. With both set, the LoginFlow tips and
        // devlock-verify are used and the title is left unchanged.
        if (LoginFlow.get().isQrProtect()) {
            pingbackPage = "devlock-verify";
            tipTextView.setText(LoginFlow.get().getQrVerifyTips());
        } else if (security) {
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).setTitleRes(R.string.psdk_verify_security_title);
            }
            tipTextView.setText(R.string.psdk_verify_security_tip_qr);
        } else {
            pingbackPage = "newdev-verify";
            tipTextView.setText(LoginFlow.get().getQrVerifyTips());
        }
        TextView smsTextView = rootView.findViewById(R.id.tv_qrverify_smslogin);
        smsTextView.setOnClickListener(this);
        // The show pingback is sent after pingbackPage is chosen above, so it carries the name for
        // the current mode.
        PingbackSender.show(getPingbackRpage());
        ((PhoneAccountActivity) activity).getLogoView().setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_qrverify_smslogin) {
            // The click pingback is skipped in security mode without QR protect, but the switch to
            // SMS happens in every mode.
            if (LoginFlow.get().isQrProtect()) {
                PingbackSender.click("devlock-verify-ph", getPingbackRpage());
            } else if (!security) {
                PingbackSender.click("newdev-verify-ph", getPingbackRpage());
            }
            // Stores phoneEncrypt and the phone number in the shared LoginSession and sets
            // LoginFlow's jump-to-SMS flag before starting LiteAccountActivity with 10.
            LoginSession.getInstance().setSwitched(phoneEncrypt);
            LoginSession.getInstance().setAuthKey(phoneNumber);
            LoginFlow.get().setJustJumpSms(true);
            LiteAccountActivity.start(activity, 10);
            LoginStatInfo.getInstance().appendErrinfo("change_to_click_sms_at_qr");
            reportSmsSwitch();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared QR-protect flag, so a later page reading LoginFlow sees false unless
        // it is set again.
        LoginFlow.get().setQrProtect(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a login already exists when the page comes back to the foreground, the activity is
        // closed.
        if (PassportApi2.isLogin()) {
            PassportLog2.printLog("PhoneVerifyQRCodeUI", "finsh");
            activity.finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        rootView = view;
        // A non-null bundle restores the fields directly; otherwise they come from the activity's
        // extra data.
        if (bundle != null) {
            areaCode = bundle.getString("areaCode");
            areaName = bundle.getString("areaName");
            phoneNumber = bundle.getString("phoneNumber");
            phoneEncrypt = bundle.getBoolean("phoneEncrypt");
            security = bundle.getBoolean("security");
            loginAccount = bundle.getString("to_verify_account");
        } else {
            readArguments();
        }
        // These inherited fields are set before initViews4, which calls the parent's initViews4
        // first.
        loginToken = LoginFlow.get().getMaster_device();
        loginPhone = LoginFlow.get().getNewdevice_phone();
        initViews4();
        sendShowPingback();
    }

    @Override
    protected int getQrType() {
        return 2;
    }

    @Override
    public String getPingbackRpage() {
        return pingbackPage;
    }

    @Override
    public String getPageName() {
        return "PhoneVerifyQRCodeUI";
    }
}
