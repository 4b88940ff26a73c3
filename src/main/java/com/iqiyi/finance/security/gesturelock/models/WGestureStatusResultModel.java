/*
 * Holds a gesture-lock status reply: a result code and message, the gesture status and password,
 * and three error limits. The limits are kept as the unparsed strings given and are returned
 * unchanged. code and msg start empty, but the constructor replaces them.
 */
package com.iqiyi.finance.security.gesturelock.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WGestureStatusResultModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    private String max_error_count;
    private String max_unvalid_time;
    private String max_error_time;
    private int gesture_status;
    private String gesture_password;

    /**
     * The argument order differs from the field order: status and password come before the three
     * limits.
     */
    public WGestureStatusResultModel(String code, String msg, int gesture_status,
                                     String gesture_password, String max_error_count,
                                     String max_unvalid_time, String max_error_time) {
        this.code = code;
        this.msg = msg;
        this.gesture_status = gesture_status;
        this.gesture_password = gesture_password;
        this.max_error_count = max_error_count;
        this.max_unvalid_time = max_unvalid_time;
        this.max_error_time = max_error_time;
    }

    public String getGesturePassword() {
        return gesture_password;
    }

    public int getGestureStatus() {
        return gesture_status;
    }

    public String getMaxErrorCount() {
        return max_error_count;
    }

    public String getMaxErrorTime() {
        return max_error_time;
    }

    public String getMaxUnvalidTime() {
        return max_unvalid_time;
    }
}
