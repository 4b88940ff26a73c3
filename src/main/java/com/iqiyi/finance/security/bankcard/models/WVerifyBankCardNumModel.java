/*
 * Data holder for a checked card number: owner and bank details, protocol links, signing and
 * wallet-password state, order fields, and flags for gifts, discounts and whether inputs such as
 * CVV or expiry are needed.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;

public class WVerifyBankCardNumModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String uid = "";
    public String id_card = "";
    public String user_name = "";
    public String bank_code = "";
    public String bank_name = "";
    public String card_type = "";
    /**
     * is_contract is the only field that starts as "0" rather than an empty string.
     */
    public String is_contract = "0";//签约状态
    public String bank_protocol_url = "";
    public String bank_protocol_name = "";
    public String addition_protocol_url = "";
    public String addition_protocol_name = "";
    public String card_type_string = "";
    public String card_num_last = "";
    public String order_code = "";
    public String is_wallet_pwd_set = "";
    /**
     * agreement_url and jsonData are private and this class has no accessors for them, so code
     * outside the class cannot read them directly.
     */
    private String agreement_url = "";

    private String jsonData = "";
    public String fromSwitchPage = "";

    /**
     * fee is an int that defaults to 0 here, while some other models hold fee as a string.
     */
    public int fee = 0;
    public String subject;
    public boolean hasBindTel;//是否绑定手机号
    public boolean has_gift;
    public boolean has_off;
    public String gift_msg;

    public boolean isShowIdCardNum;
    public boolean needCvv;
    public boolean needExpireTime;
    public boolean isShowPromotionNotice;
    public ArrayList<String> noticeList;
    public int off_price;
    public String accessToken;
    public String telphoneNum;
    public String bank_num = "";
}
