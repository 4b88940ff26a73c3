package com.iqiyi.hcim.entity;

/**
 * The logged-in IM user of this process, as HCSDK read it from the stored account.
 */
public class UserEntity {
    public static String uid;
    public static long userID;
}
