/*
 * Serializable holder for popup data: type, id, image and button text, a frequency setting, a
 * button type with its jump link, and a BizModel payload. Every string field starts non-null, so
 * getters return empty strings, or the "0" and "-1" frequency defaults, until a setter changes
 * them. The class only stores and returns these values, plus a toString that prints every field.
 */
package com.iqiyi.pay.finance.models;

import java.io.Serializable;

import app.finance.route.BizModel;

/**
 * 弹窗数据模型
 */

public class LoanDialogModel implements Serializable{
    private String popupType = "";//弹窗类型
    private String popupId = "";//弹窗唯一id
    private String imageUrl = "";//图片链接
    private String buttonDesc = "";//按钮文案
    private String freqType = "";//领取频率
    private String freqValue = "";//频率值
    /**
     * Kept as text rather than a number, so any caller needing arithmetic must parse it; defaults
     * to "0".
     */
    private String freqDayNum = "0";
    /**
     * Also text, defaulting to "-1" until setFreqTimeNum replaces it.
     */
    private String freqTimeNum = "-1";
    private String type = "";//按钮类型
    private String jumpUrl = "";//跳转链接
    /**
     * The only field without a starting value, so getBizData returns null until setBizData runs;
     * serializing this model with a non-null bizData also requires BizModel to be Serializable.
     */
    private BizModel bizData;//业务数据

    /**
     * Setters store whatever they receive, including null, replacing the non-null defaults.
     */
    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public void setFreqDayNum(String freqDayNum) {
        this.freqDayNum = freqDayNum;
    }

    public BizModel getBizData() {
        return bizData;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public void setFreqType(String freqType) {
        this.freqType = freqType;
    }

    public String getFreqDayNum() {
        return freqDayNum;
    }

    public void setFreqValue(String freqValue) {
        this.freqValue = freqValue;
    }

    public String getFreqTimeNum() {
        return freqTimeNum;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFreqType() {
        return freqType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getFreqValue() {
        return freqValue;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPopupId() {
        return popupId;
    }

    public String getPopupType() {
        return popupType;
    }

    public String getType() {
        return type;
    }

    /**
     * bizData is appended through its own toString and prints as null when unset.
     */
    @Override
    public String toString() {
        return "WLoanDialogModel{" +
                "popupType='" + popupType + '\'' +
                ", popupId='" + popupId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", buttonDesc='" + buttonDesc + '\'' +
                ", freqType='" + freqType + '\'' +
                ", freqValue='" + freqValue + '\'' +
                ", freqDayNum='" + freqDayNum + '\'' +
                ", freqTimeNum='" + freqTimeNum + '\'' +
                ", type='" + type + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", bizData=" + bizData +
                '}';
    }

    public void setBizData(BizModel bizData) {
        this.bizData = bizData;
    }

    public void setFreqTimeNum(String freqTimeNum) {
        this.freqTimeNum = freqTimeNum;
    }
}
