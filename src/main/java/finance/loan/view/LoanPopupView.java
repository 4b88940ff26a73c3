/*
 * View side of the product page, extending LoadingView2 with LoanPageView as its presenter type.
 * It displays the page model and the filtered popup list.
 */
package finance.loan.view;

import app.loading.LoadingView2;

import com.iqiyi.pay.finance.models.LoanDialogModel;
import com.iqiyi.pay.finance.models.WLoanModel;

import java.util.List;

/**
 * <p> 显示信息
 */
public interface LoanPopupView extends LoadingView2<LoanPageView> {

    void showPopups(List<LoanDialogModel> data);

    void showLoanInfo(WLoanModel model);

}
