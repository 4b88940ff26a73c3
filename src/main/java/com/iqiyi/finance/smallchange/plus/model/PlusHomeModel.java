/*
 * Holds the Plus home page response: status, login and password flags as strings, button and
 * activity text, sub-models for the logged-out view and two wallets, an optional popup list and an
 * optional bonus block.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.pay.finance.models.LoanDialogModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlusHomeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";

    public String title = "";
    public String status = "";
    public String isLogin = "";
    public String isSetPwd = "";
    public List<String> buttonContent = new ArrayList<>();
    public String activityContent = "";
    /**
     * notLogin, wallet and qiyiWallet start as empty instances, while popupList and bounsModel
     * start null and need null checks.
     */
    public PlusHomeNotLoginModel notLogin = new PlusHomeNotLoginModel();

    public PlusHomeWalletModel wallet = new PlusHomeWalletModel();// 钱包产品信息
    public PlusHomeQiyiWalletModel qiyiWallet = new PlusHomeQiyiWalletModel();

    public List<LoanDialogModel> popupList; // 弹窗

    public BonusModel bounsModel;

    /**
     * BonusModel implements Serializable rather than extending FinanceBaseModel, and all its
     * fields are strings that start null.
     */
    public static class BonusModel implements Serializable {
        public String bonusStatus; // 状态码
        public String bonusAmount; // 收益的新客券总额
        public String bonusTip; // (小标题)
        public String bonusUrl; // 新客券落地页 h5
        public String bonusButtonText; // 按钮里的文案
        public String bonusIcon; // 新客券图标
        public String bonusTitle; // 新客券大标题
        public String bonusSubtitle; // 新客券副标题
        public String signId;
    }
}
