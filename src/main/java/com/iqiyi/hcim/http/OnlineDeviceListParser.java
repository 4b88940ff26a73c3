/*
 * Parses a response whose top level is a JSON array into a list of OnlineDevice with
 * OnlineDevice.fillList. A body that is malformed or not an array yields null.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.OnlineDevice;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class OnlineDeviceListParser implements ResponseParser<List<OnlineDevice>> {
    final CommandServiceImple commandService;

    OnlineDeviceListParser(CommandServiceImple commandService) {
        this.commandService = commandService;
    }

    @Override
    public List<OnlineDevice> parse(String res) {
        try {
            return OnlineDevice.fillList(new JSONArray(res));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
