/*
 * Presenter contract for withdrawal: expose auth info, withdraw with card, rule type, SMS data,
 * password and phone, verify SMS, or submit a key map.
 */
package recharge.contract;

import com.iqiyi.finance.smallchange.plus.model.AuthInfo;

import java.util.Map;

public interface WithdrawPresenter {
    AuthInfo getWithdrawAuthInfo();

    void withdraw(long fee, String withdrawBankCardId,
                  String ruleType, String smsKey, String smsTradeNo,
                  String pwd, String requestPhone);

    void verifySms(String smsKey, String smsTradeNo);

    void submitWithdraw(Map<String, String> dataKey);
}
