package com.iqiyi.passportsdk.config;

/**
 * Settings the client may hand through IClient.sdkLogin().getPsdkContantsBean(): the carrier
 * one-tap login app ids and keys, and whether the half-screen login offers e-mail.
 */
public class PsdkContantsBean {
    public String psdkCmccAppID = "";
    public String psdkCmccAppKey = "";
    public String psdkCuccAppID = "";
    public String psdkCuccAppKey = "";
    public String psdkCtccAppID = "";
    public String psdkCtccAppKey = "";
    public boolean isShowEmailLoginOnLite;
}
