/*
 * Actions the authorization page asks of its presenter: load the page, and confirm a product.
 */
package finance.loan.view;

import ui.base.BackActionProvider;

/**
 * <p> 授权页面
 */
public interface ConfirmView extends BackActionProvider {

    void requestLoan(String from);

    void requestConfirm(String productId, String from);

}
