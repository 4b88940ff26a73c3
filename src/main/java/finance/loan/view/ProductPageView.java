/*
 * View side of the authorization page, extending LoadingView2 with ConfirmView as its presenter
 * type. ConfirmCallback and LoanPageCallback pick which of these screens to show.
 */
package finance.loan.view;

import app.loading.LoadingView2;

import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

public interface ProductPageView extends LoadingView2<ConfirmView> {

    void showStepTwo();

    void showMultiProductHint();

    void showLoanModel(WLoanModel model);

    void showProduct(WLoanProductModel model);

    void hideLoading();

    void showEmptyState();

}
