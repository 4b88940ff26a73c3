/*
 * Turns a JSON response into an OnlineDeviceInfoNew. parse reads code, msg and the data object,
 * and hands data to parseObj for the A00000 code or, only for a parser built with
 * REQUEST_OPEN_PROTECT, for the P00920 code; any other code yields an object with just code and
 * msg, maxNum 0 and device_list null.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDeviceInfoParserNew extends AbsParser<OnlineDeviceInfoNew> {
    public final static String TAG = "OnlineDeviceInfoParser--->";
    public final static int REQUEST_OPEN_PROTECT = 1;
    /**
     * Set only by the int constructor; the no-argument constructor leaves it 0, so P00920 is then
     * treated like any other code.
     */
    private int mRequestType = 0;

    public OnlineDeviceInfoParserNew() {
    }


    /**
     * Returns null when data is missing, so parse can return null even for a success code.
     */
    private OnlineDeviceInfoNew parseObj(JSONObject json, String code, String msg) {
        if (json == null) {
            return null;
        }

        OnlineDeviceInfoNew onlineDeviceInfoNew = new OnlineDeviceInfoNew();
        onlineDeviceInfoNew.code = code;
        onlineDeviceInfoNew.msg = msg;
        onlineDeviceInfoNew.device_list = new ArrayList<>();

        // 5 is handed to readInt as the default for max_num.
        onlineDeviceInfoNew.maxNum = readInt(json, "max_num", 5);

        JSONArray jsonArray = readArr(json, "device_list");

        if (jsonArray != null) {
            // An entry that is not a JSON object makes getJSONObject throw; the error is logged
            // and the entry skipped, so the list keeps only readable devices in their original
            // order.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject deviceJson = null;
                try {
                    deviceJson = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    PassportLog.d(TAG, e.getMessage());
                }

                if (deviceJson != null) {
                    OnlineDeviceInfoNew.Device device = new OnlineDeviceInfoNew.Device();
                    device.deviceId = readString(deviceJson, "deviceId");
                    device.deviceName = readString(deviceJson, "deviceName");
                    device.deviceType = readString(deviceJson, "deviceType");
                    device.platform = readString(deviceJson, "platform");
                    device.picUrl = readString(deviceJson, "picUrl");
                    // The JSON key is lowercase agenttype, unlike the camelCase keys around it.
                    device.agentType = readInt(deviceJson, "agenttype");
                    device.lastVisitTime = readString(deviceJson, "lastVisitTime");
                    device.lastVisitLocation = readString(deviceJson, "lastVisitLocation");
                    device.lastLoginTime = readString(deviceJson, "lastLoginTime");
                    device.lastLoginLocation = readString(deviceJson, "lastLoginLocation");
                    device.isPlaying = readInt(deviceJson, "isPlaying");
                    device.isOnline = readInt(deviceJson, "isOnline");
                    device.isMaster = readInt(deviceJson, "isMaster");
                    device.isCurrent = readInt(deviceJson, "isCurrent");
                    onlineDeviceInfoNew.device_list.add(device);
                }
            }
        }

        return onlineDeviceInfoNew;
    }


    @Override
    public OnlineDeviceInfoNew parse(JSONObject response) {

        String code = readString(response, "code");
        String msg = readString(response, "msg");
        JSONObject json = readObj(response, "data");

        if ("A00000".equals(code)) {
            return parseObj(json, code, msg);
        }

        if ("P00920".equals(code) && mRequestType == REQUEST_OPEN_PROTECT) {
            return parseObj(json, code, msg);
        }

        // Reached for every other code, and for P00920 without the open-protect request type: no
        // data is parsed.
        OnlineDeviceInfoNew onlineInfo = new OnlineDeviceInfoNew();
        onlineInfo.code = code;
        onlineInfo.msg = msg;
        return onlineInfo;
    }

    public OnlineDeviceInfoParserNew(int requestType) {
        mRequestType = requestType;
    }

}
