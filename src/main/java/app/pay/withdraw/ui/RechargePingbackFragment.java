/*
 * Loan dialog fragment that sends pingbacks for its popups and keeps a count of how often each
 * popup is shown in shared preferences. pageName and pingbackFc go into every pingback, as rpage
 * through LoanTracker.lqPage and as v_fc, so set them before events fire. setupButtons sets
 * listReady when it gets the list, and any visibility change clears it. finishActivityIfLoaded
 * reads listReady to decide whether to hide the host's loading indicator.
 */
package app.pay.withdraw.ui;

import com.iqiyi.finance.smallchange.plus.activity.PlusHomeBaseActivity;
import com.iqiyi.pay.finance.models.LoanDialogModel;

import app.colors.DrawableIds;
import app.loan.track.LoanTracker;
import app.loan.ui.LoanDialogFragment;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;

import java.util.List;

public class RechargePingbackFragment extends LoanDialogFragment {

    /**
     * Both fields start empty, so pingbacks sent before the setters run carry empty strings, not
     * null.
     */
    private String pingbackFc = "";
    private String pageName = "";

    private boolean listReady = false;

    @Override
    protected void setCallback(LoanDialogModel model) {
        // Sends t=20 with rseat=enter. handleProductAction sends the same event with rseat=cancel.
        PingbackSender.withParam("t", "20")
                .addParam("rpage", LoanTracker.lqPage(pageName))
                .addParam("block", model.getPopupId()).addParam("rseat", "enter")
                .addParam("v_fc", pingbackFc).addParam("mcnt", entryPointId).post();
    }

    @Override
    protected void onProductChanged(LoanDialogModel model) {
        // Sends t=21 with no rseat.
        PingbackSender.withParam("t", "21")
                .addParam("rpage", LoanTracker.lqPage(pageName))
                .addParam("block", model.getPopupId())
                .addParam("mcnt", entryPointId)
                .addParam("v_fc", pingbackFc).post();
    }
    @Override
    protected void onProductDismissed(LoanDialogModel model) {
    }

    protected void handleProductAction(LoanDialogModel model) {
        PingbackSender.withParam("t", "20")
                .addParam("rpage", LoanTracker.lqPage(pageName))
                .addParam("block", model.getPopupId()).addParam("rseat", "cancel")
                .addParam("v_fc", pingbackFc).addParam("mcnt", entryPointId).post();
    }
    protected void onItemShown(LoanDialogModel model) {
    }

    /**
     * Records the first show time and the show count of each popup for frequency control.
     */
    @Override
    protected void setupButtons(List<LoanDialogModel> list) {
        listReady = true;
        if (button != null) {
            button.setBackgroundResource(DrawableIds.f_c_plus_home_dialog_btn);
        }
        for (LoanDialogModel model : list) {
            String timeKey;
            String dayKey;
            // Logged-in users get keys prefixed with their cookie, so counts are kept per user.
            // Otherwise the keys are shared. Example: for popup id 7 while logged out, the keys
            // are plus_freq_day_num7 and plus_freq_time_num7.
            if (PayBaseInfoUtils.isLogin()) {
                dayKey = PayBaseInfoUtils.getUserCookie() + "plus_freq_day_num" + model.getPopupId();
                timeKey = PayBaseInfoUtils.getUserCookie() + "plus_freq_time_num" + model.getPopupId();
            } else {
                dayKey = "plus_freq_day_num" + model.getPopupId();
                timeKey = "plus_freq_time_num" + model.getPopupId();
            }
            // The first-show time is written only while the stored value is 0, so later calls keep
            // the earliest time.
            if (SharedPreferencesUtil.get(getContext(), dayKey, 0, false) == 0)
                SharedPreferencesUtil.save(getContext(), dayKey, System.currentTimeMillis(), false);

            // The show count goes up on every setupButtons call. Example: a stored 2 becomes 3.
            long num = SharedPreferencesUtil.get(getContext(), timeKey, 0, false);
            SharedPreferencesUtil.save(getContext(), timeKey, num + 1, false);
        }
    }

    @Override
    protected void setDialogVisible(boolean isVisible) {
        listReady = false;
        if (isVisible) {
            // Checks currentIndex against the list size. An index equal to or above the size sends
            // no pingback.
            if ((products.size() - 1) >= currentIndex) {
                LoanDialogModel model = products.get(currentIndex);
                if (model != null) {
                    // When the dialog becomes visible with a valid current item, the rseat=cancel
                    // pingback is sent.
                    handleProductAction(model);
                    onItemShown(model);
                }
            }
        }
        // The loading indicator is hidden on any visibility change, whether the dialog shows or
        // hides, when the host is a PlusHomeBaseActivity.
        if (getActivity() instanceof PlusHomeBaseActivity) {
            ((PlusHomeBaseActivity) getActivity()).hideLoading();
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void finishActivityIfLoaded() {
        if (listReady) {
            if (getActivity() instanceof PlusHomeBaseActivity) {
                ((PlusHomeBaseActivity) getActivity()).hideLoading();
            }
        }
    }

    public void setPingbackFc(String fc) {
        this.pingbackFc = fc;
    }

}
