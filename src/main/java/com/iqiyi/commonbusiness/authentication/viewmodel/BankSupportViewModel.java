/*
 * Pairs one selectable card with its raw source object of type T, kept in originData. Fields are
 * public and are either set by the full constructor or written directly after the empty one.
 * isNewCard and isSelect are set by neither constructor and start false.
 */
package com.iqiyi.commonbusiness.authentication.viewmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 展示选择银行卡的列表的每个绑定的数据对象
 *
 */
public class BankSupportViewModel<T> {

    /**
     * 是否是新的卡
     */
    public boolean isNewCard;

    /**
     * 返回的原始的数据对象
     */
    public T originData;

    /**
     * 卡唯一id
     */
    @NonNull
    public String cardId;

    /**
     * 代扣的银行编号
     */
    @NonNull
    public String bank_code;

    /**
     * 代扣的银行名称
     */
    @Nullable
    public String bank_name;

    /**
     * 银行卡尾号
     */
    @Nullable
    public String bank_last_num;

    /**
     * 银行卡图标
     */
    @Nullable
    public String bank_icon;


    /**
     * 卡绑定的手机号码
     */
    @NonNull
    public String mobile;

    /**
     * 代扣的是否可用 1 可用 2 不可用
     */
    @NonNull
    public String available;

    /**
     * 储蓄卡号
     */
    @NonNull
    public String bank_num;

    /**
     * 是否选中
     */
    public boolean isSelect;

    /**
     * tips 提醒
     */
    @NonNull
    public String tips;

    /**
     * 默认构造函数
     */
    public BankSupportViewModel() {
    }

    /**
     * Parameter order is not field order: bank_icon is fourth and bank_last_num ninth, so swapped
     * string arguments still compile. available is expected as "1" (usable) or "2" (not), matching
     * CardDataConstant.
     */
    public BankSupportViewModel(@NonNull String cardId, @NonNull String bank_code, @Nullable String bank_name,@Nullable String bank_icon,
                                @NonNull String mobile, @NonNull String tips,
                                @NonNull String available, @NonNull String bank_num,
                                @NonNull String bank_last_num, @NonNull T originData) {
        this.cardId = cardId;
        this.bank_code = bank_code;
        this.bank_name = bank_name;
        this.bank_last_num = bank_last_num;
        this.bank_icon = bank_icon;

        this.mobile = mobile;
        this.tips = tips;
        this.available = available;
        this.bank_num = bank_num;

        this.originData = originData;
    }


    public void setNewCard(boolean newCard) {
        isNewCard = newCard;
    }
}
