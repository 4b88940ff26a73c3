/*
 * View contract paired with ProductListView that shows pay types and supplies a Context.
 */
package recharge.contract;

import android.content.Context;

import com.iqiyi.pay.finance.models.LoanDialogModel;

import java.util.List;

import ui.base.ValueReceiver;

public interface RechargeView extends ValueReceiver<ProductListView> {
    void showPayTypes(List<LoanDialogModel> pays);
    Context getViewContext();
}
