/*
 * Holds one bank card's details as strings and moves them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same eleven string fields in the
 * same order. isNewCard is local state that stays out of the parcel.
 */
package com.iqiyi.finance.smallchange.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class CardData extends FinanceBaseModel implements Parcelable{
    public String bank_code;
    public String bank_name;
    public String bank_icon;
    public String card_type_code;
    public String pay_type;
    public String card_type;
    public String tip; // 充值提示
    public String card_id;
    public String card_num_last;
    public String mobile;
    public String available;

    /*
     * 当前是否在新的绑卡界面，不写入Parcel
    */
    public boolean isNewCard;


    /**
     * Reads fields in exactly the order writeToParcel writes them, with tip last. Adding or moving
     * a field in one method without the other shifts every later value. isNewCard is not read, so
     * an unparceled copy has it false.
     */
    public CardData(Parcel in) {
        bank_code = in.readString();
        bank_name = in.readString();
        bank_icon = in.readString();
        card_type_code = in.readString();
        pay_type = in.readString();
        card_type = in.readString();
        card_id = in.readString();
        card_num_last = in.readString();
        mobile = in.readString();
        available = in.readString();
        tip = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field so the platform can rebuild instances
     * from a Parcel.
     */
    public static final Creator<CardData> CREATOR = new CardDataCreator();

    public boolean isNewCard() {
        return isNewCard;
    }

    public void setNewCard(boolean newCard) {
        isNewCard = newCard;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank_code);
        dest.writeString(bank_name);
        dest.writeString(bank_icon);
        dest.writeString(card_type_code);
        dest.writeString(pay_type);
        dest.writeString(card_type);
        dest.writeString(card_id);
        dest.writeString(card_num_last);
        dest.writeString(mobile);
        dest.writeString(available);
        dest.writeString(tip);
    }

    /**
     * No-argument constructor for building an empty card whose fields are then filled directly.
     */
    public CardData() {
    }

}
