package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.BaseModel;

/**
 * Virtual order response; its text field is message, not msg.
 */
public class WGetVirtualOrderModel extends BaseModel {

    public String code = "";
    public String message = "";
    public String orderCode = "";

}
