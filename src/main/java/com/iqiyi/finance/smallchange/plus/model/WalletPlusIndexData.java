/*
 * Holds the wallet home data. It has two card sections, texts and links; every object and string
 * field starts null.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The Plus wallet home's reply (WalletPlusIndexDataParser); balance is in fen.
 */
public class WalletPlusIndexData extends FinanceBaseModel {
    public String code;
    public String msg;
    public long balance;
    public String status;
    public String isNeedConfirmCert;
    public WalletInfo walletInfo;
    public QiyiWalletInfo qiyiWalletInfo;
    public String buttonComment;
    public String buttonVal;
    public String introduceUrl;
    public String balanceRecordUrl;
    public String profitRecordUrl;
    /**
     * This is a real boolean, while the other password flags in these models, such as isPwdSet,
     * are strings.
     */
    public boolean isSetPwd;
    public String title;
    public String walletDetailUrl;
    public String qiyiWalletAccountUrl;
}
