/*
 * Integer result codes for the push SDK: 0 means success, and failures run from 1001 to 1007, each
 * labelled by its trailing comment.
 */
package com.iqiyi.commom.feige;

/**
 * Push SDK自定义错误码
 */

public class ErrorCode {

    public static final int SUCCESS = 0; // 成功

    public static final int PARAM_ERROR = 1001; // 参数错误

    public static final int APPID_ERROR = 1002; // 没有成功获取到APPID或获取到的APPID错误

    public static final int SEND_ERROR = 1003; // 发送失败

    public static final int TOPIC_NULL_ERROR = 1004; // topic为空或获取topic失败

    public static final int MSG_NULL_ERROR = 1005; // 消息为空或获取消息失败

    public static final int PARSE_ERROR = 1006; // 参数解析失败

    public static final int NET_PROTOBUF_ERROR = 1007; // 网络protobuf解析失败
}
