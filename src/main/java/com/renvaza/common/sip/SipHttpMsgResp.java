/*
 * Holds an id and a message text, delivered to SipHttpListener.onSipHttpMsgResp; there are no
 * setters after construction.
 */
package com.renvaza.common.sip;

public class SipHttpMsgResp {
    // 回复 SipHttpMsgReq
    private String id = "";
    private String message = "";

    public SipHttpMsgResp(String id, String message) {
        this.id = id;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
