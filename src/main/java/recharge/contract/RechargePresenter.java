/*
 * Presenter contract that RechargeFragment drives: reload on a type change, expose auth info and
 * recharge data, verify a password, and send a recharge either as typed fields or as a key map.
 */
package recharge.contract;

import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeData;

import java.util.Map;

public interface RechargePresenter {
    AuthInfo getAuthInfo();

    void onRechargeTypeChanged(int rechargeType);

    void verifyPwd(String fee, String pwd, String fundCode);

    void recharge(String fee, String pwd, String fundCode,
                  String smsKey, String smsTradeNo, String smsCode);

    RechargeData getRechargeData();

    void submitRecharge(Map<String, String> data);
}
