/*
 * Holds the texts for one row of the bank card list, set by the constructor and changeable through
 * setters. BankCardListHolder reads status to choose between tips and statusDes, and uses
 * bankIconUrl to decide whether to load or clear the icon.
 */
package com.iqiyi.commonbusiness.authentication.viewmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 展现在银行卡列表页的数据对象
 *
 */
public class BankCardListViewModel {

    /**
     * 银行卡号名字
     */
    @Nullable
    private String title;

    /**
     * 银行卡的icon
     */
    @Nullable
    private String bankIconUrl;

    /**
     * 银行卡可用时展示的提示
     */
    @Nullable
    private String tips;

    /**
     * 银行卡的状态
     */
    @NonNull
    private String status;

    /**
     * 银行卡的状态描述
     */
    @NonNull
    private String statusDes;


    /**
     * status is compared with the CardDataConstant values, where "1" means usable; only then are
     * the tips shown, otherwise statusDes. statusDes is accepted as nullable here and stored
     * unchanged.
     */
    public BankCardListViewModel(@Nullable String title,
                                 @Nullable String bankIconUrl,
                                 @Nullable String tips,
                                 @NonNull String status,
                                 @Nullable String statusDes) {
        this.title = title;
        this.bankIconUrl = bankIconUrl;
        this.tips = tips;
        this.status = status;
        this.statusDes = statusDes;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(@Nullable String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    @Nullable
    public String getTips() {
        return tips;
    }

    public void setTips(@Nullable String tips) {
        this.tips = tips;
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    /**
     * A new status shows only when the row is bound again through setUpView, which reads it at
     * bind time.
     */
    public void setStatus(@NonNull String status) {
        this.status = status;
    }

    @NonNull
    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(@NonNull String statusDes) {
        this.statusDes = statusDes;
    }
}
