/*
 * View contract for a bank card display that adds loading, bank details, error and empty states to
 * RechargeView.
 */
package recharge.contract;

public interface BankCardView extends RechargeView {
    void showLoadingBar();
    void showBankInfo(String bankName, String cardNo, boolean showIcon);
    void dismissLoading();

    void showError();

    void showEmpty();
}
