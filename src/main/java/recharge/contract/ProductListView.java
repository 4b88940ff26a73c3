/*
 * Callback contract that receives a list of LoanDialogModel entries to display.
 */
package recharge.contract;

import com.iqiyi.pay.finance.models.LoanDialogModel;

import java.util.List;

public interface ProductListView {
    void showProducts(List<LoanDialogModel> buylist);
}
