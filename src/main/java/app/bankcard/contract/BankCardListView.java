package app.bankcard.contract;

import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;

/**
 * Paired with BankCardListPresenterContract through setCallback; it supplies partner and
 * password-set strings and receives the loaded card model or an error message.
 */
public interface BankCardListView {

    String getIsSetPwd();

    String getPartner();

    void showLoadError(String errorMsg);

    void onCardsLoaded(WBankCardListModel wBankCardListModel);

    void setCallback(BankCardListPresenterContract callback);
}
