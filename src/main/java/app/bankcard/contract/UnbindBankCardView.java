package app.bankcard.contract;

/**
 * Gives the card id, shows loading and errors, and is told through onUnbindCard when unbinding is
 * done.
 */
public interface UnbindBankCardView {

    void showLoading();

    void hideLoading();

    void setPresenter(UnbindCardPresenter presenter);

    void showError(String msg);

    String getCardId();

    void onUnbindCard();
}
