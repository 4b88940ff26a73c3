package com.iqiyi.passportsdk.model;

/**
 * A third-party account bound to the user (SNSBindParser), kept in UserInfo.mBindMap by bind type.
 */
public class SNSBindInfo {
    private String atoken;
    private int snstype;
    private String ouid;
    private String uname;

    public void setAtoken(String atoken) {
        this.atoken = atoken;
    }

    public void setSnstype(int snstype) {
        this.snstype = snstype;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
