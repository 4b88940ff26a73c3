/*
 * Bundles the result of looking up a bank card: the constructor sets all six public fields, and
 * when isError is true errorMessage carries the server's text.
 */
package com.iqiyi.commonbusiness.authentication.viewmodel;

/**
 * 由获取到的银行卡信息预处理得到的业务数据
 */
public class BankRelateInfoViewModel {
    public String tip; // 预留手机号的提示

    public String iconLink; // icon的链接

    public String bankName; // 银行名称

    public String bankCode;

    /**
     * 当查询的银行卡信息报错的时候，这个标记为会是true
     */
    public boolean isError;

    /**
     * 收到的服务器返回回来的错误信息
     */
    public String errorMessage;

    /**
     * Argument order differs from field order: bankCode comes first and the error pair last.
     */
    public BankRelateInfoViewModel(String bankCode, String bankName, String iconLink, String tip, boolean isError, String errorMessage) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.iconLink = iconLink;
        this.tip = tip;
        this.isError = isError;
        this.errorMessage = errorMessage;
    }

}
