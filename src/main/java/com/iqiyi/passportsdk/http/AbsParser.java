/*
 * Turns server JSON into login and VIP models for parsers that implement IParser. Thin read
 * helpers delegate to PsdkJsonUtils with fixed defaults. readVipListInfo walks a VIP array,
 * storing each entry as a VipListBean in the response's list and also filling the single-VIP field
 * chosen by the entry's vipType. The four build methods copy the bean's fields into their model
 * and turn the deadline, read as milliseconds, into a year-month-day string. The only state is the
 * LoginResponse passed in, which these methods change in place.
 */
package com.iqiyi.passportsdk.http;

import com.iqiyi.passportsdk.external.http.IParser;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import app.util.ExceptionLogger;
import app.util.PassportLog2;
import app.util.CommonUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsParser<T> implements IParser<T> {
    /**
     * Envelope keys and a status value kept for subclasses; nothing in this class reads any of
     * them.
     */
    protected static final String CODE = "code";
    protected static final String DATA = "data";
    protected static final String MSG = "msg";
    protected static final String A00000 = "A00000";
    public static final String TAG = "AbsParser-->";

    protected JSONArray readArr(JSONObject obj, String key) {
        return PsdkJsonUtils.readArray(obj, key);
    }
    
    protected JSONObject readObj(JSONArray arr, int i) {
        return PsdkJsonUtils.readObj(arr, i);
    }

    protected JSONObject readObj(JSONObject obj, String key) {
        return PsdkJsonUtils.readObj(obj, key);
    }

    /**
     * Overloads without a default pass 0, 0L or an empty string to PsdkJsonUtils as the fallback;
     * the others pass the caller's value straight through.
     */
    protected int readInt(JSONObject obj, String key) {
        return PsdkJsonUtils.readInt(obj, key, 0);
    }

    protected int readInt(JSONObject obj, String key, int def) {
        return PsdkJsonUtils.readInt(obj, key, def);
    }

    protected long readLong(JSONObject obj, String key) {
        return PsdkJsonUtils.readLong(obj, key, 0L);
    }

    protected long readLong(JSONObject obj, String key, long def) {
        return PsdkJsonUtils.readLong(obj, key, def);
    }

    protected String readString(JSONObject obj, String key) {
        return PsdkJsonUtils.readString(obj, key, "");
    }

    protected boolean readBoolean(JSONObject obj, String key, boolean defaultValue) {
        return PsdkJsonUtils.readBoolean(obj, key, defaultValue);
    }

    protected String readString(JSONObject obj, String key, String def) {
        return PsdkJsonUtils.readString(obj, key, def);
    }

    /**
     * Appends one VipListBean per array element to loginResponse.mVipList, creating the list only
     * when it is null, so two calls on the same response add to the list rather than replace it. A
     * null or empty array leaves the response untouched, including a null list.
     */
    protected void readVipListInfo(JSONArray dataArr, UserInfo.LoginResponse loginResponse) {
        if (dataArr != null && dataArr.length() > 0) {
            if (loginResponse.mVipList == null) {
                loginResponse.mVipList = new ArrayList<>();
            }
            for (int i = 0; i < dataArr.length(); i++) {
                try {
                    UserInfo.VipListBean tmpVipList = new UserInfo.VipListBean();
                    JSONObject dataObj = dataArr.getJSONObject(i);
                    // code and msg come from the enclosing response, not the element, so every
                    // bean built in one call carries the same pair.
                    tmpVipList.code = loginResponse.code;
                    tmpVipList.msg = loginResponse.msg;
                    tmpVipList.autoRenew = readString(dataObj, "autoRenew");
                    tmpVipList.level = readString(dataObj, "level");
                    tmpVipList.paidSign = readString(dataObj, "padiSign");
                    tmpVipList.v_type = readString(dataObj, "vipType");
                    tmpVipList.pay_type = readString(dataObj, "payType");
                    tmpVipList.status = readString(dataObj, "status");
                    tmpVipList.type = readString(dataObj, "type");
                    tmpVipList.surplus = readString(dataObj, "surplus");
                    tmpVipList.yearExpire = readString(dataObj, "yearExpire");
                    // The deadline sits in a nested object under key "t"; the build methods below
                    // later read this string as epoch milliseconds.
                    JSONObject deadlineObj = readObj(dataObj, "deadline");
                    tmpVipList.deadline = readString(deadlineObj, "t");
                    tmpVipList.superScript = readString(dataObj, "superscript");
                    // The bean is added before the single-VIP field is filled, and a later element
                    // of the same group overwrites the field an earlier one set: with two entries
                    // of vipType "1" then "4", loginResponse.vip ends up built from the second.
                    loginResponse.mVipList.add(tmpVipList);
                    //解析旧的数据结构，直接用于数据初始化
                    buildAllOldVipInfo(tmpVipList, loginResponse);

                } catch (JSONException e) {
                    // Only getJSONObject throws here, so an element that is not an object is
                    // logged and skipped, and the loop goes on with the next index.
                    ExceptionLogger.logException("AbsParser-->", e);
                }
            }
        }
    }

    /**
     * Routes a bean to one of four single-VIP fields by its vipType string, matched with String
     * equality. A value listed in no case, such as "2", leaves the response unchanged.
     */
    private void buildAllOldVipInfo(UserInfo.VipListBean vipListBean, UserInfo.LoginResponse loginResponse) {
        if (vipListBean == null || loginResponse == null) {
            return;
        }
        switch (vipListBean.v_type) {
            case "1":
            case "3":
            case "4":
            case "6":
            case "16":
            case "19":
            case "20":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "26":
            case "27":
            case "28":
            case "29":
            case "30":
            case "31":
            case "32":
            case "33":
            case "34":
            case "35":
            case "36":
            case "37":
            case "38":
            case "39":
            case "40":
            case "41":
            case "42":
            case "43":
            case "44":
                // Every vipType in this group shares the one vip field, so the response keeps only
                // the last such entry it sees.
                loginResponse.vip = buildVipInfo(vipListBean);
                break;
            case "7":
                loginResponse.tennisVip = buildTennisVipInfo(vipListBean);
                break;
            case "13":
                loginResponse.funVip = buildFunVipInfo(vipListBean);
                break;
            case "14":
                loginResponse.sportVip = buildSportVipInfo(vipListBean);
                break;

        }
    }

    /**
     * Builds a fresh Vip on each call. name and channel are copied from the bean as they stand,
     * because readVipListInfo does not set them from the JSON.
     */
    private UserInfo.Vip buildVipInfo(UserInfo.VipListBean vipListBean) {
        UserInfo.Vip vip = new UserInfo.Vip();
        vip.code = vipListBean.code;
        vip.level = vipListBean.level;
        vip.status = vipListBean.status;
        vip.pay_type = vipListBean.pay_type;
        vip.name = vipListBean.name;
        vip.v_type = vipListBean.v_type;
        vip.type = vipListBean.type;
        // The pattern gives year, month and day joined by Chinese date characters, formatted in
        // the device's default locale and time zone. A new formatter per call keeps the method
        // free of shared state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date = new Date();
        // The deadline string becomes epoch milliseconds, with 0 passed to CommonUtils2.toLong as
        // the default. For example, "86400000" is one day past the epoch, so the formatted day is
        // the second day of the epoch year in zones at or ahead of UTC.
        date.setTime(CommonUtils2.toLong(vipListBean.deadline, 0L));
        vip.deadline = sdf.format(date);
        vip.surplus = vipListBean.surplus;
        vip.channel = vipListBean.channel;
        vip.autoRenew = vipListBean.autoRenew;
        PassportLog2.printLog(TAG, vip.toString());
        return vip;
    }

    /**
     * Same field copy and date formatting as buildVipInfo, producing a TennisVip for vipType "7".
     */
    private UserInfo.TennisVip buildTennisVipInfo(UserInfo.VipListBean vipListBean) {
        UserInfo.TennisVip vip = new UserInfo.TennisVip();
        vip.code = vipListBean.code;
        vip.level = vipListBean.level;
        vip.status = vipListBean.status;
        vip.pay_type = vipListBean.pay_type;
        vip.name = vipListBean.name;
        vip.v_type = vipListBean.v_type;
        vip.type = vipListBean.type;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date = new Date();
        date.setTime(CommonUtils2.toLong(vipListBean.deadline, 0L));
        vip.deadline = sdf.format(date);
        vip.surplus = vipListBean.surplus;
        vip.channel = vipListBean.channel;
        vip.autoRenew = vipListBean.autoRenew;
        PassportLog2.printLog(TAG, vip.toString());
        return vip;
    }

    /**
     * Same field copy and date formatting as buildVipInfo, producing a FunVip for vipType "13".
     */
    private UserInfo.FunVip buildFunVipInfo(UserInfo.VipListBean vipListBean) {
        UserInfo.FunVip vip = new UserInfo.FunVip();
        vip.code = vipListBean.code;
        vip.level = vipListBean.level;
        vip.status = vipListBean.status;
        vip.pay_type = vipListBean.pay_type;
        vip.name = vipListBean.name;
        vip.v_type = vipListBean.v_type;
        vip.type = vipListBean.type;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date = new Date();
        date.setTime(CommonUtils2.toLong(vipListBean.deadline, 0L));
        vip.deadline = sdf.format(date);
        vip.surplus = vipListBean.surplus;
        vip.channel = vipListBean.channel;
        vip.autoRenew = vipListBean.autoRenew;
        PassportLog2.printLog(TAG, vip.toString());
        return vip;
    }

    /**
     * Same field copy and date formatting as buildVipInfo, producing a SportVip for vipType "14".
     */
    private UserInfo.SportVip buildSportVipInfo(UserInfo.VipListBean vipListBean) {
        UserInfo.SportVip vip = new UserInfo.SportVip();
        vip.code = vipListBean.code;
        vip.level = vipListBean.level;
        vip.status = vipListBean.status;
        vip.pay_type = vipListBean.pay_type;
        vip.name = vipListBean.name;
        vip.v_type = vipListBean.v_type;
        vip.type = vipListBean.type;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date = new Date();
        date.setTime(CommonUtils2.toLong(vipListBean.deadline, 0L));
        vip.deadline = sdf.format(date);
        vip.surplus = vipListBean.surplus;
        vip.channel = vipListBean.channel;
        vip.autoRenew = vipListBean.autoRenew;
        PassportLog2.printLog(TAG, vip.toString());
        return vip;
    }

}
