/*
 * Decides which loan popups may be shown, using per-popup limits kept in shared preferences.
 * showProducts keeps only items that pass isAvailable, then only those with the first survivor's
 * popup type, and hands them to the view when that type is "one_button" or "no_button". Each popup
 * has a stored window-start timestamp and a stored count, keyed by popup id and prefixed with the
 * user cookie while logged in. isAvailable reads both and resets them when a window has run out.
 */
package app.auth.name;

import java.util.ArrayList;
import java.util.List;

import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.pay.finance.models.LoanDialogModel;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import recharge.contract.ProductListView;
import recharge.contract.RechargeView;

public class PlusItemFilter implements ProductListView {
    protected RechargeView view;

    public PlusItemFilter(RechargeView view) {
        this.view = view;
    }

    private List<LoanDialogModel> cachedList;

    @Override
    public void showProducts(List<LoanDialogModel> loanProductList) {
        cachedList = loanProductList;
        // Nothing is shown for an empty result or for any other popup type.
        List<LoanDialogModel> items = filterSameType(filterValid(loanProductList));
        if (items.isEmpty()) {
            return;
        }
        LoanDialogModel scene = items.get(0);
        if ("one_button".equals(scene.getPopupType()) || "no_button".equals(scene.getPopupType())) {
            view.showPayTypes(items);
        }
    }

    private List<LoanDialogModel> filterValid(List<LoanDialogModel> loanProductList) {
        List<LoanDialogModel> loanDialogModels = new ArrayList<>();
        if (loanProductList == null) return loanDialogModels;

        for (LoanDialogModel item : loanProductList) {
            if (isAvailable(item)) {
                loanDialogModels.add(item);
            }
        }
        return loanDialogModels;
    }

    private List<LoanDialogModel> filterSameType(List<LoanDialogModel> loanDialogModels) {
        // With a null first type the comparison uses "", so only items whose type is exactly ""
        // stay, and the first item itself is dropped.
        if (loanDialogModels.size() == 0) return loanDialogModels;
        String type = "";
        String productType = loanDialogModels.get(0).getPopupType();
        if (productType != null) {
            type = productType;
        }
        List<LoanDialogModel> list = new ArrayList<>();
        for (LoanDialogModel item : loanDialogModels) {
            if (type.equals(item.getPopupType())) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A null product, or a frequency field that does not parse as an int, makes the popup
     * unavailable.
     */
    private boolean isAvailable(LoanDialogModel product) {
        if (product == null) return false;
        int freqDayNum;
        int freqTimeNum;
        try {
            freqDayNum = Integer.parseInt(product.getFreqDayNum());
            freqTimeNum = Integer.parseInt(product.getFreqTimeNum());
        } catch (NumberFormatException e) {
            return false;
        }

        long lastDayTimestamp = getDayCount(product);
        long count = getTimeCount(product);
        String dayNumKey, timeNumKey;
        // A day value of -1 means there is no time window: only the stored count is compared with
        // the limit.
        if (freqDayNum == -1) {
            return isBelowLimit(count, freqTimeNum);
        }

        if (freqDayNum > 0) {
            // 1. 首次访问
            if (lastDayTimestamp == 0) {
                return isBelowLimit(count, freqTimeNum);
            }
            // 2. 未到指定天数
            if (System.currentTimeMillis() - lastDayTimestamp <= freqDayNum * 86400000L) {
                // Example: with 3 days, a timestamp 2 days old is inside the window, so a stored
                // count of 1 against a limit of 2 is allowed, while a count of 2 is not.
                return isBelowLimit(count, freqTimeNum);
            }
            // 3. 已过指定天数，重置记录
            if (PayBaseInfoUtils.isLogin()) {
                dayNumKey = PayBaseInfoUtils.getUserCookie() + "plus_freq_day_num" + product.getPopupId();
                timeNumKey = PayBaseInfoUtils.getUserCookie() + "plus_freq_time_num" + product.getPopupId();
            } else {
                dayNumKey = "plus_freq_day_num" + product.getPopupId();
                timeNumKey = "plus_freq_time_num" + product.getPopupId();
            }
            // Once the window has run out, a new window starts now with count 0, and the popup is
            // allowed without checking the limit.
            SharedPreferencesUtil.save(view.getViewContext(), dayNumKey, System.currentTimeMillis(), false);
            SharedPreferencesUtil.save(view.getViewContext(), timeNumKey, 0L, false);
            return true;
        }

        // A day value of 0 or below -1 never allows the popup.
        return false;
    }

    private boolean isBelowLimit(long count, long limit) {
        return count < limit;
    }

    private long getDayCount(LoanDialogModel product) {
        long lastDayTimestamp;
        // Without a context the timestamp reads as 0, so the popup takes the first-visit path.
        if (view.getViewContext() == null) {
            return 0;
        }

        if (PayBaseInfoUtils.isLogin()) {
            lastDayTimestamp = SharedPreferencesUtil.get(view.getViewContext(), PayBaseInfoUtils.getUserCookie() + "plus_freq_day_num" + product.getPopupId(), 0, false);
        } else {
            lastDayTimestamp = SharedPreferencesUtil.get(view.getViewContext(), "plus_freq_day_num" + product.getPopupId(), 0, false);
        }
        return lastDayTimestamp;
    }

    private long getTimeCount(LoanDialogModel product) {
        long count;

        if (PayBaseInfoUtils.isLogin()) {
            count = SharedPreferencesUtil.get(view.getViewContext(), PayBaseInfoUtils.getUserCookie() + "plus_freq_time_num" + product.getPopupId(), 0, false);
        } else {
            count = SharedPreferencesUtil.get(view.getViewContext(), "plus_freq_time_num" + product.getPopupId(), 0, false);
        }
        return count;
    }

}
