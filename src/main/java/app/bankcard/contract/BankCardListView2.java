package app.bankcard.contract;

import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;

/**
 * Paired with BankCardListPresenter2 through setPresenter; it supplies the partner, shows loading,
 * takes the card model or an error text, or goes back.
 */
public interface BankCardListView2 {

    void setPresenter(BankCardListPresenter2 presenter);

    void showLoading();

    void onCardsLoaded(WBankCardListModel model);

    void onCardListError(String msg);

    String getPartner();

    void goBack();
}
