/*
 * Holds one bank card and fills its fields from a JSON object in parasCard. isSelected is never
 * read from JSON and changes only through setSelected or direct assignment.
 */
package com.iqiyi.finance.security.bankcard.models;

import android.text.TextUtils;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import app.log.Logger2;

import org.json.JSONObject;

public class WBankCardModel extends FinanceBaseModel {
    public String bank_code = "";
    public String bank_name = "";
    public String card_id = "";//card_id
    public String card_num_last = "";
    public String card_type = "";
    public String pay_type = "";
    public String bank_icon = "";//银行卡icon
    public boolean isSelected = false;


    public boolean secondCheckIdentity; //是否需要二次校验身份信息
    public boolean cardValidityDisplay; //是否显示有效期
    public boolean cardCvv2Display;//是否显示cvv2

    /**
     * Does nothing for a null object. Otherwise it reads each key into its field in order. If a
     * read throws, the exception is logged, fields already read keep their new values, and the
     * later fields keep their previous ones.
     */
    public void parasCard(JSONObject object) {
        if (object != null) {
            try {
                bank_code = readString(object, "bank_code");
                bank_name = readString(object, "bank_name");
                // cardId is tried first, and card_id is read only when that gives null or an empty
                // string, so either key name fills the field.
                card_id = readString(object, "cardId");
                if (TextUtils.isEmpty(card_id)) {
                    card_id = readString(object, "card_id");
                }
                card_num_last = readString(object, "card_num_last");
                card_type = readString(object, "card_type");
                pay_type = readString(object, "pay_type");
                bank_icon = readString(object, "bank_icon");
                secondCheckIdentity = readBoolean(object, "second_checkIdentity");
                cardValidityDisplay = readBoolean(object, "card_validity_display");
                cardCvv2Display = readBoolean(object, "card_cvv2_display");

            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
        }
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
