/*
 * String codes matched against parsed plugin data: the business id selects the wallet, and the
 * sub-id values pick which page the interceptor opens.
 */
package com.iqiyi.finance.smallchange.biz;

public class WalletPlusRegisteredConstants {
    public static final String WALLET_BIZ_ID = "104";
    public static final String QIYI_WALLET_PLUGIN = "qiyiwallet";
    public static final String OLD_WALLET_SUBID = "1";
    public static final String WALLET_SUBID = "2";

    public static final String PROFIT_RECHARGE_PAGE = "19";
    public static final String PLUS_UPLOADIDCARD_PAGE = "20";
}
