/*
 * Describes one bank in a selectable bank list: its code, name, icon link, tip text and a status
 * with its description, all held as strings behind getter and setter pairs.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class BankCardListModel extends FinanceBaseModel {
    /**
     * 银行code
     */
    private String bankCode;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 银行图标
     */
    private String iconLink;

    /**
     * 提示
     */
    private String tip;

    /**
     * 状态
     */
    private String status;

    /**
     * 状态描述
     */
    private String statusDes;

    /**
     * This six-argument constructor is the only one declared, so there is no no-argument
     * constructor and every instance must be built with all values. The tips argument is stored in
     * the tip field.
     */
    public BankCardListModel(String bankCode, String bankName, String iconLink, String tips,
                             String status, String statusDes) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.iconLink = iconLink;
        this.tip = tips;
        this.status = status;
        this.statusDes = statusDes;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Accessor names do not match field names: iconLink is reached through getIconlink and
     * setIconlink, and tip through getTips and setTips, so search by accessor name, not by field
     * name.
     */
    public String getIconlink() {
        return iconLink;
    }

    public void setIconlink(String iconlink) {
        this.iconLink = iconlink;
    }

    public String getTips() {
        return tip;
    }

    public void setTips(String tips) {
        this.tip = tips;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }
}
