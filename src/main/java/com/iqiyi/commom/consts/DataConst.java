/*
 * Shared push constants: server endpoint strings, millisecond time spans, numeric codes for the
 * connection kind, and the two message kinds, pass-through and notification.
 */
package com.iqiyi.commom.consts;

public class DataConst {

    public static final String HTTPS_TAG = "https:";

    /**
     * The L suffix makes the whole product long arithmetic; the result is 86,400,000.
     */
    public static final long MILLIS_IN_ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * Uses int arithmetic; 3,600,000 fits in an int before widening to long.
     */
    public static final long MILLIS_IN_ONE_HOUR = 60 * 60 * 1000;

    public static final String SERVER_UPLOAD_TOKEN_URL = "http://10.121.50.117/apis/device/token.action";

    public static final String SERVER_GET_PUSH_TYPE_URL = "http://10.121.50.117/apis/device/upload.action";

    public static final String SERVER_SYNC_TIME = "http://time.push.example/apis/external/SDKTime.action";

    public static final int ERROR_PUSH_CONNECT = 0;
    public static final int MQTT_PUSH_CONNECT = 1;
    public static final int TIGASE_PUSH_CONNECT = 2;

    public enum MessageType {
        MESSAGE_TYPE_PASS_THROUGH, MESSAGE_TYPE_NOTIFICATION
    }
}
