package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONObject;

/**
 * Reads the answer to a scanned login QR code: code, msg and the terminal that showed the code
 * (its device id and agent group: 2 a TV, 3 a PC, else a phone).
 */
public class ScannerParser extends AbsParser<ScannerParser.ScannedTerminal> {

    public static class ScannedTerminal {
        public String code;
        public String msg;
        public String device_id;
        public int agent_group;
    }

    @Override
    public ScannedTerminal parse(JSONObject object) {
        ScannedTerminal terminal = new ScannedTerminal();
        terminal.code = readString(object, CODE);
        terminal.msg = readString(object, MSG);
        JSONObject data = readObj(object, DATA);
        if (data != null) {
            terminal.device_id = readString(data, "device_id");
            terminal.agent_group = readInt(data, "agent_group");
        }
        return terminal;
    }
}
