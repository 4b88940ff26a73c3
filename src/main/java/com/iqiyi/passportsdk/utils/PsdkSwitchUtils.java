/*
 * Copies the downloaded switch file into the default shared preferences, one entry per top-level
 * key of its JSON object. readFileInfoAndRefreshSwitch finds the file, readText loads all of it as
 * UTF-8, and each value is stored with the preference type that matches its JSON type. Keys
 * already in the preferences but absent from the file are not touched.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;

import app.util.PassportFileUtils;
import app.util.PassportSpStore;
import d.e.p.a.usercache.SharedPrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * The passport switches: the switch file that AuthChecker downloads (a JSON object of switch
 * names and values) is read back into the default preferences, where PassportSpStore reads them.
 */
public class PsdkSwitchUtils {
    private static final String TAG = "PsdkSwitchUtils";

    public static void readFileInfoAndRefreshSwitch(Context context) {
        File file = new File(PassportFileUtils.getDownloadFilePath(context), PassportFileUtils.getPassportSwitchName());
        // A missing file, or a directory at that path, leaves every preference untouched.
        if (!file.isFile()) {
            PassportLog.d(TAG, "no switch file");
            return;
        }
        try {
            JSONObject switches = new JSONObject(readText(file));
            Iterator<String> keys = switches.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = switches.get(key);
                // Only Boolean and Integer keep their type; anything else, such as a Long, a
                // Double or a nested object, is stored as text, so 1.5 becomes "1.5".
                if (value instanceof Boolean) {
                    SharedPrefsUtils.putBoolean(key, (Boolean) value, PassportSpStore.DEAFAULT_SP_NAME);
                } else if (value instanceof Integer) {
                    SharedPrefsUtils.putInt(key, (Integer) value, PassportSpStore.DEAFAULT_SP_NAME);
                } else {
                    SharedPrefsUtils.putString(key, String.valueOf(value), PassportSpStore.DEAFAULT_SP_NAME);
                }
            }
        } catch (IOException | JSONException e) {
            PassportLog.d(TAG, e.getMessage());
        }
    }

    private static String readText(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // Decoding once, after the loop, keeps a multi-byte character that is split across two
        // 4096-byte reads intact.
        return out.toString("UTF-8");
    }
}
