/*
 * Binds a phone number to the account, first trying the number detected on the device and falling
 * back to manual entry. After the views are built and the inspect flag and page action are
 * restored, bindActivity asks PhoneVerifyHandler for the device number and submits it through
 * RegisterManager. A failed submit shows one of three things: a panel offering one-key
 * verification of that number, a forbidden screen, or the manual layout, where the base class runs
 * the SMS-code flow. The phoneNum field carries the detected number from the lookup to the later
 * one-key step.
 */
package org.velreren.android.video.ui.account.register;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.ISecondInspectCallback;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * 绑定手机号页面
 */
public class PhoneBindPhoneNumberUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneBindPhoneNumberUI";
    private boolean inspectFlag; // 是否为异常检测入口进来的
    /**
     * Read from transform data or saved state and written back on save. The requests themselves
     * use getPageAction().
     */
    private int pageAction;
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
     * Device number from the last successful lookup. getActualPageAction resets it to an empty
     * string whenever the manual layout is shown.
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
        // initViews leaves both panels hidden, so nothing shows until bindActivity or one of its
        // callbacks picks a layout.
        initViews();
        setRegion();
        // A fresh page reads its flags from the activity's transform data. A recreated page reads
        // them from the keys written in onSaveInstanceState, so the two sets of keys must stay
        // identical.
        if (savedInstanceState == null) {
            readTransformData();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageAction = savedInstanceState.getInt("page_action_vcode");
        }
        onUICreated();
        // The handler must exist before bindActivity runs, because bindActivity uses it at once
        // unless from is 5.
        verifyHandler = new PhoneVerifyHandler();
        bindActivity();
    }

    /**
     * 切换环境时候，保存数据
     * @param outState 需要保存的数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
    }

    private void bindActivity() {
        // When from is 5 the device-number lookup is skipped and manual entry is shown directly.
        if (RegisterManager.getInstance().getModifyPwdCall().from != 5) {
            // The loading bar stays up through the lookup and, on success, through bindPhone,
            // which dismisses it in each of its three callbacks.
            mActivity.showLoginLoadingBar(null);
            verifyHandler.tryToObtainPhoneNum(this.mActivity, new IVerifyCallback() {
                @Override
                public void onSuccess(String phoneNumber) {
                    phoneNum = phoneNumber;
                    bindPhone(mActivity, phoneNumber);
                }

                // A failed lookup goes straight to manual entry, with no dialog.
                @Override
                public void onFailed(String code, String msg) {
                    mActivity.dismissLoadingBar();
                    getRequestType();
                }
            });
        } else {
            getRequestType();
        }
    }

    /**
     * An empty or null message falls back to the default bind-failure text. Any dismissal of the
     * dialog, including a cancel, leads to manual entry.
     */
    private void showVerifyFailedDialog(String message) {
        if (PsdkUtils.isEmpty(message)) {
            message = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
        }
        ConfirmDialog.show(mActivity, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getRequestType();
            }
        });
    }

    /**
     * Submits phoneNumber with two empty strings, the inspect token and session id held by
     * RegisterManager, and the request type that RequestTypeMapper gives for page action 2.
     */
    private void bindPhone(final PBActivity activity, final String phoneNumber) {
        //绑定手机号
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String sessionId = RegisterManager.getInstance().getSessionId();
        RegisterManager.getInstance().setOrChangePhoneNum(RegisterManager.getInstance().getInspectToken1(),
                phoneNumber, "", "", sessionId,
                RequestTypeMapper.getRequestType(getPageAction()), new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingBar();
                        // This page passes true to the success handler; the change-number page
                        // passes false.
                        InspectBizUtils.handleBindOrChangeSuccess(mActivity, "", true);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        activity.dismissLoadingBar();
                        // The failure code is added to this page's pingback before the page
                        // decides what to show.
                        PassportPingback.append(getRpage(), code);
                        CommonUtils2.hideSoftkeyboard(activity);
                        // Only code P00223 reads the secondary check result. For example, auth
                        // type 10 shows the bind-reason panel with phoneNumber, and type 3 shows
                        // the forbidden screen. A null result, or any other code, falls back to
                        // manual entry.
                        if ("P00223".equals(code)) {
                             CheckEnvResult checkFlowData = LoginFlow.get().getSecondaryCheckEnvResult();
                             if (checkFlowData != null) {
                                 if (checkFlowData.getAuth_type() == 10) {
                                     showBindReason(phoneNumber);
                                 } else if (checkFlowData.getAuth_type() == 3) {
                                     showForbidden();
                                 }
                             } else {
                                 getRequestType();
                             }
                        } else {
                            getRequestType();
                        }
                    }

                    // A network error also ends in manual entry once loading is dismissed.
                    @Override
                    public void onNetworkError() {
                        activity.dismissLoadingBar();
                        getRequestType();
                    }
                });
    }

    /**
     * Every failure path and the change-account link end here, so it can run more than once. Each
     * run only sets visibility, focus and text, so repeated calls leave the same state.
     */
    private void getRequestType() {
        getActualPageAction();
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        CommonUtils2.showSoftKeyboard(et_phone, mActivity);
        if (inspectFlag) {
            tv_submit.setText(R.string.psdk_inspect_bind_phone);
        }
    }



    private void getActualPageAction() {
        // 清空已获取的本机手机号
        phoneNum = "";
    }


    /**
     * Shows the detected number with the one-key verify and change-account links, both of which
     * are routed to onClick.
     */
    private void showBindReason(String phoneNum) {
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

    private void initViews() {
        // tv_submit is used right after this call, so the base setup has to come first.
        super.initView();
        tv_submit.setOnClickListener(this);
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
     * 外部跳转
     */
    private void readTransformData() {
        Object obj = mActivity.getTransformData();
        // If the data is anything other than a Bundle, both flags keep their defaults, false and
        // 0.
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            pageAction = bundle.getInt("page_action_vcode");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // With the inspect flag set, the typed number is submitted at once with page action 2 and
        // no callback. Otherwise the base class starts the SMS-code flow.
        if (i == R.id.tv_submit) {
            PassportPingback.click("ar_register", getRpage());
            if (inspectFlag) {
                tryBindPhone("", 2, null);
            } else {
                getVerifyCodeNew();
            }
        } else if (i == R.id.psdk_tv_change_accout) {
            getRequestType();
        } else if (i == R.id.psdk_on_key_verify) {
            verifyByOneKey();
        }
    }

    /**
     * On success, tryBindPhone gets phoneNum, the number shown in the bind-reason panel, as its
     * first argument. On failure, loading is dismissed and the failure dialog opens, which leads
     * back to manual entry.
     */
    private void verifyByOneKey() {
        mActivity.showLoginLoadingBar(null);
        verifyHandler.obtainAccessTokenAndRefreshToken(mActivity, 4, new IVerifyCallback() {
            @Override
            public void onSuccess(String phoneNumber) {
                tryBindPhone(phoneNum, 2, null);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                onOneKeyFailed(msg);
            }
        });
    }

    private void onOneKeyFailed(String msg) {
        showVerifyFailedDialog(msg);
    }

    /**
     * Delegates to InspectBizUtils with the typed number from getPhoneNumber() and the current
     * area_code. The parameter pageAction hides the field of the same name.
     */
    private void tryBindPhone(String onekeyResult, int pageAction, ISecondInspectCallback callback) {

        InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, onekeyResult, getPhoneNumber(),
                area_code, pageAction, true , getRpage(), callback);
    }

    @Override
    protected String getRpage() {
        return "bind_number";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    /**
     * This constant, 2, is what RequestTypeMapper receives in bindPhone.
     */
    @Override
    protected int getPageAction() {
        return 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the login action is 0, and then this page is replaced by the
        // UNDERLOGIN page. Every other key or case returns false, so the activity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());
            if (LoginFlow.get().getLoginAction() == 0) {
                mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }
        return false;
    }
}
