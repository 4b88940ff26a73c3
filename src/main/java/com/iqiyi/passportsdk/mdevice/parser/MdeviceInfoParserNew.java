/*
 * Turns the newer device-info answer into an MdeviceInfoNew that is never null. On failure it
 * carries only code and msg; on A00000 each of the three data parts is filled only if present.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import org.json.JSONObject;

/**
 * Builds MdeviceInfoNew (MdeviceApiNew.getMdeviceInfoNew): code and msg always, and the trust,
 * online and master parts of the data object when the code is A00000.
 */
public class MdeviceInfoParserNew extends AbsParser<MdeviceInfoNew> {

    @Override
    public MdeviceInfoNew parse(JSONObject response) {
        // Code and msg are read before the check, so a failed answer still gives the caller the
        // server's message.
        MdeviceInfoNew info = new MdeviceInfoNew();
        info.code = readString(response, CODE);
        info.msg = readString(response, MSG);
        JSONObject data = readObj(response, DATA);
        // On failure, or when data is missing, trust, online and master are all left null.
        if (!A00000.equals(info.code) || data == null) {
            return info;
        }
        // Each part is built only when its object exists, so any of trust, online or master may be
        // null even on success.
        JSONObject trust = readObj(data, "trust");
        if (trust != null) {
            info.trust = new MdeviceInfoNew.TrustBean();
            info.trust.device_protect_status = readInt(trust, "device_protect_status");
        }
        JSONObject online = readObj(data, "online");
        if (online != null) {
            info.online = new MdeviceInfoNew.OnlineBean();
            info.online.is_over_limit = readInt(online, "is_over_limit");
        }
        JSONObject master = readObj(data, "master");
        if (master != null) {
            info.master = new MdeviceInfoNew.MasterBean();
            info.master.device_state = readInt(master, "device_state");
            info.master.account_state = readInt(master, "account_state");
            info.master.device_name = readString(master, "device_name");
            info.master.user_name = readString(master, "user_name");
        }
        return info;
    }
}
