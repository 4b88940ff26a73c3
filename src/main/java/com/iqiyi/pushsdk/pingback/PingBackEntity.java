/*
 * Carries one pingback's fields: the message id, the source channel code, the pingback type and
 * the raw payload, plus an error code that the send path here does not put in the URL. A fixed
 * serialVersionUID keeps the serialized class identity stable when the class is changed.
 */
package com.iqiyi.pushsdk.pingback;

import java.io.Serializable;

public class PingBackEntity implements Serializable {
    private static final long serialVersionUID = -9208639593331854360L;
    /**
     * Channel codes for the sdk field; "1" is also the value the receiver hard-codes for IM
     * pingbacks.
     */
    public static final String MSG_FROM_SDK_TYPE_QIYI = "1";
    public static final String MSG_FROM_SDK_TYPE_XIAOMI = "2";
    public static final String MSG_FROM_SDK_TYPE_HUAWEI = "3";
    public static final String MSG_FROM_SDK_TYPE_OPPO = "4";
    public static final String MSG_FROM_SDK_TYPE_VIVO = "5";
    public static final String MSG_FROM_SDK_TYPE_BAIDU = "0";
    public static final String MSG_FROM_SDK_TYPE_PEC = "6";
    public static final int MESSAGE_NO_ERROR = 0;
    private String messageId = "";
    private String sdk = "";
    /**
     * Stays "0" until a typed upload method sets "1", "4" or "5".
     */
    private String pingbackType = "0";

    private int messageErrorType = MESSAGE_NO_ERROR;
    private String wholeMessage = "";

    /**
     * The initial "" values are overwritten with whatever is passed, null included, so a null id
     * survives until the empty check in upLoadPushMessagePingBack.
     */
    public PingBackEntity(String messageId, String sdk, String wholeMessage) {
        this.messageId = messageId;
        this.sdk = sdk;
        this.wholeMessage = wholeMessage;
    }


    public String getWholeMessage() {
        return wholeMessage;
    }

    public void setWholeMessage(String wholeMessage) {
        this.wholeMessage = wholeMessage;
    }

    public int getMessageErrorType() {
        return messageErrorType;
    }

    public void setMessageErrorType(int messageErrorType) {
        this.messageErrorType = messageErrorType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getPingbackType() {
        return pingbackType;
    }

    public void setPingbackType(String pingbackType) {
        this.pingbackType = pingbackType;
    }

    @Override
    public String toString() {
        // Includes the whole payload, so the logged text can be long.
        return "PingBackEntity{" +
                "messageId='" + messageId + '\'' +
                ", sdk='" + sdk + '\'' +
                ", pingbackType='" + pingbackType + '\'' +
                ", messageErrorType=" + messageErrorType +
                ", wholeMessage='" + wholeMessage + '\'' +
                '}';
    }
}
