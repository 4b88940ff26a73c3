package com.renvaza.common.sip;

/**
 * An http request carried over SIP (udp2http_request); its reply comes back as a SipHttpMsgResp
 * with the same id.
 */
public class SipHttpMsgReq {
    private final String id;
    private final String url;
    private final boolean post;
    private final String body;

    public SipHttpMsgReq(String id, String url, boolean post, String body) {
        this.id = id;
        this.url = url;
        this.post = post;
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPost() {
        return post;
    }

    public String getBody() {
        return body;
    }
}
