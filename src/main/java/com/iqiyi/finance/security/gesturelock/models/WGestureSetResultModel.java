/*
 * Holds the reply to setting a gesture lock: a result code and message, plus the gesture status
 * and password. code and msg start as empty strings, but the constructor replaces them with
 * whatever it is given.
 */
package com.iqiyi.finance.security.gesturelock.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WGestureSetResultModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";

    private int gesture_status;
    private String gesture_password;

    public WGestureSetResultModel(String code, String msg, int gesture_status, String gesture_password) {
        this.code = code;
        this.msg = msg;
        this.gesture_status = gesture_status;
        this.gesture_password = gesture_password;
    }

    public String getGesturePassword() {
        return gesture_password;
    }

    public int getGestureStatus() {
        return gesture_status;
    }
}
