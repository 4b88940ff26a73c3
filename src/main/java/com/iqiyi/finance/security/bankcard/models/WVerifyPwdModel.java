/*
 * Data holder for a password check result: uid, wallet password token, order code, the source
 * page, and a signing state that defaults to "0".
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WVerifyPwdModel extends FinanceBaseModel {
    public String code = "";
    public String message = "";
    public String uid = "";
    public String wallet_pwd_token = "";
    public String order_code = "";

    public String fromSwitchPage = "";
    public String is_contract = "0";

}
