/*
 * Data holder for bind-card offer and gift details: flags for notices, gift and discount, the gift
 * message, an integer off_price, and a notice list that starts null.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;

public class WBankCardOfferAndGiftModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public boolean isShowPromotionNotice;
    public ArrayList<String> noticeList;
    public boolean hasBindTel;//是否绑定手机号
    public boolean has_gift;
    public boolean has_off;
    public String gift_msg;
    public int off_price;
    public String accessToken;
    public String userName;
}
