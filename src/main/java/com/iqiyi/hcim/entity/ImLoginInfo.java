package com.iqiyi.hcim.entity;

/**
 * The account and token an IM session logs in with. A manual login comes from the app, an auto
 * login is HCLogin's relogin from the stored account.
 */
public class ImLoginInfo {

    public enum LoginType {
        auto, manual
    }

    /** Optional login details that HCLogin writes into the extra JSON. */
    public static class Option {
        public int anonymous;
        public String app;
        public int multiterminal;
    }

    private final String account;
    private final String token;
    private final LoginType loginType;
    private Option option;
    private String extra;
    private String clientVersion;

    public ImLoginInfo(String account, String token, LoginType loginType) {
        this.account = account;
        this.token = token;
        this.loginType = loginType;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public Option getOption() {
        return option;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
