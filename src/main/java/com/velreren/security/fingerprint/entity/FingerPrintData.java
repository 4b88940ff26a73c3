/*
 * An immutable fingerprint with its expiry and time to live, all kept as the server's raw strings.
 * FingerPrintUtils.isDfpExpired reads an expiry as epoch milliseconds and a ttl as seconds after
 * saving.
 */
package com.velreren.security.fingerprint.entity;

/**
 * A device fingerprint issued by the server, with its expiry time and time to live.
 */
public class FingerPrintData extends DFPAbstractEntity {

    private final String fingerPrint;
    private final String expireTime;
    private final String ttl;

    public FingerPrintData(String fingerPrint, String expireTime, String ttl) {
        this.fingerPrint = fingerPrint;
        this.expireTime = expireTime;
        this.ttl = ttl;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getTtl() {
        return ttl;
    }

    @Override
    public String toString() {
        // The keys match the JSON names dfp, exp_time and ttl.
        return "FingerPrintData{dfp=" + fingerPrint + ", exp_time=" + expireTime + ", ttl=" + ttl + "}";
    }
}
