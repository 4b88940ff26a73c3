/*
 * Holds shared constants for the push service: broadcast action names, intent extra keys, status
 * message strings, protocol and version numbers, QoS values, timing values, brand-name strings,
 * reporting endpoint strings and integer codes. The class has no methods or state, only static
 * final values.
 */
package com.iqiyi.impushservice.constants;

public class ImPushDataConst {
    public static final String ACTION_RECEIVE = "com.iqiyi.sdk.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.iqiyi.sdk.android.pushservice.action.MESSAGE";

    public static final String EXTRA_PUSH_MESSAGE_ID = "msg_id";
    /**
     * EXTRA_PUSH_APPID and EXTRA_APP_ID hold the same key, "appid", so both names read and write
     * the same extra.
     */
    public static final String EXTRA_PUSH_APPID = "appid";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MSG = "error_msg";
    public static final String EXTRA_PUSH_MESSAGE = "message";
    public static final String EXTRA_PUSH_TYPE = "push_type";

    public static final String APP_INFO_HOST_LIST = "host_list";
    public static final String EXTRA_ERROR_TYPE = "error_type";
    public static final String EXTRA_APP_ID = "appid";

    public static final String MESSAGE_PINGBACK_ADDRESS = "http://msg.pingback.example/v5/zblts/pushsdk";
    public static final String MSG_ERROR = "ERROR";
    public static final String MSG_RECV_ERROR = "RECEIVE ERROR";
    public static final String MSG_SERVER_ERROR = "SERVER ERROR";
    public static final String MSG_NULL = "MSG NULL";
    public static final String CONNECT_SUCCESS_CODE = "A00000";
    public static final String SUCCESS = "SUCCESS";
    public static final int PROTOBUF_VERSION = 1;
    public static final int PUSH_VERSION = 3;
    /**
     * SDK_VERSION and PLATFORM_ID are declared short, unlike the other numeric constants, so they
     * can be assigned to short-typed fields without a cast.
     */
    public static final short SDK_VERSION = 2;
    public static final int QOS_NO_ACK = 0;
    public static final int QOS_ACK = 1;
    public static final int CHANNEL = 2;
    /**
     * Measured in milliseconds.
     */
    public static final int RECONNECT_PERIOD = 300000; // 5 minutes
    public static final String MD5 = "MD5";
    public static final int CONNECT_TIME_OUT = 10000;
    public static final String BRAND_MEIZU = "MEIZU";
    public static final String BRAND_HUAWEI = "Huawei";
    public static final String BRAND_HONOR = "HONOR";

    //pingback
    public static final String PINGBACK_ADDRESS = "http://msg.pingback.example/v5/ypt/push";
    public static final short PLATFORM_ID = 21;

    public static final String PUSHPINGBACK_ADDRESS = "http://msg.pingback.example/v5/ypt/kepler";
    public static final String PUSHPINGBACK_ADDRESS_TEST = "http://203.0.113.10/v5/ypt/kepler";

    public static final int EXTRA_UNBIND = 1902;
    public static final int EXTRA_BIND = 19001;
    public static final int EXTRA_MESSAGE_CALLBACK = 1903;
    public static final int EXTRA_PUSH_CONNECT = 1904;

}
