/*
 * Holds the credentials and identity used to log in to the SIP channel. SipChannelInterface.login
 * takes it, and getSipAccountInfo returns it.
 */
package com.renvaza.common.sip;

import android.text.TextUtils;

/**
 * sip 登录的帐户信息
 */
public class SipAccount {

    private String uid;
    private String token; // sip token 信令交换token
    private String serverToken;
    private String deviceId;
    private String nickname;
    /**
     * The unit is not fixed in this class, and valid() does not check this field.
     */
    private long expireTime;


    public String getDeviceId() {
        return deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * 获取向服务器携带的token
     */
    public String getServerToken() {
        return serverToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints only uid, deviceId and expireTime, which keeps both tokens and the nickname out
        // of logs.
        return "SipAccount{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }

    /**
     * True only when uid, token and serverToken are all non-null and non-empty. deviceId, nickname
     * and expireTime play no part.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(serverToken);
    }
}
