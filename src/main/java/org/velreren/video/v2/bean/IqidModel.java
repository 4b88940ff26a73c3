/*
 * Carries the device facts sent with an iqid request as public string fields filled in by the
 * caller, and turns them in toString into one JSON object with fixed snake-case keys.
 */
package org.velreren.video.v2.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device info sent, encrypted, to ask for an iqid; toString gives its JSON.
 */
public class IqidModel {
    /**
     * Most fields map to the snake-case form of their names in toString; timeZoneName becomes
     * "time_zone", deviceModel becomes "model" and packageName becomes "package".
     */
    public String iqid;
    public String deviceId;
    public String imei2;
    public String androidId;
    public String imsi;
    public String wifiMac;
    public String bluetoothMac;
    public String product;
    public String display;
    public String totalMemory;
    public String sensorsMd5;
    public String board;
    public String cpuInfoMd5;
    public String brand;
    public String screenResolution;
    public String manufacturer;
    public String cpuHardware;
    public String totalStorage;
    public String cpuAbi;
    public String timeZoneName;
    public String systemParam;
    public String serial;
    public String appParam;
    public String deviceModel;
    public String packageName;
    public String gaid;
    public String oaid;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing null, so fields
            // left unset are missing from the output rather than written as null.
            json.put("iqid", iqid).put("device_id", deviceId).put("imei2", imei2)
                    .put("android_id", androidId).put("imsi", imsi).put("wifi_mac", wifiMac)
                    .put("bluetooth_mac", bluetoothMac).put("product", product).put("display", display)
                    .put("total_memory", totalMemory).put("sensors_md5", sensorsMd5).put("board", board)
                    .put("cpu_info_md5", cpuInfoMd5).put("brand", brand)
                    .put("screen_resolution", screenResolution).put("manufacturer", manufacturer)
                    .put("cpu_hardware", cpuHardware).put("total_storage", totalStorage)
                    .put("cpu_abi", cpuAbi).put("time_zone", timeZoneName).put("system_param", systemParam)
                    .put("serial", serial).put("app_param", appParam).put("model", deviceModel)
                    .put("package", packageName).put("gaid", gaid).put("oaid", oaid);
        } catch (JSONException e) {
            // put only throws for non-finite numbers
        }
        // If a put fails, the error is swallowed and the keys already added are still serialised.
        return json.toString();
    }
}
