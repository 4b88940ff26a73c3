/*
 * Serializable value object that describes one pingback: message id, reporting channel, pingback
 * type and the full message text. Only the type can change after construction. The error type
 * stays 0, and the whole message is exposed only through toString.
 */
package d.e.r.pingback;

import java.io.Serializable;

public class PingBackEntity implements Serializable {


    private static final long serialVersionUID = -9208639593331854360L;


    private String messageId = "";//message id
    private String sdk = "";
    /**
     * Stays "0" until PingBackSender overwrites it with "1" for a show or "5" for a click.
     */
    private String pingbackType = "0";
    private int messageErrorType = 0;
    private String wholeMessage = "";//whole message


    public PingBackEntity(String messageId, String sdk, String wholeMessage) {
        this.messageId = messageId;
        this.sdk = sdk;
        this.wholeMessage = wholeMessage;
    }


    public String getMessageId() {
        return messageId;
    }


    public String getPingbackType() {
        return pingbackType;
    }


    public String getSdk() {
        return sdk;
    }

    public void setPingbackType(String pingbackType) {
        this.pingbackType = pingbackType;
    }

    @Override
    public String toString() {
        return "PingBackEntity{" +
                "messageId='" + messageId + '\'' +
                ", sdk='" + sdk + '\'' +
                ", pingbackType='" + pingbackType + '\'' +
                ", messageErrorType=" + messageErrorType +
                ", wholeMessage='" + wholeMessage + '\'' +
                '}';
    }
}
