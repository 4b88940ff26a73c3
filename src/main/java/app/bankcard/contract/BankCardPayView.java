package app.bankcard.contract;

import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;

/**
 * Paired with BankCardPayPresenter through setPresenter; it hands over the validity, security
 * code, card id, order code, verify code and page name as strings, shows loading, errors and
 * offer-and-gift info, and can open the card list for a result or go back.
 */
public interface BankCardPayView {

    void setPresenter(BankCardPayPresenter presenter);

    void showLoading();

    void hideLoading();

    void onPayError(String msg);

    void openCardListForResult();

    String getValidity();

    String getSecurityCode();

    String getCardId();

    String getOrderCode();

    String getVerifyCode();

    String getPageName();

    void showOfferAndGift(WBankCardOfferAndGiftModel offerAndGiftModel);

    void goBack();
}
