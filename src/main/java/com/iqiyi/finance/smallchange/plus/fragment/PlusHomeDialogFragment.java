/*
 * Popup dialog for the Plus home page, built on RuleDialogFragment. When popups are about to show,
 * updateShowFreqSp writes two shared-preference entries per popup: a first-seen timestamp, and a
 * running show count. Each key is built from a fixed prefix and the popup id, with the user's UID
 * in front when logged in. Exposure, confirm and close pingbacks all carry the rpage derived from
 * status, the popup id, mEntryPointId and vFc. Both close paths hand control back through
 * PlusBaseHomeActivity.doBackPressed when that activity hosts the fragment.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.activity.PlusBaseHomeActivity;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.pay.finance.models.WLoanDialogModel;
import com.iqiyi.pay.finance.states.RuleDialogFragment;

import java.util.List;

/**
 * 小额理财首页对话框
 */

public class PlusHomeDialogFragment extends RuleDialogFragment{

    /*** 页面入口*/
    private String vFc = "";
    /**
     * Mapped to the pingback rpage through PlusPingbackHelper.getIndexRpageByStatus each time a
     * pingback is sent, so it must be set before the dialog shows.
     */
    private String status = "";
    /**
     * Set true in updateShowFreqSp and false in the protected close; the public
     * closeDialogFragment() acts only while it is true.
     */
    private boolean isShowDialog = false;
    /**
     * Read when each pingback is sent, so until this is called the empty default is reported as
     * v_fc.
     */
    public void setV_FC(String vFc){
        this.vFc = vFc;
    }
    public void setStatus(String status){
        this.status = status;
    }

    @Override
    protected void closeDialogFragment(boolean dailogIsDimiss) {
        this.isShowDialog = false;
        // Close pingbacks need both the dismiss flag and a position inside the list; with 3
        // models, position 2 passes (3 - 1 >= 2) while position 3 sends nothing.
        if(dailogIsDimiss){
            if (mWLoanDialogModelList.size() - 1 >= mCurrentPosition) {
                WLoanDialogModel wLoanDialogModel = mWLoanDialogModelList.get(mCurrentPosition);
                if (wLoanDialogModel != null) {
                    sendDialogClosePingback(wLoanDialogModel);
                    sendDialogCloseShowTimePingback(wLoanDialogModel);
                }
            }
        }
        // Back handling runs whether or not the dialog was dismissed, and even when the position
        // check above skipped the pingbacks.
        if (getActivity() instanceof PlusBaseHomeActivity) {
            ((PlusBaseHomeActivity) getActivity()).doBackPressed();
        }
    }

    public void closeDialogFragment(){
        // Does nothing unless updateShowFreqSp has marked the dialog shown and no close has
        // cleared it since.
        if(this != null&&isShowDialog){
            if (getActivity() instanceof PlusBaseHomeActivity) {
                ((PlusBaseHomeActivity) getActivity()).doBackPressed();
            }
        }
    }

    @Override
    protected void updateShowFreqSp(List<WLoanDialogModel> dialogModels) {
        this.isShowDialog = true;
        // The button may not exist yet, so its background is only restyled when present.
        if (mBtnTextView != null) {
            mBtnTextView.setBackgroundResource(R.drawable.f_c_plus_home_dialog_btn);
        }
        // For a logged-in user the day key is the UID, then "plus_freq_day_num", then the popup
        // id; logged-out users share the key without the UID.
        for (WLoanDialogModel wLoanDialogModel : dialogModels) {
            //1天几次
            String suffix = "plus_freq_day_num";
            if (PayBaseInfoUtils.getUserIsLogin()) {
                suffix = PayBaseInfoUtils.getUID() + suffix;
            }
            String tempSuffix = suffix + wLoanDialogModel.getPopupId();
            long param = SharedPreferencesUtil.get(getContext(), tempSuffix, 0, false);
            // The timestamp is written only when none is stored (read back as 0), so later shows
            // keep the first-show time.
            if (param == 0) {
                SharedPreferencesUtil.save(getContext(), tempSuffix, System.currentTimeMillis(), false);
            }
            //1天几次 end
            //总的显示频率
            String showWay = "plus_freq_time_num";
            if (PayBaseInfoUtils.getUserIsLogin()) {
                showWay = PayBaseInfoUtils.getUID() + showWay;
            }
            String tempTotal = showWay + wLoanDialogModel.getPopupId();
            long number = SharedPreferencesUtil.get(getContext(), tempTotal, 0, false);
            // Read-then-write counter: a popup with no stored count ends at 1 after its first
            // show, and at n + 1 after later ones.
            SharedPreferencesUtil.save(getContext(), tempTotal, number + 1, false);
            //总的显示频率 end
        }
    }

    @Override
    protected void sendDialogShowPingback(WLoanDialogModel wLoanDialogModel) {
        // Type 21 marks an exposure; the confirm and close pingbacks below use type 20 with rseat
        // "enter" or "cancel".
        PayPingbackHelper.add("t", "21")//弹窗曝光pingback
                .add("rpage",PlusPingbackHelper.getIndexRpageByStatus(status))
                .add("block", wLoanDialogModel.getPopupId())
                .add("mcnt",mEntryPointId)
                .add("v_fc",vFc)
                .send();
    }

    @Override
    protected void sendDialogJumpDetailPingback(WLoanDialogModel wLoanDialogModel) {
        PayPingbackHelper.add("t", "20")//确认按钮的pingback
                .add("rpage",PlusPingbackHelper.getIndexRpageByStatus(status))
                .add("block", wLoanDialogModel.getPopupId())
                .add("rseat", "enter")
                .add("v_fc",vFc)
                .add("mcnt",mEntryPointId)
                .send();
    }

    /**
     * Left empty, so no show-time pingback is sent when jumping to details.
     */
    @Override
    protected void sendDialogJumpDetailShowTimePingback(WLoanDialogModel wLoanDialogModel) {

    }

    @Override
    protected void sendDialogClosePingback(WLoanDialogModel wLoanDialogModel) {
        PayPingbackHelper.add("t", "20")//关闭的pingback
                .add("rpage",PlusPingbackHelper.getIndexRpageByStatus(status))
                .add("block", wLoanDialogModel.getPopupId())
                .add("rseat", "cancel")
                .add("v_fc",vFc)
                .add("mcnt",mEntryPointId)
                .send();
    }

    /**
     * Left empty, so closing sends only the type-20 cancel pingback from sendDialogClosePingback.
     */
    @Override
    protected void sendDialogCloseShowTimePingback(WLoanDialogModel wLoanDialogModel) {
    }
}
