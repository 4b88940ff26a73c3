/*
 * Drives a bound-phone verification screen: it sends an SMS code to the entered number, checks the
 * code, then opens either the password-setting page or the ID-verification page depending on the
 * current action id. These requests use "A00000" as the success code and hand a parameter map with
 * the activity to the builder, with only the phone number RSA-encrypted. Failures go through
 * view.showDataError, with an empty message when there is no response or an exception. Pingbacks
 * record the send, next and cancel taps.
 */
package com.iqiyi.finance.security.pay.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.RSAEncryptTools;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IVerifyPhoneContract;
import com.iqiyi.finance.security.pay.models.WPassportGetMsgCodeModel;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;
import com.iqiyi.finance.security.pay.request.WPwdRequetBuilder;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.velreren.net.adapter.INetworkCallback;

import java.util.TreeMap;

public class WVerifyPhonePresenter implements View.OnClickListener, IVerifyPhoneContract.IPresenter {
    private Activity activity;
    private IVerifyPhoneContract.IView view;

    public WVerifyPhonePresenter(Activity activity, IVerifyPhoneContract.IView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int viewId = v.getId();
        // Routes by view id; clicks on any id not listed here are ignored.
        if (viewId == R.id.p_w_get_msg_code_tv) {
            sendSmsCode();
        } else if (viewId == R.id.p_w_next_btn) {
            verifySmsCode();
        } else if (viewId == R.id.phoneRightTxt) {
            this.view.showCancelDialog();
            PayPingbackHelper.sendPingback("20", "verify_bind_phone", null, "cancel");
        } else if (viewId == R.id.phoneTopBack) {
            this.view.doback();
        }
    }

    private void sendSmsCode() {
        // The pingback is sent before any check, so it counts taps that fail the network or
        // phone-length checks.
        PayPingbackHelper.sendPingback("20", "verify_bind_phone", null, "send_sms");
        if (!BaseCoreUtil.isNetAvailable(this.activity)) {
            PayToast.showCustomToast(this.activity, this.activity.getString(R.string.p_network_error));
            return;
        }
        String phone = this.view.getPhone();
        // An empty entry, or one that is not exactly 11 characters long, shows the correct-number
        // toast and sends nothing; for example, a 10-character entry stops here.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            PayToast.showCustomToast(this.activity, this.activity.getString(R.string.p_w_input_correct_tel));
            return;
        }
        // Only the phone number is RSA-encrypted; the other entries go into the map as plain
        // values.
        String encryptedPhone = RSAEncryptTools.encrypt(phone);
        // A TreeMap keeps its keys sorted, so the parameters iterate in alphabetical key order
        // whatever order they are put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("requestType", "19");
        params.put("cellphoneNumber", encryptedPhone);
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("serviceId", "1");
        params.put("area_code", "86");
        params.put("agenttype", PayBaseInfoUtils.getAgentType());
        params.put("QC005", PayBaseInfoUtils.getQiyiId());
        params.put("ptid", PayBaseInfoUtils.getPtid());
        params.put("vcode", "");
        WPwdRequetBuilder.getMsgCodeReq(this.activity, params).sendRequest(new INetworkCallback<WPassportGetMsgCodeModel>() {

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onResponse(WPassportGetMsgCodeModel response) {
                handleResponse(response);
            }

            public void handleResponse(WPassportGetMsgCodeModel response) {
                if (response != null) {
                    if ("A00000".equals(response.code)) {
                        // On success, the view is only told to update its get-code button with
                        // false. Unlike the bank-card presenter, this presenter runs no countdown
                        // timer itself.
                        WVerifyPhonePresenter.this.view.updateGetMsgCodeBtn(false);
                    } else {
                        WVerifyPhonePresenter.this.view.showDataError(response.msg);
                    }
                } else {
                    WVerifyPhonePresenter.this.view.showDataError("");
                }
            }

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onErrorResponse(Exception e) {
                // The exception is not logged here, unlike the other presenters; only an empty
                // error message is shown.
                WVerifyPhonePresenter.this.view.showDataError("");
            }
        });
    }

    private void verifySmsCode() {
        PayPingbackHelper.sendPingback("20", "verify_bind_phone", null, "next");
        if (!BaseCoreUtil.isNetAvailable(this.activity)) {
            PayToast.showCustomToast(this.activity, this.activity.getString(R.string.p_network_error));
        } else {
            // Phone and code are read from the view at tap time and passed as read, without the
            // length check that sendSmsCode applies.
            WPwdRequetBuilder.getVerifySmsCodeReq(this.activity, this.view.getPhone(), this.view.getSmsCode()).sendRequest(new INetworkCallback<WPassportVerifySmsCodeModel>() {

                @Override // com.velreren.net.adapter.INetworkCallback
                public void onResponse(WPassportVerifySmsCodeModel response) {
                    handleResponse(response);
                }

                public void handleResponse(WPassportVerifySmsCodeModel response) {
                    if (response != null) {
                        if ("A00000".equals(response.code)) {
                            // Action id 1001 goes to the password-setting page, and any other id
                            // goes to the ID-verification page. Both receive the verify response.
                            if (PwdActionIdUtil.getActionId() == 1001) {
                                WVerifyPhonePresenter.this.view.toSetPwdPage(response);
                            } else {
                                WVerifyPhonePresenter.this.view.toVerifyIdPage(response);
                            }
                        } else {
                            WVerifyPhonePresenter.this.view.showDataError(response.msg);
                        }
                    } else {
                        WVerifyPhonePresenter.this.view.showDataError("");
                    }
                }

                @Override // com.velreren.net.adapter.INetworkCallback
                public void onErrorResponse(Exception e) {
                    WVerifyPhonePresenter.this.view.showDataError("");
                }
            });
        }
    }
}
