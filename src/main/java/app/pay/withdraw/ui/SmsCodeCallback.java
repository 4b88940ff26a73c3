/*
 * Turns SMS view events into presenter requests for the upgrade flow. A completed code builds a
 * form from the auth info's SMS key and trade number together with the card, identity, bank and
 * channel data stored on the fragment, and submits it. A resend sends a promote request with
 * action type 2 that reuses the same SMS key and trade number, then logs the retry.
 */
package app.pay.withdraw.ui;

import com.iqiyi.finance.smallchange.plus.view.UpgradeSmsView;

import java.util.HashMap;
import java.util.Map;

import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.loan.track.LoanTracker;

class SmsCodeCallback implements UpgradeSmsView.UpgradeSmsCallback {
    final PlusUpgradeFragment fragment;

    SmsCodeCallback(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputComplete(String smsCode) {

        // Precondition: presenter and presenter.getAuthInfo() are non-null when the code is
        // complete.
        fragment.showLoading2();
        Map<String, String> params = new HashMap<>();
        params.put("sms_key", fragment.presenter.getAuthInfo().sms_key);//短信发送标识
        params.put("sms_trade_no", fragment.presenter.getAuthInfo().sms_trade_no);//短信交易码
        params.put("sms_code", smsCode);
        params.put("card_id", fragment.cardId);
        params.put("card_num", fragment.cardNum);
        params.put("id_no", fragment.idNo);
        params.put("real_name", fragment.realName);
        // The fragment's mobile takes priority. The auth info's mobile is used only when the
        // fragment's is empty, and the key is left out when both are empty.
        if (!BaseCoreUtil.isEmpty(fragment.regMobile)) {
            params.put("reg_mobile", fragment.regMobile);//注册手机号
        } else if (!BaseCoreUtil.isEmpty(fragment.presenter.getAuthInfo().reg_mobile)) {
            params.put("reg_mobile", fragment.presenter.getAuthInfo().reg_mobile);
        }

        params.put("bank_code", fragment.bankCode);
        params.put("bank_name", fragment.bankName);
        params.put("v_fc", fragment.channelCode);
        // The getDfp value goes into both the submit and the resend forms.
        params.put("device_dfp", PayBaseInfoUtils.getDfp());
        fragment.presenter.submitForm(params);
    }

    @Override
    public void onResend() {
        // Unlike onInputComplete, resend does nothing when the presenter or its auth info is
        // missing, and then logs nothing either.
        if (fragment.presenter == null || fragment.presenter.getAuthInfo() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "promote");
        params.put("action_type", "2");
        params.put("v_fc", fragment.channelCode);
        params.put("device_dfp", PayBaseInfoUtils.getDfp());
        params.put("card_id", fragment.cardId);
        params.put("sms_key", fragment.presenter.getAuthInfo().sms_key);//短信发送标识
        params.put("sms_trade_no", fragment.presenter.getAuthInfo().sms_trade_no);//短信交易码
        if (!BaseCoreUtil.isEmpty(fragment.regMobile)) {
            params.put("reg_mobile", fragment.regMobile);//注册手机号
        } else if (!BaseCoreUtil.isEmpty(fragment.presenter.getAuthInfo().reg_mobile)) {
            params.put("reg_mobile", fragment.presenter.getAuthInfo().reg_mobile);//注册手机号
        }

        fragment.presenter.checkForm(params);
        LoanTracker.trackRetrieveSms(fragment.channelCode);
    }
}
