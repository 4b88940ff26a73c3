/*
 * Fills in the hooks of the loan product popup dialog. Each hook posts a loan_product_list
 * pingback tagged with the popup id and the entry point id. setupButtons keeps per-popup frequency
 * data in shared preferences. setDialogVisible reports the current popup and then hides the
 * finance container.
 */
package app.loan.ui;

import app.pingback.PingbackSender;
import android.view.View;

import app.pingback.BasePingback;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.models.LoanDialogModel;

import java.util.List;

public class LoanProductDialogFragment extends LoanDialogFragment implements View.OnClickListener {
    @Override
    protected void setCallback(LoanDialogModel loanDialogModel) {
        PingbackSender.withParam("t", "20")
                .addParam("rpage", "loan_product_list").addParam("block", loanDialogModel.getPopupId())
                .addParam("rseat", "go")
                .addParam("mcnt", entryPointId).post();

    }

    @Override
    protected void onProductDismissed(LoanDialogModel loanDialogModel) {
        PingbackSender.withParam("t", "21")
                .addParam("rpage", "loan_product_list")
                .addParam("block", loanDialogModel.getPopupId())
                .addParam("rtime", String.valueOf((System.currentTimeMillis() - lastUpdateTime)))
                .addParam("mcnt", entryPointId).post();

    }

    @Override
    protected void onProductChanged(LoanDialogModel loanDialogModel) {
        PingbackSender.withParam("t", "21")
                .addParam("rpage", "loan_product_list")
                .addParam("block", loanDialogModel.getPopupId())
                .addParam("mcnt", entryPointId).post();
    }

    protected void handleProductAction(LoanDialogModel loanDialogModel) {
        PingbackSender.withParam("t", "20")
                .addParam("rpage", "loan_product_list")
                .addParam("block", loanDialogModel.getPopupId())
                .addParam("rseat", "close")
                .addParam("mcnt", entryPointId).post();

    }

    @Override
    protected void setupButtons(List<LoanDialogModel> loanDialogModels) {
        // Records when each popup was last shown, or how often it was shown
        for (LoanDialogModel loanDialogModel : loanDialogModels) {
            // Freq types other than these two store nothing. freqType must be non-null, because a
            // switch on a null String throws NullPointerException.
            switch (loanDialogModel.getFreqType()) {
                case "DAY_NUM":
                    // DAY_NUM popups store the time they were last shown, under the key "DAY_NUM"
                    // followed by the popup id.
                    SharedPreferencesUtil.save(getContext(), "DAY_NUM" + loanDialogModel.getPopupId(),
                            System.currentTimeMillis(), false);
                    break;
                case "SHOW_NUM":
                    // SHOW_NUM popups keep a show counter; a missing key reads as 0. For example,
                    // a stored 2 becomes 3.
                    long count = SharedPreferencesUtil.get(getContext(), "SHOW_NUM" + loanDialogModel.getPopupId(), 0, false);
                    SharedPreferencesUtil.save(getContext(), "SHOW_NUM" + loanDialogModel.getPopupId(), count + 1L, false);
                    break;
            }

        }
    }

    @Override
    protected void setDialogVisible(boolean visible) {
        if (visible) {
            // Guards the upper bound of currentIndex. With 3 products, index 2 is reported and
            // index 3 is skipped.
            if (products.size() - 1 >= currentIndex) {
                LoanDialogModel loanDialogModel = products.get(currentIndex);
                if (loanDialogModel != null) {
                    handleProductAction(loanDialogModel);
                    trackProductStay(loanDialogModel);
                }
            }
        }
        // The container is hidden whether visible is true or false, but only when the host is a
        // WFinanceActivity.
        if (getActivity() instanceof WFinanceActivity) {
            ((WFinanceActivity) getActivity()).hideContainer();
        }


    }

    protected void trackProductStay(LoanDialogModel loanDialogModel) {
        PingbackSender.withParam("t", "21")
                .addParam("rpage", "loan_product_list")
                .addParam("block", loanDialogModel.getPopupId())
                .addParam("rtime", String.valueOf((System.currentTimeMillis() - lastUpdateTime)))
                .addParam("mcnt", entryPointId).post();

    }
}
