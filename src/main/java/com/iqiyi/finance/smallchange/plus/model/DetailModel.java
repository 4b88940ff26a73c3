/*
 * Holds one page of account detail records in three lists, together with a page number and a
 * total. The profit list holds InterestBean entries, the right list holds ProfitBean entries and
 * the trade list holds TradeBean entries, so field names and element types do not pair up by name.
 * Each bean is a plain set of private fields with getters and setters: mostly display labels, plus
 * an int type and, for interest and trade rows, long amounts.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

public class DetailModel extends FinanceBaseModel {

    /**
     * page and total are ints that stay 0 until set; nothing here ties them to each other or to
     * the list sizes.
     */
    private int page;
    private int total;
    /**
     * The three lists start as null and the getters hand back the stored reference, so callers
     * must null-check, and any change to a returned list changes this model.
     */
    private List<InterestBean> profit;
    private List<ProfitBean> right;
    private List<TradeBean> trade;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * getProfit returns InterestBean rows, not ProfitBean rows; use getRight for those.
     */
    public List<InterestBean> getProfit() {
        return profit;
    }

    public void setProfit(List<InterestBean> profit) {
        this.profit = profit;
    }

    public List<ProfitBean> getRight() {
        return right;
    }

    public void setRight(List<ProfitBean> right) {
        this.right = right;
    }

    public List<TradeBean> getTrade() {
        return trade;
    }

    /**
     * setTrade stores the given list itself, not a copy, so later changes to that list show
     * through this model.
     */
    public void setTrade(List<TradeBean> trade) {
        this.trade = trade;
    }

    /**
     * One interest row: two long amounts, prefit_fee and principal_fee, each with a label string,
     * plus rate, profit, date and time labels and an int type.
     */
    public static class InterestBean extends FinanceBaseModel {

        /**
         * The names prefit_fee and prefit_label are used as spelled, and their accessors follow
         * the same spelling, for example getPrefit_fee.
         */
        private long prefit_fee;
        private long principal_fee;
        /**
         * 利息标题
         */
        private String rate_label;
        /**
         * 类型
         */
        private int type;
        /**
         * 日期
         */
        private String date_label;

        /**
         * The amounts have matching label strings, so display text is held apart from the long
         * values and is not derived from them here.
         */
        private String prefit_label;

        private String principal_label;

        private String profit_label;

        private String time_label;

        public String getPrefit_label() {
            return prefit_label;
        }

        public void setPrefit_label(String prefit_label) {
            this.prefit_label = prefit_label;
        }

        public String getPrincipal_label() {
            return principal_label;
        }

        public void setPrincipal_label(String principal_label) {
            this.principal_label = principal_label;
        }

        public String getProfit_label() {
            return profit_label;
        }

        public void setProfit_label(String profit_label) {
            this.profit_label = profit_label;
        }

        public String getTime_label() {
            return time_label;
        }

        public void setTime_label(String time_label) {
            this.time_label = time_label;
        }

        public long getPrefit_fee() {
            return prefit_fee;
        }

        public void setPrefit_fee(long prefit_fee) {
            this.prefit_fee = prefit_fee;
        }

        public long getPrincipal_fee() {
            return principal_fee;
        }

        public void setPrincipal_fee(long principal_fee) {
            this.principal_fee = principal_fee;
        }

        public String getRate_label() {
            return rate_label;
        }

        public void setRate_label(String rate_label) {
            this.rate_label = rate_label;
        }

        /**
         * type is an int with no constants defined in this class, so its meaning is set by the
         * code that reads the row.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDate_label() {
            return date_label;
        }

        public void setDate_label(String date_label) {
            this.date_label = date_label;
        }
    }

    /**
     * One row of the right list: activity, right, time and date labels, a day count and an int
     * type. It carries no amount fields.
     */
    public static class ProfitBean extends FinanceBaseModel {

        private String activity_label;
        private String right_label;
        private String time_label;
        /**
         * 天数
         */
        private int days;
        private String date_label;
        /**
         * 类型
         */
        private int type;

        public String getActivity_label() {
            return activity_label;
        }

        public void setActivity_label(String activity_label) {
            this.activity_label = activity_label;
        }

        public String getTime_label() {
            return time_label;
        }

        public void setTime_label(String time_label) {
            this.time_label = time_label;
        }

        public String getRight_label() {
            return right_label;
        }

        /**
         * days is an int count that stays 0 when never set.
         */
        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getDate_label() {
            return date_label;
        }

        public void setDate_label(String date_label) {
            this.date_label = date_label;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One trade row: a long fee, int type and status values, an order code, and label strings for
     * subject, status, rate, profit, withdraw, date and time.
     */
    public static class TradeBean extends FinanceBaseModel {

        /**
         * 额外描述
         */
        private String withdraw_label;
        /**
         * 日期
         */
        private String date_label;
        /**
         * 订单号
         */
        private String order_code;
        /**
         * 提现状态
         */
        private String profit_label;
        /**
         * 费用
         */
        private long fee;
        /**
         * 类型
         */
        private int type;
        /**
         * 时间
         */
        private String time_label;
        /**
         * 状态
         */
        private int status;

        /**
         * 总支出
         */
        private String rate_label;

        /**
         * 状态信息
         */
        private String status_label;

        /**
         * 标题信息
         */
        private String subject_label;

        /**
         * status_label is display text, while getStatus returns the numeric status. They are
         * separate fields, and nothing here keeps them consistent.
         */
        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }

        public String getSubject_label() {
            return subject_label;
        }

        public void setSubject_label(String subject_label) {
            this.subject_label = subject_label;
        }

        public String getRate_label() {
            return rate_label;
        }

        public void setRate_label(String rate_label) {
            this.rate_label = rate_label;
        }

        public String getWithdraw_label() {
            return withdraw_label;
        }

        public void setWithdraw_label(String withdraw_label) {
            this.withdraw_label = withdraw_label;
        }

        public String getDate_label() {
            return date_label;
        }

        public void setDate_label(String date_label) {
            this.date_label = date_label;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getProfit_label() {
            return profit_label;
        }

        public void setProfit_label(String profit_label) {
            this.profit_label = profit_label;
        }

        /**
         * fee is returned exactly as stored; no unit conversion or formatting happens in this
         * class.
         */
        public long getFee() {
            return fee;
        }

        public void setFee(long fee) {
            this.fee = fee;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTime_label() {
            return time_label;
        }

        public void setTime_label(String time_label) {
            this.time_label = time_label;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
