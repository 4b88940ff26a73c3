package app.bankcard.contract;

import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;

/**
 * It supplies card number, expiry, phone, ID card, user name, card type, CVV, uid, order code and
 * the bank and extra protocol names and URLs. It shows loading and errors, handles close, and
 * opens the next page with the verify model.
 */
public interface VerifyUserInfoView {

    String getCardNumber();

    String getExpireDate();

    String getTelephone();

    String getAdditionProtocolName();

    String getAdditionProtocolUrl();

    String getBankProtocolName();

    String getIdCard();

    String getBankProtocolUrl();

    String getUserName();

    void onCloseClicked();

    void showLoading();

    String getCardType();

    String getCvv();

    String getUid();

    String getOrderCode();

    void setPresenter(VerifyUserInfoPresenterContract presenter);

    void showError(String msg);

    void showNextPage(WVerifyUserInfoModel wVerifyUserInfo);
}
