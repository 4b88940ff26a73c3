package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The loan promotion popups' reply (LoanDialogParser): code "10000" carries the popups in data.
 */
public class WResponseLoanDialogModel extends FinanceBaseModel {
    private String code;
    private String msg;
    private List<LoanDialogModel> data;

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

    public List<LoanDialogModel> getData() {
        return data;
    }

    public void setData(List<LoanDialogModel> data) {
        this.data = data;
    }
}
