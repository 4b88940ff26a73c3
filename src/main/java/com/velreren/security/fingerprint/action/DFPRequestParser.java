package com.velreren.security.fingerprint.action;

import android.text.TextUtils;

import com.velreren.security.fingerprint.entity.DFPAbstractEntity;
import com.velreren.security.fingerprint.entity.DFPErrorData;
import com.velreren.security.fingerprint.entity.FingerPrintData;

import org.json.JSONObject;

/**
 * Reads the server's answer: {"code":"0","result":{"dfp":..,"exp_time":..,"ttl":..}} carries a
 * fingerprint (the keys the local cache uses too); anything else is an error with its code and msg.
 */
public class DFPRequestParser {

    private DFPRequestParser() {
    }

    public static DFPAbstractEntity parseData(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        if (result != null && !TextUtils.isEmpty(result.optString("dfp"))) {
            return new FingerPrintData(result.optString("dfp"), result.optString("exp_time"), result.optString("ttl"));
        }
        return new DFPErrorData(json.optString("code"), json.optString("msg"));
    }
}
