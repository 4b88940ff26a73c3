package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The loan promotion popups' reply: code "10000" carries the popups in data, as the parser that
 * read it builds them (LoanDialogParser: LoanDialogModel; WLoanDialogParser: WLoanDialogModel).
 */
public class WResponseLoanDialogModel<T> extends FinanceBaseModel {
    private String code;
    private String msg;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
