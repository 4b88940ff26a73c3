package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The wallet's upgrade info reply (UpgradeInfoParser): the real-name data already known, the
 * page texts, the protocols and the cards the user may choose.
 */
public class UpgradeInfo extends FinanceBaseModel {
    public String code;
    public String msg;
    public String idName;
    public String idNo;
    public String content;
    public String nameComment;
    public String supportBankComment;
    public String isSetPwd;
    public String title;
    public List<MapList> protocolMap;
    public List<CardData> cards;
    public String reg_mobile;
    public String mobileComment;
    public String goBackComment;
    public String goBackIcon;

    /**
     * One protocol: its name and its page address.
     */
    public static class MapList extends FinanceBaseModel {
        public String key;
        public String value;
    }
}
