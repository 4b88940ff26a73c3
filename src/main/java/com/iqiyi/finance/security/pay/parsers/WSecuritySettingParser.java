/*
 * Maps the security-settings response onto a WSecuritySettingModel. Status comes from the top
 * level and the account and master-device fields from data. Every read passes an explicit default,
 * so strings fall back to "", ints to 0 and the boolean to false. Callers never see a null for a
 * key that is only missing.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;

import org.json.JSONObject;

/**
 * 安全设置
 *
 */
public class WSecuritySettingParser extends PayBaseParser<WSecuritySettingModel> {
    @Nullable
    @Override
    public WSecuritySettingModel parse(@NonNull JSONObject jsonObject) {
        WSecuritySettingModel model = new WSecuritySettingModel();

        // The empty-string defaults mean a missing code reads as "" rather than null.
        model.code = readString(jsonObject, "code", "");
        model.msg = readString(jsonObject, "msg", "");

        JSONObject data = readObj(jsonObject, "data");
        // If the whole data object is absent, none of the defaults below apply, and those fields
        // keep the model's initial values.
        if (data != null) {
            model.phone = readString(data, "phone", "");
            model.cardId = readString(data, "cardId", "");
            model.real_name = readString(data, "real_name", "");
            model.password_set = readBoolean(data, "password_set", false);
            model.real_info = readString(data, "real_info", "");
            // The three master-device status values fall back to 0 when their keys are missing.
            model.master_device_setting = readInt(data, "master_device_setting", 0);
            model.master_device_status = readInt(data, "master_device_status", 0);
            model.wallet_master_device_status = readInt(data, "wallet_master_device_status", 0);
            model.master_wallet_title = readString(data, "master_wallet_title", "");
            model.master_wallet_description = readString(data, "master_wallet_description", "");
        }

        return model;
    }
}
