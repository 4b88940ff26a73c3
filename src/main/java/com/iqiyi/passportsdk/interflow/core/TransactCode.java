/*
 * Binder transaction codes used by both sides of the service. Each _CB code is sent back on the
 * caller's callback binder to answer the request code before it. FIRST_CALL has the same value as
 * the version query.
 */
package com.iqiyi.passportsdk.interflow.core;

public class TransactCode {
    public static final int GET_ZALVOFEN_VERSION = 0x11;
    public static final int GET_IQIYI_LOGIN_INFO = 0x12;
    public static final int GET_ZALVOFEN_TOKEN = 0x13;
    public static final int GET_ZALVOFEN_TOKEN_CB = 0x14;
    public static final int ZALVOFEN_CALLBACK_FINISH = 0x15;
    public static final int GET_IQIYI_USER_INFO = 0x16;
    public static final int GAME_REGISTER_SIGN = 0x17;
    public static final int GAME_REGISTER_SIGN_CB = 0x18;
    public static final int FIRST_CALL = GET_ZALVOFEN_VERSION;
}
