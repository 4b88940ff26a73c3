/*
 * Presenter contract for opening an account: auth info, name updates with an SMS key and an
 * optional ID number, form and info checks, and submission.
 */
package recharge.contract;

import com.iqiyi.finance.smallchange.plus.model.AuthInfo;

import java.util.Map;

public interface OpenAccountPresenter {
    /**
     * 获取本次请求的鉴权信息
     */
    AuthInfo getAuthInfo();

    void updateInfo(String name, String smsKey);

    void updateInfo(String name, String idnum, String smsKey);

    void submitForm(Map<String, String> datas);

    void submitOpenAccount();

    void checkInfo(String types, String intentionType);

    void checkForm(Map<String, String> datas);
}
