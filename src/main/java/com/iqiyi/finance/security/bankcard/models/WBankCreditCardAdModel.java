/*
 * Holds the six string fields of a credit card advertisement. WBankCardListParser fills them
 * through the setters from the card_spread_info object.
 */
package com.iqiyi.finance.security.bankcard.models;

/**
 * 页面信用卡列表头部广告model
 */

public class WBankCreditCardAdModel {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null unless a
     * setter stored null.
     */
    private String title = "";
    private String linkUrl = "";
    private String iconUrl = "";
    private String desc = "";
    private String buttonDesc = "";
    private String bgUrl = "";

    /**
     * The accessor names keep the snake_case JSON keys, such as bg_url, while the fields
     * themselves use camelCase.
     */
    public String getBg_url() {
        return bgUrl;
    }

    public void setBg_url(String bg_url) {
        this.bgUrl = bg_url;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return linkUrl;
    }

    public void setLink_url(String link_url) {
        this.linkUrl = link_url;
    }

    public String getIcon_url() {
        return iconUrl;
    }

    public void setIcon_url(String icon_url) {
        this.iconUrl = icon_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButton_desc() {
        return buttonDesc;
    }

    public void setButton_desc(String button_desc) {
        this.buttonDesc = button_desc;
    }


}
