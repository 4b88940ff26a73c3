/*
 * Base for pages that collect a region and phone number and request an SMS verification code.
 * initView wires the region picker, phone field, clear icon and submit button, and setRegion fills
 * in the region from the last saved choice or a default. checkAccount asks the server whether the
 * number is registered. An existing account requests the code directly; a new one first shows the
 * registration protocol dialog and switches the page action to registration. Every request reports
 * to one shared callback, which either opens the verification page or shows dialogs, toasts, an
 * uplink-SMS option or slide verification. Slide results come back through onActivityResult, which
 * retries the request with the returned token.
 */
package org.velreren.android.video.ui.account.register;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * 获取短信
 *
 */
public abstract class AbsGetSmsCodeUI extends AccountBaseUIPage {

    protected TextView tv_submit;           //提交按钮

    protected TextView tv_region;           //地区选择
    protected EditText et_phone;            //手机号
    protected ImageView img_delete_t;       //清除按钮

    protected Region region;                //地区对象
    protected String area_code;             //地区编号
    protected String areaName;              //地区名
    protected String phoneNumber;           //手机号
    /**
     * Set by checkAccount. While true, getActualPageAction reports 1 instead of the subclass's
     * action.
     */
    protected boolean isRegister;           //是否注册
    /**
     * Not assigned here. It is forwarded to the next pages as KEY_INSPECT_FLAG, and in
     * onVerifyUpSMS it enables the uplink dialog and makes its cancel button finish the activity.
     */
    protected boolean isInspectFlow;                 //是否是检测流程

    /**
     * The region picker uses request code 0. Codes 2 and 3 are both handled in onActivityResult by
     * retrying the SMS request with the slide token.
     */
    public static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;

    //免密检测返回二次校验结果
    public static final int REQUEST_CODE_TO_SLIDE_INSPECT_SMS = 3;

    /**
     * The subclass's business action; it is replaced by 1 while isRegister is true.
     */
    protected abstract int getPageAction();

