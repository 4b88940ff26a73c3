package com.iqiyi.passportsdk.bean;

/**
 * The verify center's answer when a security check starts: its code and message, the tokens of
 * the two steps, the check level and kind, and for an upstream SMS the number and the text to
 * send.
 */
public class VerifyCenterInitResult {
    private String code;
    private String msg;
    private String token;
    private String secodToken;
    private int level;
    private int auth_type;
    private String serviceNum;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecodToken() {
        return secodToken;
    }

    public void setSecodToken(String secodToken) {
        this.secodToken = secodToken;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
