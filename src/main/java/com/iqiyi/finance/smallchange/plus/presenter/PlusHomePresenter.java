/*
 * Decides which home-page pop-up dialogs to show, using per-dialog frequency limits kept in shared
 * preferences. initDialogData drops dialogs that fail the limit check, keeps only those sharing
 * the first survivor's popup type, and shows that list only when the type is "one_button" or
 * "no_button". The limit check reads two stored values per popup id, a round-start timestamp and a
 * shown-count, with keys prefixed by the user id when logged in. When a round's interval has
 * passed, shouldShowDialog resets both values itself, so the check writes as well as reads.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.finance.smallchange.plus.contracts.IPlusBaseHomeContract;
import com.iqiyi.pay.finance.models.WLoanDialogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页presenter逻辑
 */
public class PlusHomePresenter implements IPlusBaseHomeContract.IPlusHomePresenter {

    protected IPlusBaseHomeContract.IPlusHomeView iView;
    private List<WLoanDialogModel> dialogList;

    public PlusHomePresenter(IPlusBaseHomeContract.IPlusHomeView iView) {
        this.iView = iView;
    }

    @Override
    public void initDialogData(List<WLoanDialogModel> data) {
        dialogList = data;
        List<WLoanDialogModel> totalList = filterDialogs(data);
        List<WLoanDialogModel> showList = filterByPopupType(totalList);
        // Only the first dialog's type decides whether anything is shown; the whole list of that
        // type then goes to the view.
        if (!showList.isEmpty()) {
            WLoanDialogModel dialog = showList.get(0);
            if ("one_button".equals(dialog.getPopupType())
                    || "no_button".equals(dialog.getPopupType())) {
                iView.showPlusHomeDialog(showList);
            }
        }
    }

    private List<WLoanDialogModel> filterDialogs(List<WLoanDialogModel> data) {
        List<WLoanDialogModel> dialogs = new ArrayList<>();
        if (data != null) {
            for (WLoanDialogModel dialog : data) {
                if (shouldShowDialog(dialog)) {
                    dialogs.add(dialog);
                }
            }
        }

        return dialogs;
    }

    private boolean shouldShowDialog(WLoanDialogModel dialog) {
        if (dialog == null) {
            return false;
        }
        int limitDay;
        int limitTime;
        try {
            // A frequency value that is null or not numeric makes Integer.parseInt throw
            // NumberFormatException, which hides the dialog.
            limitDay = Integer.parseInt(dialog.getFreqDayNum());
            limitTime = Integer.parseInt(dialog.getFreqTimeNum());
        } catch (NumberFormatException e) {
            return false;
        }
        long lastDate = getDayCount(dialog);
        long currentTime = getTimeCount(dialog);
        // limitDay -1 means no day interval: the dialog shows while the stored count is below
        // limitTime. A limitDay of 0 or below -1 falls through to the final false.
        if (limitDay == -1) {
            return isUnderLimit(currentTime, limitTime);
        }
        //有间隔时间
        if (limitDay > 0) {
            //第一次
            if (lastDate == 0) {
                // lastDate 0 means no round start is stored yet, which is also what getDayCount
                // returns when the view context is null.
                return isUnderLimit(currentTime, limitTime);
            }
            //距离上次展示超过间隔天数
            if (System.currentTimeMillis() - lastDate > limitDay * 24L * 60 * 60 * 1000) {
                String dayCountKey, timeCountKey;
                if (PayBaseInfoUtils.getUserIsLogin()) {
                    dayCountKey = PayBaseInfoUtils.getUID() + "plus_freq_day_num" + dialog.getPopupId();
                    timeCountKey = PayBaseInfoUtils.getUID() + "plus_freq_time_num" + dialog.getPopupId();
                } else {
                    dayCountKey = "plus_freq_day_num" + dialog.getPopupId();
                    timeCountKey = "plus_freq_time_num" + dialog.getPopupId();
                }
                // Starts a new round by stamping now as the round start and zeroing the count,
                // then shows the dialog without consulting limitTime.
                SharedPreferencesUtil.save(iView.getViewContext(), dayCountKey,
                        System.currentTimeMillis(), false);
                SharedPreferencesUtil.save(iView.getViewContext(), timeCountKey, 0L, false);
                //开始新的一轮展示
                return true;
            }
            //距离上次展示小于间隔天数
            return isUnderLimit(currentTime, limitTime);
        }

        return false;
    }

    /**
     * Strict comparison, so a limit of 0 never lets the dialog show.
     */
    private boolean isUnderLimit(long currentTime, int limit) {
        return currentTime < limit;
    }

    private long getDayCount(WLoanDialogModel dialog) {
        if (iView.getViewContext() == null) {
            return 0;
        }
        String dayCountKey;
        if (PayBaseInfoUtils.getUserIsLogin()) {
            dayCountKey = PayBaseInfoUtils.getUID() + "plus_freq_day_num" + dialog.getPopupId();
        } else {
            dayCountKey = "plus_freq_day_num" + dialog.getPopupId();
        }

        // A missing key reads as 0; the key must match the one written in shouldShowDialog.
        return SharedPreferencesUtil.get(iView.getViewContext(), dayCountKey, 0, false);
    }

    private long getTimeCount(WLoanDialogModel dialog) {
        String timeCountKey;
        if (PayBaseInfoUtils.getUserIsLogin()) {
            timeCountKey = PayBaseInfoUtils.getUID() + "plus_freq_time_num" + dialog.getPopupId();
        } else {
            timeCountKey = "plus_freq_time_num" + dialog.getPopupId();
        }

        // Same key scheme as the reset in shouldShowDialog; a missing key reads as a count of 0.
        return SharedPreferencesUtil.get(iView.getViewContext(), timeCountKey, 0, false);
    }

    /**
     * Returns the input itself when empty; otherwise keeps dialogs whose type equals the first
     * dialog's. A null first type becomes "", so only dialogs typed "" are kept and the first one
     * itself is dropped.
     */
    private List<WLoanDialogModel> filterByPopupType(List<WLoanDialogModel> dialogs) {
        String popupType = "";
        if (dialogs.size() == 0) {
            return dialogs;
        } else if (dialogs.get(0).getPopupType() != null) {
            popupType = dialogs.get(0).getPopupType();
        }
        List<WLoanDialogModel> filterList = new ArrayList<>();
        for (WLoanDialogModel dialog : dialogs) {
            if (popupType.equals(dialog.getPopupType())) {
                filterList.add(dialog);
            }
        }
        return filterList;
    }

}
