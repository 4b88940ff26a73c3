/*
 * Carries page-level data for the bank card list. The constructor sets the bottom title, help URL
 * and a BankSupportViewModel, while the mobile and go-back comments and the go-back icon stay null
 * until their setters or public fields are written. Each getter returns the stored value as is, so
 * callers must check the nullable ones.
 */
package com.iqiyi.commonbusiness.authentication.viewmodel;

import android.support.annotation.Nullable;

/**
 * 展示银行卡列表页的一些基础信息，比如底部提示文案、帮助文档的链接等
 *
 */
public class BankCardInfoViewModel {
    @Nullable
    private String bottomTitle;
    @Nullable
    private String helpUrl;

    public String mobileComment;

    public String goBackComment;

    public String getGoBackIcon() {
        return goBackIcon;
    }

    public void setGoBackIcon(String goBackIcon) {
        this.goBackIcon = goBackIcon;
    }

    public String goBackIcon;

    /**
     * Declared with the raw BankSupportViewModel type, so its originData is seen as an Object
     * here; it is written through setSupportViewModel, a name that differs from its getter.
     */
    @Nullable
    private BankSupportViewModel bankSupportViewModel;

    public BankCardInfoViewModel(String bottomTitle, String helpUrl, BankSupportViewModel bankSupportViewModel) {
        this.bottomTitle = bottomTitle;
        this.bankSupportViewModel = bankSupportViewModel;
        this.helpUrl = helpUrl;
    }

    @Nullable
    public String getBottomTitle() {
        return bottomTitle;
    }

    @Nullable
    public String getHelpUrl() {
        return helpUrl;
    }

    public void setSupportViewModel(@Nullable BankSupportViewModel bankSupportViewModel) {
        this.bankSupportViewModel = bankSupportViewModel;
    }

    public void setBottomTitle(@Nullable String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public String getMobileComment() {
        return mobileComment;
    }

    public void setMobileComment(String mobileComment) {
        this.mobileComment = mobileComment;
    }

    public String getGoBackComment() {
        return goBackComment;
    }

    public void setGoBackComment(String goBackComment) {
        this.goBackComment = goBackComment;
    }

    public void setHelpUrl(@Nullable String helpUrl) {
        this.helpUrl = helpUrl;
    }

    @Nullable
    public BankSupportViewModel getBankSupportViewModel() {
        return bankSupportViewModel;
    }
}
