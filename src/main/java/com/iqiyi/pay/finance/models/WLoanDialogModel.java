/*
 * Holds one promotional loan popup as delivered by the server, together with the string codes that
 * classify it. popupType tells whether the popup has a button. type selects what a tap does: open
 * jumpUrl for h5, launch bizData for biz, or just close. freqType with freqValue sets how often a
 * popup may reappear, either per day or in total for one popupId. Every String field starts
 * non-null, so readers can compare them without null checks unless a setter is given null.
 */
package com.iqiyi.pay.finance.models;

import com.iqiyi.pay.biz.BizModel;

import java.io.Serializable;

public class WLoanDialogModel implements Serializable {


    // type 跳转类型
    //h5:  H5跳转
    //biz: 插件跳转
    //close:关闭弹窗

    // no_button:无按钮
    //one_button：有按钮，点击一次相应按钮关闭弹窗，需要记录popup_id
    public static final String LOAN_DIALOG_SHOW_TYPE_NO_BUTTON = "no_button";
    /**
     * With one_button, the popupId must be recorded once the button is tapped so the same popup is
     * closed for good.
     */
    public static final String LOAN_DIALOG_SHOW_TYPE_ONE_BUTTON = "one_button";
    public static final String LOAN_DIALOG_JUMP_TYPE_H5 = "h5";
    public static final String LOAN_DIALOG_JUMP_TYPE_BIZ = "biz";
    public static final String LOAN_DIALOG_JUMP_TYPE_CLOSE = "close";
    // 弹出频次
    //DAY_NUM：代表每天最大弹出次数
    //SHOW_NUM：代表该pop_id最大弹出次数,以id为维度，total在不同id间不共享
    public static final String LOAN_DIALOG_FREQ_TYPE_DAY_NUM = "DAY_NUM";
    /**
     * With SHOW_NUM the cap counts showings of one popupId only; each id keeps its own total.
     */
    public static final String LOAN_DIALOG_FREQ_TYPE_SHOW_NUM = "SHOW_NUM";
    /**
     * Storage key paired with the DAY_NUM frequency type; kept distinct from the SHOW_NUM key
     * below.
     */
    public static final String SP_LOAN_DIALOG_FREQ_TYPE_DAY_NUM = "sp_loan_dialog_freq_type_day_num";
    public static final String SP_LOAN_DIALOG_FREQ_TYPE_SHOW_NUM = "sp_loan_dialog_freq_type_show_num";

    private String popupType = "";
    /**
     * 弹窗 id
     */
    private String popupId ="";
    /**
     * Image and button label are shown as received; for no_button popups buttonDesc may stay
     * empty.
     */
    private String imageUrl ="";
    private String buttonDesc ="";
    /**
     * 频控类型：DAY_NUM：每天最大弹出次数。SHOW_NUM：最大弹出次数
     */
    private String freqType ="";
    /**
     * 频控类型的值，当FREQ_TYPE=DAY_NUM，则本字段代表每天最大弹出次数；FREQ_TYPE=SHOW_NUM，则本字段代表最大弹出次数
     */
    private String freqValue ="";
    /**
     * Starts at "0" and freqTimeNum at "-1"; WLoanDialogParser sets neither field, so these stay
     * unless a caller sets them.
     */
    private String freqDayNum = "0";
    private String freqTimeNum = "-1";
    /**
     * 跳转类型
     */
    private String type ="";
    /**
     * 跳转类型为 h5 时返回跳转地址
     */
    private String jumpUrl ="";
    /**
     * 跳转类型为 biz 时返回插件跳转信息
     */
    private BizModel bizData;

    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public String getFreqType() {
        return freqType;
    }

    public void setFreqType(String freqType) {
        this.freqType = freqType;
    }

    public String getFreqValue() {
        return freqValue;
    }

    public void setFreqValue(String freqValue) {
        this.freqValue = freqValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public BizModel getBizData() {
        return bizData;
    }

    public void setBizData(BizModel bizData) {
        this.bizData = bizData;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getFreqDayNum() {
        return freqDayNum;
    }

    public void setFreqDayNum(String freqDayNum) {
        this.freqDayNum = freqDayNum;
    }

    public String getFreqTimeNum() {
        return freqTimeNum;
    }

    public void setFreqTimeNum(String freqTimeNum) {
        this.freqTimeNum = freqTimeNum;
    }

    @Override
    public String toString() {
        // bizData is appended through its own toString, and prints "null" when no biz data was
        // set.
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
}
