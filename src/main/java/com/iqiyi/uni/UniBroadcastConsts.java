/*
 * Shared string constants for broadcast action names and the intent extra keys that go with them.
 * Code that sends and code that receives can refer to the same fields, so the literals match on
 * both sides.
 */
package com.iqiyi.uni;

public class UniBroadcastConsts {

    public static final String TAG = "UniBroadcastConsts";

    /**
     * iop router push 消息抵达
     */
    public static final String ACTION_PUSH_MSG = "com.iqiyi.pushsdk.PUSH_MSG";
    /**
     * The arrival and click actions add a suffix to ACTION_PUSH_MSG's string. That makes them
     * separate actions, not extras on that action.
     */
    public static final String ACTION_PUSH_NOTIFICATION_ARRIVED = "com.iqiyi.pushsdk.PUSH_MSG.notification_arrived";
    public static final String ACTION_PUSH_NOTIFICATION_CLICKED = "com.iqiyi.pushsdk.PUSH_MSG.notification_click";

    public static final String ACTION_PEC_MSG = "com.iqiyi.pushsdk.PEC_MSG";
    public static final String INTENT_PEC_TYPE = "pec_custom_type";

    //push sdk 老规则
    public static final String ACTION_TOKEN_MSG = "com.iqiyi.pushsdk.TOKEN_MSG";
    public static final String INTENT_MSG = "msg";
    public static final String INTENT_TYPE = "type";

    /**
     * 注销 push
     */
    public static final String ACTION_STOP_PUSH = "com.iqiyi.pushsdk.STOP_PUSH";

    /**
     * IM 推送消息
     */
    public static final String ACTION_IM_PUSH_MSG = "com.iqiyi.pushsdk.IM_PUSH_MSG";
    /**
     * These keys name extras only. The values under them are not defined here.
     */
    public static final String INTENT_IM_PUSH_APPID = "im_push_appid";
    public static final String INTENT_IM_PUSH_MSGID = "im_push_msgid";
}
