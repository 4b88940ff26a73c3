/*
 * Data holder for bind-card promotion info: a display flag, a notice list that starts null,
 * phone-binding and discount flags, an integer off_price, an access token and a user name.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;

public class WPromotionalInfoModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public boolean display;//是否显示绑卡优惠
    public ArrayList<String> noticeList;
    public boolean hasBindTel;//是否绑定手机号
    public boolean has_off;
    public int off_price;
    public String accessToken;
    public String userName;
}
