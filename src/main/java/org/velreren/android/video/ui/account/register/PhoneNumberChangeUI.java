/*
 * Changes the account's bound phone number. onViewCreated restores its flags, including whether
 * the bound number equals the logged-in one. It then either shows the manual change form at once
 * or first tries to bind a number: the hidden number from the transform data, or else one detected
 * on the device. That attempt goes through RegisterManager, and a failure leads to a one-key
 * verification panel, a forbidden screen, or a dialog whose dismissal opens the manual form. In
 * the form, submit either calls InspectBizUtils directly for inspection entry or starts the base
 * class's SMS-code flow.
 */
package org.velreren.android.video.ui.account.register;

import app.util.CommonUtils2;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * 更换手机号
 */
public class PhoneNumberChangeUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "PhoneNumberChangeUI";
    /**
     * Read from transform data or saved state and handed to the base class through
     * getIsMdeviceChangePhone.
     */
    private boolean isMdeviceChangePhone;
    private boolean inspectFlag;         // 是否为异常检测入口进来的
    /**
     * Only saved and restored here; the requests use getPageAction().
     */
    private int pageAction;
    private boolean bindEqualsMobile;   // 绑定手机号是否等于登录态手机号

    private View normalVerifyLayout;
    private View mobileVerifyLayout;
    private ViewStub forbiddenLayout;
    private TextView tipsView;
    private TextView secureNumView;
    private TextView onKeyVerifyView;
    private TextView changeAccountView;
    private TextView protocolView;
    private PhoneVerifyHandler verifyHandler;
    /**
     * The number to try first: the hidden number from transform data or, if that is empty, the
     * number returned by the device lookup. It is not saved, so after recreation it is null and
     * bindActivity falls through to the lookup.
     */
    private String phoneNum;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // A fresh page reads all five values from transform data. A recreated page reads four of
        // them from saved state and leaves phoneNum null.
        if (savedInstanceState == null) {
            getActualPageAction();
        } else {
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageAction = savedInstanceState.getInt("page_action_vcode");
            bindEqualsMobile = savedInstanceState.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
        // Created before the branch below, since bindActivity and its callbacks use it.
        verifyHandler = new PhoneVerifyHandler();
        initView();
        onUICreated();
        // True skips every network step and opens the manual form directly.
        if (bindEqualsMobile) {
            // 绑定手机== 登录态手机号，初始化页面
            showChangePhoneView();
        } else {
            // 绑定手机和登录手机不一致，先用本机号码尝试换绑
            bindActivity();
        }
    }

    private void bindActivity() {
        // For example, a transform bundle with a hidden number goes straight to bindPhone. An
        // empty or null number triggers the device lookup first.
        if (!TextUtils.isEmpty(phoneNum)) {
            bindPhone(mActivity, phoneNum);
        } else {
            getRequestType();
        }
    }

    private void getRequestType() {
        // 获取本机手机号
        mActivity.showLoginLoadingBar(null);
        // A failed lookup dismisses loading and opens the manual form, with no dialog.
        verifyHandler.tryToObtainPhoneNum(this.mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String phoneNumber) {
                phoneNum = phoneNumber;
                bindPhone(mActivity, phoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showChangePhoneView();
            }
        });

    }

    /**
     * 检查账号绑定信息, 有可能会跳转对应页面
     * @param activity
     * @param phoneNumber 本机端判断的手机号码
     */
    private void bindPhone(final PBActivity activity, final String phoneNumber) {
        //绑定手机号
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String sessionId = RegisterManager.getInstance().getSessionId();
        // The same request as on the bind page, except that the request type is mapped from page
        // action 7.
        RegisterManager.getInstance().setOrChangePhoneNum(RegisterManager.getInstance().getInspectToken1(),
                phoneNumber, "", "", sessionId,
                RequestTypeMapper.getRequestType(getPageAction()), new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingBar();
                        // This page passes false to the success handler, where the bind page
                        // passes true.
                        InspectBizUtils.handleBindOrChangeSuccess(activity, "", false);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        activity.dismissLoadingBar();
                        PassportPingback.append(getRpage(), code);
                        CommonUtils2.hideSoftkeyboard(activity);
                        // Only P00223 reads the secondary check result. Unlike on the bind page,
                        // the fallback here is a dialog carrying the server message, not immediate
                        // manual entry.
                        if ("P00223".equals(code)) {
                            CheckEnvResult checkFlowData = LoginFlow.get().getSecondaryCheckEnvResult();
                            if (checkFlowData != null) {
                                if (checkFlowData.getAuth_type() == 10) {
                                    //原手机号返回，说明绑定的手机号与本机号码不一致
                                    showBindView(phoneNumber);
                                } else if (checkFlowData.getAuth_type() == 3) {
                                    //认证禁止，显示禁用页
                                    showForbidden();
                                }
                            } else {
                                // checkFolwData为空，显示更换手机号
                                showVerifyFailedDialog(msg);
                            }
                        } else {
                            // 其他失败原因，显示更换手机号
                            showVerifyFailedDialog(msg);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        // The empty message makes the dialog show the default change-phone failure
                        // text.
                        activity.dismissLoadingBar();
                        showVerifyFailedDialog("");
                    }
                });
    }

    /**
     * Copies five values from the transform bundle. If the data is not a Bundle, all of them keep
     * their defaults, so bindEqualsMobile is false and onViewCreated goes on to bindActivity.
     */
    private void getActualPageAction() {
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            pageAction = bundle.getInt("page_action_vcode");
            phoneNum = bundle.getString("psdk_hidden_phoneNum");
            bindEqualsMobile = bundle.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
    }

    /**
     * Overrides the base initView and runs in onViewCreated after the flags are known. Both panels
     * start hidden until a branch chooses one.
     */
    @Override
    public void initView() {
        super.initView();
        normalVerifyLayout = includeView.findViewById(R.id.psdk_normal_verify_layout);
        mobileVerifyLayout = includeView.findViewById(R.id.psdk_mobile_verify_layout);
        forbiddenLayout = (ViewStub) includeView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = includeView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsView = (TextView) includeView.findViewById(R.id.psdk_tips);
        secureNumView = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyView = (TextView) includeView.findViewById(R.id.psdk_on_key_verify);
        protocolView = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        changeAccountView = (TextView) includeView.findViewById(R.id.psdk_tv_change_accout);
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the manual form. The submit listener is attached here each time the form appears,
     * replacing any earlier one. For inspection entry, submit calls the seven-argument
     * tryToBindOrChangePhoneNum with page action 7 and skips SMS.
     */
    private void showChangePhoneView() {
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("btn_change_phone", getRpage());
                if (inspectFlag) {
                    InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, "", getPhoneNumber(), area_code,
                            getPageAction(), true, getRpage());
                } else {
                    getVerifyCodeNew();
                }
            }
        });
        setRegion();
        CommonUtils2.showSoftKeyboard(et_phone, mActivity);
        if (inspectFlag) {
            tv_submit.setText(R.string.psdk_inspect_change_phone);
        }
    }

    /**
     * The same bind-reason panel as on the bind page: it shows the number, and its one-key verify
     * and change-account links are routed to onClick.
     */
    private void showBindView(String phoneNum) {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsView.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        secureNumView.setText(phoneNum);
        onKeyVerifyView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
        verifyHandler.showProtocol(mActivity, protocolView);
    }

    private void showForbidden() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        View forbiddenView = null;
        // A ViewStub can be inflated only once and is removed from its parent when inflated. A
        // null parent therefore means the forbidden view already exists, and no listener is
        // attached again.
        if (forbiddenLayout.getParent() != null) {
            forbiddenView = forbiddenLayout.inflate();
        }
        if (forbiddenView != null) {
            forbiddenView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * Submit is not handled here, because showChangePhoneView gives tv_submit its own listener.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.psdk_tv_change_accout) {
            showChangePhoneView();
        } else if (i == R.id.psdk_on_key_verify) {
            onOneKeyVerify();
        }
    }

    /**
     * On success, bindPhone runs again with phoneNum, not the callback's value, so its result is
     * handled by the same branches as before. On failure, loading is dismissed and the failure
     * dialog opens.
     */
    private void onOneKeyVerify() {
        mActivity.showLoginLoadingBar(null);
        verifyHandler.obtainAccessTokenAndRefreshToken(mActivity, 4, new IVerifyCallback() {
            @Override
            public void onSuccess(String phoneNumber) {
                bindPhone(mActivity, phoneNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showVerifyFailedDialog(msg);
            }
        });
    }

    /**
     * An empty or null message takes the default change-phone text. Any dismissal of the dialog
     * opens the manual form.
     */
    private void showVerifyFailedDialog(String message) {
        if (PsdkUtils.isEmpty(message)) {
            message = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        ConfirmDialog.show(mActivity, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showChangePhoneView();
            }
        });
    }

    /**
     * 切换环境时候，保存数据
     * @param outState 需要保存的数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewCreated. phoneNum is not written.
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageAction);
        outState.putBoolean("is_bind_phoneNum_equals_mobile_num", bindEqualsMobile);
    }

    /**
     * When area_code is non-empty, the stored areaName is shown; otherwise the base class sets the
     * default region.
     */
    @Override
    protected void setRegion() {
        if (!TextUtils.isEmpty(area_code)) {
            tv_region.setText(areaName);
        } else {
            super.setRegion();
        }
    }

    /**
     * This constant, 7, feeds RequestTypeMapper in bindPhone and the inspection submit in
     * showChangePhoneView.
     */
    @Override
    protected int getPageAction() {
        return 7;
    }

    /**
     * Base-class hook that returns the flag set in onViewCreated.
     */
    @Override
    protected boolean getIsMdeviceChangePhone() {
        return isMdeviceChangePhone;
    }

    @Override
    protected String getRpage() {
        return "change_phone";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }
}
