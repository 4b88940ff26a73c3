/*
 * Screen for changing the account's bound phone, switching between normal phone entry with SMS, a
 * secure-phone verification layout and a forbidden notice inflated from a ViewStub. onViewCreated
 * reads its flags from the activity's extra bundle or from saved state, binds views with both main
 * layouts hidden, then opens normal entry or starts automatic verification. That verification gets
 * a hidden phone number, either given or from checkSimAndVerify, and submits it through
 * changePhoneNumber, whose callback binds and finishes, shows the failure dialog, or switches
 * layout. Dismissing the failure dialog returns to normal entry.
 */
package ui.phonechange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.register.RegisterManager;

import psdk.ui.dialog.PassportDialogs;
import app.account.phone.PhoneSmsBaseFragment;
import app.login.verify.VerifyPhoneHelper;
import app.util.CommonUtils2;
import app.login.xiaomi.RegisterCodeMapper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;

public class PhoneChangeFragment extends PhoneSmsBaseFragment implements View.OnClickListener {
    /**
     * Hidden number used for automatic verification; set from the extra bundle or by
     * PhoneTokenCallback, and read again by VerifyCallback.
     */
    String hiddenPhoneNum;
    boolean inspectFlag2;
    private boolean mdeviceChangePhone;
    private int pageActionVcode;
    private boolean phoneEqualsMobileNum;
    private VerifyPhoneHelper phoneRequest;
    private TextView changeAccountView;
    private ViewStub forbiddenLayout;
    private TextView securePhoneView;
    private View normalVerifyLayout;
    private TextView onKeyVerifyView;
    private TextView protocolView;
    private View mobileVerifyLayout;
    private TextView tipsView;


    /**
     * Target of the fallback paths: failed SIM check, dismissed failure dialog and the
     * change-account link. A view holds one click listener, so each call replaces the previous
     * submit handler.
     */
    final void showNormalVerify() {
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(new ChangePhoneClickListener(this));
        restoreRegion();
        AccountFlowHelper.showKeyboard(phoneEdit, activity);
        if (inspectFlag2) {
            submitButton.setText(R.string.psdk_inspect_change_phone);
        }
    }

    private void readArguments() {
        // Missing keys fall back to false, 0 and null; when the extra is not a Bundle every field
        // keeps its current value.
        Object extra = activity.getExtraData();
        if (extra instanceof Bundle) {
            Bundle bundle = (Bundle) extra;
            mdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
            inspectFlag2 = bundle.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = bundle.getInt("page_action_vcode");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
            phoneEqualsMobileNum = bundle.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
    }

    private void startVerify() {
        // A hidden number supplied by the caller skips the SIM check and goes straight to the
        // change request.
        if (!TextUtils.isEmpty(hiddenPhoneNum)) {
            changePhoneNumber(activity, hiddenPhoneNum);
        } else {
            fetchHiddenPhone();
        }
    }

    private void fetchHiddenPhone() {
        activity.showLoginLoadingBar(null);
        phoneRequest.checkSimAndVerify(activity, new PhoneTokenCallback(this));
    }

    private void startOnKeyVerify() {
        activity.showLoginLoadingBar(null);
        // The loading bar shown here is hidden by VerifyCallback on failure or by
        // PhoneChangeCallback after the resubmission.
        phoneRequest.openSdkAuthorize(activity, 4, new VerifyCallback(this));
    }


    final void showForbiddenView() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        View forbiddenView = null;
        // A ViewStub loses its parent once inflated, so only the first call inflates and wires the
        // close button; later calls just hide the other two layouts.
        if (forbiddenLayout.getParent() != null) {
            forbiddenView = forbiddenLayout.inflate();
        }
        if (forbiddenView == null) {
            return;
        }
        forbiddenView.findViewById(R.id.psdk_forbid_btn)
                .setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    protected boolean isChangePhoneMode() {
        return mdeviceChangePhone;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two links registered in showMdeviceChangeView reach this method; other ids do
        // nothing.
        if (id == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            startOnKeyVerify();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag2);
        outState.putBoolean("isMdeviceChangePhone", mdeviceChangePhone);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putBoolean("is_bind_phoneNum_equals_mobile_num", phoneEqualsMobileNum);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // A fresh start reads the caller's extras; a recreated view reads the four flags from
        // saved state under the same keys, and hiddenPhoneNum is not read there.
        if (savedInstanceState == null) {
            readArguments();
        } else {
            mdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            inspectFlag2 = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            phoneEqualsMobileNum = savedInstanceState.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
        phoneRequest = new VerifyPhoneHelper();
        bindViews();
        restoreRegion();
        // When this flag is set, automatic verification is skipped and normal entry shows at once.
        if (phoneEqualsMobileNum) {
            showNormalVerify();
        } else {
            startVerify();
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        forbiddenLayout = rootView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsView = rootView.findViewById(R.id.psdk_tips);
        securePhoneView = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyView = rootView.findViewById(R.id.psdk_on_key_verify);
        protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountView = rootView.findViewById(R.id.psdk_tv_change_accout);

        // Both main layouts start hidden; a later step in the chosen path shows one of them.
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void restoreRegion() {
        // With a region code already chosen, its stored name is shown instead of the base class
        // default.
        if (!TextUtils.isEmpty(regionCode)) {
            regionView.setText(regionName);
        } else {
            super.restoreRegion();
        }
    }

    void showFailDialog(String message) {
        // An empty message, such as the one passed on network errors, is replaced by the default
        // failure text.
        if (CommonUtils2.isEmpty(message)) {
            message = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        PassportDialogs.showFailureDialog(activity, message, new DialogDismissListener(this));
    }

    final void showMdeviceChangeView(String phone) {
        normalVerifyLayout.setVisibility(View.GONE);
        // Shows the secure-phone layout with the given number; the one-key link and the
        // change-account link both route to onClick.
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsView.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        securePhoneView.setText(phone);
        onKeyVerifyView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
        phoneRequest.setProtocolText(activity, protocolView);
    }


    /**
     * The activity parameter shadows the fragment's field. The request sends the inspect token and
     * session id from RegisterManager plus the biz type mapped through RegisterCodeMapper; the
     * number is also handed to the callback so showMdeviceChangeView can display it.
     */
    void changePhoneNumber(final PBActivity activity, String hiddenPhoneNum) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String sessionId = RegisterManager.getInstance().getSessionId();
        RegisterManager.getInstance().setOrChangePhoneNum(
                RegisterManager.getInstance().getInspectToken1(),
                hiddenPhoneNum,
                "",
                "",
                sessionId,
                RegisterCodeMapper.mapRegisterCode(getBizType()),
                new PhoneChangeCallback(this, activity, hiddenPhoneNum));
    }

    @Override
    public String getPageName() {
        return "PhoneNumberChangeUI";
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    protected int getBizType() {
        return 7;
    }

    @Override
    public String getPingbackRpage() {
        return "change_phone";
    }


}
