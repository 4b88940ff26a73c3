package com.iqiyi.passportsdk.bean;

/**
 * The "verifyPhoneResult" part of a login or verify response, kept in the login session.
 */
public class VerifyPhoneResult {
    public int newUser;
    public int toBind;
    public int notAllowBindOld;
    public int bind_type;
    public String accountType;
    public String name;
}