    /**
     * 短信回调
     */
    private GetSmsCodeCallback smsCodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onNeedVcode(String requestUrl) {

        }

        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                refreshGetSmsBtnEnable(true);
                PToast.toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                //隐藏软键盘
                CommonUtils2.hideSoftkeyboard(mActivity);
                // Bundle keys read by the verification page, which needs the same number, area
                // code and effective action that the code was sent for.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("areaCode", area_code);
                bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                bundle.putBoolean("isBaseLine", getIsBaseLine());
                bundle.putBoolean("isMdeviceChangePhone", getIsMdeviceChangePhone());
                bundle.putInt("page_action_vcode", getActualPageAction());
                LoginFlow.get().setThirdpartyLogin(false);
                // The page tag picks which of two verification pages opens.
                if("PhoneVerifyPhoneNum".equals(getPageTag())){
                    mActivity.openUIPage(UiId.VERIFY_SMS_CODE2.ordinal(), bundle);
                }else {
                    mActivity.openUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
                }

            }

        }

        @Override
        public void onFailed(String code, String failReason) {
            if (isAdded()) {
                tv_submit.setEnabled(true);
                mActivity.dismissLoadingBar();
                // The failure code is recorded in the pingback before any dialog appears.
                PassportPingback.append(getRpage(), code);
                // 弹窗提示
                switch (code) {
                    // Three codes are first mapped to a result number. For example, P00421 maps to
                    // 0, which shows an OK dialog and records "ver_versmstop". P00422 maps to 1,
                    // with "ver_vercounttop". P00223 maps to 2, which consults the secondary
                    // environment check. Every other code falls to the generic dialog.
                    case "P00223":
                    case "P00421":
                    case "P00422":

                        int result = -1;
                        switch (code) {
                            case "P00223":
                                result = 2;
                                break;
                            case "P00421":
                                result = 0;
                                break;
                            case "P00422":
                                result = 1;
                                break;
                            default:
                                break;
                        }
                        switch (result) {
                            case 0:
                                ConfirmDialog.show(mActivity, failReason, getString(R.string.psdk_btn_OK),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PassportPingback.click("psprt_P00421_1/1", getRpage());
                                            }
                                        });
                                PassportPingback.show("ver_versmstop");
                                break;
                            case 1:
                                ConfirmDialog.show(mActivity, failReason, getString(R.string.psdk_btn_OK),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PassportPingback.click("psprt_P00422_1/1", getRpage());
                                            }
                                        });
                                PassportPingback.show("ver_vercounttop");
                                break;
                            case 2:
                                CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                                // Level 3 ends the flow with the error dialog. Any other level
                                // starts a slide inspection with the check's token, and its result
                                // returns under REQUEST_CODE_TO_SLIDE_INSPECT_SMS.
                                if (checkEnvResult.getLevel() == 3) {
                                    //停止流程
                                    ConfirmDialog.show(mActivity, failReason, code, getRpage());
                                } else {
                                    //二次校验
                                    PassportHelper.toSlideInspection(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_INSPECT_SMS, checkEnvResult.getToken(), getRequestType());
                                }
                                break;
                            default:
                                ConfirmDialog.show(mActivity, failReason, code, getRpage());
                                break;
                        }
                        break;
                    default:
                        ConfirmDialog.show(mActivity, failReason, code, getRpage());
                        break;
                }
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                refreshGetSmsBtnEnable(true);
                mActivity.dismissLoadingBar();
                // 网络错误提示
                PassportPingback.click("psprt_timeout", getRpage());
                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                refreshGetSmsBtnEnable(true);
                mActivity.dismissLoadingBar();
                //手机短信超阈值统计
                PassportPingback.click("psprt_P00174", getRpage());
                // The uplink-SMS dialog is offered only in the inspection flow or for effective
                // page actions 2 to 5; all other cases just get a toast.
                if (isInspectFlow || isSmsLimitAction()) {
                    // 上行验证话术
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips),
                            getString(R.string.psdk_btn_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("psprt_P00174_1/2", getRpage());
                                    if (isInspectFlow) {
                                        mActivity.finish();
                                    }

                                }
                            },
                            getString(R.string.psdk_sms_btn_use_up),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the uplink-SMS page with the number, area code,
                                    // inspect flag and effective action.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNumber", phoneNumber);
                                    bundle.putString("areaCode", area_code);
                                    bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                                    bundle.putInt("page_action_vcode", getActualPageAction());
                                    LoginFlow.get().setThirdpartyLogin(false);
                                    mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
                                    PassportPingback.click("psprt_P00174_2/2", getRpage());
                                }
                            });
                } else {
                    PToast.toast(mActivity, R.string.psdk_sms_over_limit_tips);
                }
                //检测界面特殊统计
                if ("VerificationPhoneEntranceUI".equals(getPageTag())) {
                    PassportPingback.show("ver_smstop");
                }
            }
        }

        @Override
        public void onSlideVerification() {
            mActivity.dismissLoadingBar();
            refreshGetSmsBtnEnable(true);
            // 滑动验证码
            PassportPingback.click("psprt_P00107", getRpage());
            // The slide result arrives in onActivityResult under
            // REQUEST_CODE_TO_SLIDE_VERIFICTION.
            PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_VERIFICTION);
        }
    };

    protected void initView() {
        tv_submit = (TextView) (includeView.findViewById(R.id.tv_submit));

        //地区的View
        tv_region = (TextView) (includeView.findViewById(R.id.phone_my_account_region_choice));
        tv_region.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_region", getRpage());
                CommonUtils2.hideSoftkeyboard(mActivity);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                // Request code 0 is matched in onActivityResult to read the picked region.
                startActivityForResult(intent, 0);

            }
        });

        //手机号的View
        et_phone = (EditText) (includeView.findViewById(R.id.et_phone));
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon shows only while the field holds text.
                if (null != s && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }

                // Submit is enabled only when the length fits the current region and the subclass
                // hook agrees.
                tv_submit.setEnabled(isPhoneLengthValid() && isButtonEnableEx());

            }
        });

        //删除按钮
        img_delete_t = (ImageView) (includeView.findViewById(R.id.img_delete_t));
        img_delete_t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the icon and disables
                // submit.
                et_phone.setText(null);
            }
        });
    }

    protected void setRegion() {
        // 更新区域

        String lastRegionCode = UserBehavior.getLastRegionCode();
        String lastRegionName = UserBehavior.getLastRegionName();
        // Both the saved code and name must be non-empty. Otherwise the default depends on the
        // client mode, giving area code 886 or 86 with the matching name.
        if (!TextUtils.isEmpty(lastRegionCode) && !TextUtils.isEmpty(lastRegionName)) {
            area_code = lastRegionCode;
            areaName = lastRegionName;
            tv_region.setText(areaName);
        } else {
            boolean isTaiwanMode = PL.client().isTaiwanMode();
            areaName = isTaiwanMode ? getString(R.string.psdk_phone_my_setting_region_taiwan) : getString(R.string.psdk_phone_my_setting_region_mainland);
            tv_region.setText(areaName);
            area_code = isTaiwanMode ? "886" : "86";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            region = data.getParcelableExtra("region");
            if (region != null) {
                // The length rule depends on area_code, so submit is re-checked here. The choice
                // is saved so setRegion restores it next time.
                area_code = region.regionCode;
                tv_region.setText(region.regionName);
                tv_submit.setEnabled(isPhoneLengthValid() && isButtonEnableEx());
                UserBehavior.setLastRegionCode(area_code);
                UserBehavior.setLastRegionName(region.regionName);
            }
        } else if (resultCode == Activity.RESULT_OK && (REQUEST_CODE_TO_SLIDE_VERIFICTION == requestCode || REQUEST_CODE_TO_SLIDE_INSPECT_SMS == requestCode)) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            phoneNumber = getPhoneNumber();
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, area_code, token, smsCodeCallback);
        }
    }


    protected void checkAccount() {
        // Disabled before the network call so the request cannot be sent twice; the failure paths
        // enable it again.
        refreshGetSmsBtnEnable(false);
        phoneNumber = getPhoneNumber();
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        PassportApi.checkAccount(area_code, phoneNumber, new ICallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean result) {
                // 账号存在
                if (result) {
                    isRegister = false;
                    getVerifyCodeNew(false);
                } else {
                    // A new number flips isRegister, so the effective action becomes 1. The
                    // loading bar is hidden while the dialog is up. Cancel re-enables the button;
                    // confirm requests the code with a loading bar.
                    isRegister = true;
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.showRegisterProtocolDialog(mActivity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshGetSmsBtnEnable(true);
                                }
                            }
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 账号未注册，获取短信验证码
                                    getVerifyCodeNew();
                                }
                            });

                }

            }

            @Override
            public void onFailed(Object obj) {
                refreshGetSmsBtnEnable(true);

                // "P00159" still proceeds to request the code and keeps the loading bar. Any other
                // string is shown in a dialog, and a non-String payload gets the network toast.
                if (obj instanceof String) {
                    if ("P00159".equals(obj)) {
                        getVerifyCodeNew(false);
                    } else {
                        mActivity.dismissLoadingBar();
                        ConfirmDialog.show(mActivity, (String) obj, null);
                    }
                } else {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    protected void refreshGetSmsBtnEnable(boolean enabled) {
        // Guarded so the call does nothing before initView has found the button.
        if (tv_submit != null) {
            tv_submit.setEnabled(enabled);
        }
    }

    protected void getVerifyCodeNew() {
        refreshGetSmsBtnEnable(false);
        getVerifyCodeNew(true);
    }

    /**
     * showLoading is false when the caller already shows the loading bar, as checkAccount does.
     */
    protected void getVerifyCodeNew(boolean showLoading) {

        CommonUtils2.hideSoftkeyboard(getActivity());
        if (showLoading) {

            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }

        // Re-read from the field on each request so the success bundle carries the number actually
        // sent.
        phoneNumber = getPhoneNumber();
        RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, area_code, smsCodeCallback);
    }

    /**
     * 是否是短信发送阈值限制的业务
     */
    private boolean isSmsLimitAction() {
        // Actions 2 to 5 count as SMS-limited business. Because isRegister forces action 1,
        // registration is never included.
        int pageAction = getActualPageAction();
        return pageAction == 4 ||
                pageAction == 5 ||
                pageAction == 3 ||
                pageAction == 2;

    }

    protected boolean isButtonEnableEx() {
        return true;
    }

    /**
     * Area 86 needs exactly 11 characters, 886 exactly 10, and any other code only a non-empty
     * value. For example, area 86 with "1234567890" (10 characters) gives false.
     */
    protected boolean isPhoneLengthValid() {
        boolean flag = true;
        if ("86".equals(area_code)) { // 中国大陆
            if (getPhoneNumber().length() != 11) {
                flag = false;
            }
        } else if ("886".equals(area_code)) {// 台湾
            if (getPhoneNumber().length() != 10) {
                flag = false;
            }
        } else {
            if (getPhoneNumber().length() == 0) {
                flag = false;
            }
        }
        return flag;
    }

    private int getRequestType() {
        // Mapped from the effective action, so registration and login requests use different types
        // for the same page.
        return RequestTypeMapper.getRequestType(getActualPageAction());
    }

    protected String getPhoneNumber() {
        // Raw field text with no trimming, so spaces count toward the length check.
        return et_phone.getText().toString();
    }

    //获取真实的PageAction
    private int getActualPageAction() {
        return isRegister ? 1 : getPageAction();
    }

    /**
     * Default hooks for subclasses; both values are forwarded in the success bundle.
     */
    protected boolean getIsBaseLine() {
        return false;
    }

    protected boolean getIsMdeviceChangePhone() {
        return false;
    }
}
