/*
 * Wraps a list of loan popups together with a shared popup type, and shields readers from a null
 * list.
 */
package com.iqiyi.pay.finance.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WLoanDialogWrapperModel implements Serializable {

    private String popupType = "";
    private List<WLoanDialogModel> popupList = new ArrayList<>();

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public List<WLoanDialogModel> getPopupList() {
        // A null field gives back a fresh empty list each call that is not stored, so items added
        // to it are lost; toString still prints the raw field.
        return popupList == null ? new ArrayList<WLoanDialogModel>() : popupList;
    }

    public void setPopupList(List<WLoanDialogModel> popupList) {
        this.popupList = popupList;
    }

    @Override
    public String toString() {
        return "WLoanDialogWrapperModel{" +
                "popupType='" + popupType + '\'' +
                ", popupList=" + popupList +
                '}';
    }
}
