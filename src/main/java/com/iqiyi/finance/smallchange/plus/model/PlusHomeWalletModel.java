/*
 * Holds the wallet section's texts, links and icons. None of the fields has a default, so any key
 * absent from the reply stays null.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "wallet" section of PlusHomeModel (PlusHomeParser).
 */
public class PlusHomeWalletModel extends BasePlusHomeWalletModel {
    public String title;
    public String balance;
    public String walletIcon;
    public String productFeature;
    public String jumpToCardInfo;
    public String tradeDetailUrl;
    public String productIntroductionUrl;
    public String providerIcon;
    public String ocrDesc;
    public String protocolDesc;
    /**
     * This is the same protocol list type that RechargeModel and WithdrawModel carry.
     */
    public ArrayList<UploadIDCardProtocolModel> ocrProtocol;
}
