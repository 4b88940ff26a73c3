/*
 * Carries five device strings, id, platform, name, model and os, as a plain mutable bean. Each
 * setter stores its argument unchanged, with no check or normalizing, and a field never set reads
 * back as null, so a caller must fill every field it needs before the object is used.
 */
package com.iqiyi.hcim.entity;

/**
 * The device an IM session logs in from: filled by HCLogin before the auth packet is built.
 */
public class ImDevice {
    private String deviceId;
    private String platform;
    private String deviceName;
    private String deviceModel;
    private String os;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
