/*
 * Holds the security-settings reply. Its string fields start as empty text rather than null, and
 * its boolean and int fields start at false and 0 until the parser fills them.
 */
package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WSecuritySettingParser reads from the wallet server's reply.
 */
public class WSecuritySettingModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String phone = "";
    public String cardId = "";
    public String real_name = "";
    public boolean password_set;
    public String real_info = "";
    public int master_device_setting;
    public int master_device_status;
    public int wallet_master_device_status;
    public String master_wallet_title = "";
    public String master_wallet_description = "";
}
