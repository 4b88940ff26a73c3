/*
 * Turns the device-info answer into an MdeviceInfo, reading device, account and phone state plus
 * an optional in-process account part. Callers must handle null, which stands for any failure.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;

import org.json.JSONObject;

/**
 * Builds MdeviceInfo (MdeviceApi.getMdeviceInfo) from the data object of an A00000 answer;
 * any other code gives null.
 */
public class MdeviceInfoParser extends AbsParser<MdeviceInfo> {

    @Override
    public MdeviceInfo parse(JSONObject response) {
        JSONObject data = readObj(response, DATA);
        // A code other than A00000 or a missing data object both give null, so the caller cannot
        // tell them apart.
        if (!A00000.equals(readString(response, CODE)) || data == null) {
            return null;
        }
        MdeviceInfo info = new MdeviceInfo();
        info.device_state = readInt(data, "device_state");
        info.account_state = readInt(data, "account_state");
        // A missing has_phone reads as false.
        info.has_phone = readBoolean(data, "has_phone", false);
        info.area_code = readString(data, "area_code");
        // account_in_process stays null when the answer has no such object, so callers check it
        // before reading ret or status.
        JSONObject inProcess = readObj(data, "account_in_process");
        if (inProcess != null) {
            info.account_in_process = new MdeviceInfo.Account_in_process();
            info.account_in_process.ret = readBoolean(inProcess, "ret", false);
            info.account_in_process.status = readInt(inProcess, "status");
        }
        return info;
    }
}
