/*
 * Startup popup fragment that fills in RuleDialogFragment's hooks. It persists per-popup
 * display-frequency data, closes by asking a WFinanceActivity host to go back, and reports show,
 * jump and close pingbacks along with display durations. All of its pingbacks use rpage
 * loan_product_list, the popup id as block and the inherited entry point id as mcnt.
 */
package com.iqiyi.pay.finance.states;

import android.view.View;

import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.models.WLoanDialogModel;

import java.util.List;

/**
 * 启动弹窗
 */
public class WLoanDialogFragment extends RuleDialogFragment implements View.OnClickListener {


    @Override
    protected void updateShowFreqSp(List<WLoanDialogModel> wDialogModels) {
        // Each popup's preference key is its frequency type followed by its popup id, so
        // "SHOW_NUM" with id "7" gives "SHOW_NUM7". DAY_NUM stores the current time in
        // milliseconds, SHOW_NUM increments a stored count starting from 0, and other types store
        // nothing. A null frequency type makes the string switch throw NullPointerException.
        for (WLoanDialogModel model:wDialogModels) {
            switch (model.getFreqType()) {
                case "DAY_NUM":
                    SharedPreferencesUtil.save(getContext(), model.getFreqType() + model.getPopupId(), System.currentTimeMillis(), false);
                    break;
                case "SHOW_NUM":
                    long num = SharedPreferencesUtil.get(getContext(), model.getFreqType() + model.getPopupId(), 0, false);
                    SharedPreferencesUtil.save(getContext(), model.getFreqType() + model.getPopupId(), ++num, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void closeDialogFragment(boolean shouldSendPingback) {
        // The bounds check means mCurrentPosition < size. With two popups, a position of 2 sends
        // no close pingbacks but still closes.
        if(shouldSendPingback && mWLoanDialogModelList.size() - 1 >= mCurrentPosition) {
            WLoanDialogModel model = mWLoanDialogModelList.get(mCurrentPosition);
            if (model != null) {
                sendDialogClosePingback(model);
                sendDialogCloseShowTimePingback(model);
            }
        }

        // Going back happens only when the host is a WFinanceActivity; in any other activity the
        // method returns without closing.
        if (getActivity() instanceof WFinanceActivity) {
            ((WFinanceActivity) getActivity()).doBackPressed();
        }
    }

    @Override
    protected void sendDialogShowPingback(WLoanDialogModel model) {
        PayPingbackHelper.add("t", "21")
                .add("rpage", "loan_product_list")
                .add("block", model.getPopupId())
                .add("mcnt", mEntryPointId)
                .send();

    }

    @Override
    protected void sendDialogJumpDetailPingback(WLoanDialogModel model) {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "loan_product_list")
                .add("block", model.getPopupId())
                .add("rseat", "go")
                .add("mcnt", mEntryPointId)
                .send();
    }

    @Override
    protected void sendDialogJumpDetailShowTimePingback(WLoanDialogModel model) {
        // rtime is the milliseconds elapsed since the inherited mDialogShowTime; a popup shown at
        // 1000 and left at 4500 reports "3500". The close variant below computes it the same way.
        PayPingbackHelper.add("t", "21")
                .add("rpage", "loan_product_list")
                .add("block", model.getPopupId())
                .add("rtime", String.valueOf(System.currentTimeMillis() - mDialogShowTime))
                .add("mcnt", mEntryPointId)
                .send();
    }

    @Override
    protected void sendDialogClosePingback(WLoanDialogModel model) {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "loan_product_list")
                .add("block", model.getPopupId())
                .add("rseat", "close")
                .add("mcnt", mEntryPointId)
                .send();
    }

    @Override
    protected void sendDialogCloseShowTimePingback(WLoanDialogModel model) {
        PayPingbackHelper.add("t", "21")
                .add("rpage", "loan_product_list")
                .add("block", model.getPopupId())
                .add("rtime", String.valueOf(System.currentTimeMillis() - mDialogShowTime))
                .add("mcnt", mEntryPointId)
                .send();
    }
}
