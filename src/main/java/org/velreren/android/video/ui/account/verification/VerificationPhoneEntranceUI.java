/*
 * Phone verification entry page with three layouts, of which each show method leaves exactly one
 * visible: normal number entry, a one-key inspect view and a forbidden view. When
 * RegisterManager.getVerifyPhone() is 0, it first obtains a phone number through
 * PhoneVerifyHandler and verifies it. A "G00000" failure moves to the secondary check-env level,
 * which sends an SMS, shows the inspect or forbidden view, or hands off to
 * PsdkSecurityCommonHanlder. Otherwise normal entry is shown at once. The security handler is
 * built with this fragment, so slide results reaching onActivityResult are passed back to it.
 */
package org.velreren.android.video.ui.account.verification;

import app.util.CommonUtils2;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class VerificationPhoneEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "VerificationPhoneEntranceUI";

    //正常验证页面
    private LinearLayout normalVerifyLayout;
    //二次验证页面
    private RelativeLayout inspectVerifyLayout;
    //禁止验证页面
    private RelativeLayout forbidLayout;

    private PsdkSecurityCommonHanlder securityHandler;
    private PhoneVerifyHandler phoneVerifyHandler;

    private TextView securePhoneText;
    private TextView protocolText;

    /**
     * Set only by the callbacks in getRequestType's chain, then reused by the one-key verify and
     * shown in the inspect view. It stays null when getVerifyPhone() is not 0.
     */
    private String obtainedPhoneNum;
    //是否从二次安全校验页面跳转过来
    private boolean fromSecondInspect = Boolean.FALSE;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_phone_entrance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;

        // This fragment becomes the target for slide inspection results. Tokens are cleared before
        // any request so none left by an earlier page are sent.
        securityHandler = new PsdkSecurityCommonHanlder(mActivity, this);
        securityHandler.clearAllTokens();

        phoneVerifyHandler = new PhoneVerifyHandler();

        //初始化各个控件
        initViews();
        //手机页面自带的输入手机号赋值
        fillPhoneFromTransform();
        onUICreated();

        // getVerifyPhone() 0 starts the automatic number path under a loading bar. Any other value
        // shows normal entry without a request.
        if (bindActivity()) {
            getRequestType();
        } else {
            showNormalVerify();
        }
    }

    /**
     * Checked at creation, on submit and in sendSmsCode. Its value decides both the start path and
     * how the SMS is sent.
     */
    private boolean bindActivity() {
        return RegisterManager.getInstance().getVerifyPhone() == 0;
    }

    private void getRequestType() {
        this.mActivity.showLoginLoadingBar(null);
        // The loading bar stays up through tryToObtainPhoneNum and verifyMobileNum. Failing to
        // obtain a number falls back to normal entry.
        this.phoneVerifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String mobileNum) {
                obtainedPhoneNum = mobileNum;
                verifyMobileNum(mobileNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showNormalVerify();
            }
        });
    }

    private void verifyMobileNum(String mobileNum) {
        phoneVerifyHandler.onMobileNumVerify(mobileNum, new IVerifyCallback() {
            @Override
            public void onSuccess(String mobile) {
                obtainedPhoneNum = mobile;
                phoneVerifyHandler.handleMobileVerifyResult(mActivity, obtainedPhoneNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                // "G00000" passes isVerify true, so level 1 reruns the cached-number verify
                // instead of sending an SMS. Other codes fall back to normal entry.
                if ("G00000".equals(code)) {
                    handleCheckEnvLevel(true);
                } else {
                    mActivity.dismissLoadingBar();
                    showNormalVerify();
                }
            }
        });
    }

    private void showNormalVerify() {
        //手机区域地址对应
        setRegion();
        CommonUtils2.showSoftKeyboard(et_phone, mActivity);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    private void showSecureInspectView(String mobileNumber) {
        CommonUtils2.hideSoftkeyboard(mActivity);
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.VISIBLE);
        forbidLayout.setVisibility(View.GONE);

        // Shows the number with a fixed "+86 " prefix; area_code is not read here. The verify
        // handler fills the protocol text.
        securePhoneText.setText("+86" + " " + mobileNumber);
        phoneVerifyHandler.showProtocol(mActivity, protocolText);
    }

    private void showForbiddenView() {
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        super.initView();
        //正常验证页布局
        normalVerifyLayout = (LinearLayout) includeView.findViewById(R.id.psdk_normal_verify_layout);
        tv_submit.setOnClickListener(VerificationPhoneEntranceUI.this);

        //二次安全验证页布局
        inspectVerifyLayout = (RelativeLayout) includeView.findViewById(R.id.psdk_inspect_verify_layout);
        securePhoneText = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);

        //禁止验证页布局
        forbidLayout = (RelativeLayout) includeView.findViewById(R.id.psdk_rv_forbid);
        includeView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);

        ((TextView) includeView.findViewById(R.id.psdk_on_key_verify)).setOnClickListener(this);
        ((TextView) includeView.findViewById(R.id.psdk_tv_change_accout)).setOnClickListener(this);
        protocolText = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);

        // All three layouts start hidden. onViewCreated then reveals one through a show method or
        // after the number check.
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            if (bindActivity()) {
                // With getVerifyPhone() 0 the click logs "get_sms" here; otherwise sendSmsCode
                // logs it. Either way each click logs once.
                PassportPingback.click("get_sms", getRpage());
            }
            sendSmsCode();
        } else if (id == R.id.psdk_on_key_verify) {
            onKeyVerify();
        } else if (id == R.id.psdk_tv_change_accout) {
            inspectVerifyLayout.setVisibility(View.GONE);
            // Swaps layouts directly instead of calling showNormalVerify, so region and keyboard
            // are not set.
            normalVerifyLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.psdk_forbid_btn) {
            mActivity.finish();
        }
    }

    /**
     * When getVerifyPhone() is not 0, the base class sends the SMS. Otherwise the page runs normal
     * verification first, and "G00000" leads to the environment check with isVerify false, so
     * level 1 sends the SMS through the base class. An empty code is treated as a network failure.
     */
    private void sendSmsCode() {
        if (!bindActivity()) {
            PassportPingback.click("get_sms", getRpage());
            getVerifyCodeNew();
        } else {
            this.mActivity.showLoginLoadingBar(null);
            phoneVerifyHandler.onNormalVerify(area_code, getPhoneNumber(), new IVerifyCallback() {
                @Override
                public void onSuccess(String token) {
                    phoneVerifyHandler.handleNormalVerifyResult(mActivity, area_code, getPhoneNumber());
                }

                @Override
                public void onFailed(String code, String msg) {
                    if ("G00000".equals(code)) {
                        handleCheckEnvLevel(false);
                    } else if (!TextUtils.isEmpty(code)) {
                        //其他不同错误码
                        mActivity.dismissLoadingBar();
                        ConfirmDialog.show(mActivity, msg, null);
                    } else {
                        mActivity.dismissLoadingBar();
                        PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            });
        }
    }

    private void onKeyVerify() {
        this.mActivity.showLoginLoadingBar(null);
        // After tokens are obtained, the cached number is verified again through
        // PL.basecore().asyncPost. A failure at either step shows a dialog whose dismissal returns
        // to normal entry.
        phoneVerifyHandler.obtainAccessTokenAndRefreshToken(mActivity, 26, new IVerifyCallback() {
            @Override
            public void onSuccess(String accessToken) {
                //掉用手机检测
                PL.basecore().asyncPost(new Runnable() {
                    @Override
                    public void run() {
                        verifyCachedMobileNum();
                    }
                });
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showVerifyFailDialog(msg);
            }
        });
    }

    private void showVerifyFailDialog(String msg) {
        // An empty message is replaced with a default string so the dialog is never blank.
        if (PsdkUtils.isEmpty(msg))
            msg = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);

        ConfirmDialog.show(mActivity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalVerify();
            }
        });
    }

    private void verifyCachedMobileNum() {
        // Uses obtainedPhoneNum. Every failure code, including "G00000", ends in the failure
        // dialog, unlike verifyMobileNum.
        phoneVerifyHandler.onMobileNumVerify(obtainedPhoneNum, new IVerifyCallback() {
            @Override
            public void onSuccess(String accessToken) {
                phoneVerifyHandler.handleMobileVerifyResult(mActivity, obtainedPhoneNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showVerifyFailDialog(msg);
            }
        });
    }

    private void handleCheckEnvLevel(boolean isVerify) {
        // The secondary check-env result must already be set because getLevel is read from it.
        // Level 1 sends an SMS or re-verifies depending on isVerify. Level 2 goes to
        // handleAuthType and level 3 shows the forbidden view. Other levels change nothing, and
        // any loading bar stays up.
        CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
        int level = checkEnvResult.getLevel();
        switch (level) {
            case 1:

                sendVerifyOrCache(isVerify);
                break;
            case 2:
                handleAuthType(checkEnvResult.getAuth_type());
                break;
            case 3://禁止
                mActivity.dismissLoadingBar();
                showForbiddenView();
                break;
        }
    }

    /**
     * 走验证码 还是 走免密验证
     */
    private void sendVerifyOrCache(boolean isVerify) {
        // isVerify is true only when called from verifyMobileNum. So the automatic-number path
        // retries without a code, while the submit and return paths send one through the base
        // class.
        if (isVerify) {
            verifyCachedMobileNum();
        } else {
            getVerifyCodeNew();
        }
    }

    /**
     * 处理等级为2 人机判断的auth_type
     */
    private void handleAuthType(int authType) {
        // Auth type 10 shows the inspect view for obtainedPhoneNum, and 8 shows the forbidden
        // view. Every other type goes to the security handler with the typed number, an empty
        // email and page action 9.
        if (authType == 10) {
            mActivity.dismissLoadingBar();
            showSecureInspectView(obtainedPhoneNum);
        } else if (authType == 8) {//禁止
            mActivity.dismissLoadingBar();
            showForbiddenView();
        } else {
            securityHandler.handleSecondVerify(area_code, getPhoneNumber(), "", getPageAction(), new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    mActivity.dismissLoadingBar();
                    showForbiddenView();
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The flag is re-read each time the page is shown again. If it is set, the level check
        // reruns with isVerify false. When the transform data is not a Bundle, the earlier flag
        // value is kept.
        if (!hidden) {
            readInspectFlag();
            if (fromSecondInspect) {
                handleCheckEnvLevel(false);
            }
        }
    }

    @Override
    protected String getRpage() {
        // Third-party login takes priority over password login when choosing the pingback page
        // name.
        return LoginFlow.get().isThirdpartyLogin() ? "ol_verification_phone" :
                LoginFlow.get().isPwdLogin() ? "al_verification_phone" :
                        "verification_phone";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getPageAction() {
        // 9 is the page action that the security handler's handlePageActionResult acts on after a
        // slide result with request code 100.
        return 9;
    }

    private void fillPhoneFromTransform() {
        Object bundle = mActivity.getTransformData();
        if (bundle instanceof Bundle) {
            // Fills in the number passed from the previous page and puts the cursor at its end. A
            // missing or empty value leaves the field untouched.
            String num = ((Bundle) bundle).getString("phoneNumber", "");
            if (!TextUtils.isEmpty(num)) {
                et_phone.setText(num);
                et_phone.setSelection(num.length());
            }
        }
    }

    private void readInspectFlag() {
        Object bundle = mActivity.getTransformData();
        if (bundle instanceof Bundle) {
            fromSecondInspect = ((Bundle) bundle).getBoolean("from_second_inspect");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go to the security handler, which needs a non-null intent to read
        // the token. Other results stop after the base class.
        if (resultCode == Activity.RESULT_OK) {
            securityHandler.onHandleActivityResult(data, requestCode, new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    showForbiddenView();
                }
            });
        }
    }
}
