package app.bankcard.contract;

/**
 * Gives from-page and order code, shows loading and errors, switches between first and later step,
 * and goes back.
 */
public interface SetPayPwdView {

    String getFromPage();

    String getOrderCode();

    void showLoading();

    void hideLoading();

    void setPresenter(SetPayPwdPresenter presenter);

    void showError(String msg);

    void setStep(boolean isFirstStep);

    void goBack();
}
