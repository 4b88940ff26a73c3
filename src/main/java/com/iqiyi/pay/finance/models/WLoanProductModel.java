/*
 * Describes one loan product. parse copies string and int fields from snake_case JSON keys through
 * the base class readers, turns "need_bind_phone" into a boolean, and flattens the
 * "callback_params" object into a string map through toMap. It also replaces slogans with the
 * entries of the "slogans" array and leaves banners untouched. The class is Serializable so that
 * WFinanceActivity can place the first product in a fragment Bundle.
 */
package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

public class WLoanProductModel extends FinanceBaseModel implements Serializable {
    public String channelLabel;
    public String id;
    public String name;
    public String link;
    public String loginLink;
    public String logoLink;
    public String availableCreditTitle;
    public String availableCreditValue;
    public String timeLimitTtitle;
    public String timeLimitValue;
    public String interestRateTitle;
    public String interestRateValue;
    public String superscript;
    public String paramUrl;
    public String paramSign;
    public String paramUser;
    public int advertisingSpace;
    public int orderBy;
    public int way;
    public int status;
    public String offlineLink;
    public String offlineDesc;
    public String buttonText;
    public String need_location;
    public String promptContent;
    public String promptLink;
    public boolean needBindPhone;
    public Map<String, String> callbackParam;
    public int productType;

    public List<String> slogans = new ArrayList<>();
    public List<WLoanBannerModel> banners = new ArrayList<>();

    public WLoanProductModel parse(JSONObject json) {
        if (json != null) {
            channelLabel = readString(json, "channel_label");
            id = readString(json, "id");
            name = readString(json, "name");
            link = readString(json, "link");
            loginLink = readString(json, "login_link");
            logoLink = readString(json, "logo_link");
            availableCreditTitle = readString(json, "available_credit_title");
            availableCreditValue = readString(json, "available_credit_value");
            timeLimitTtitle = readString(json, "time_limit_title");
            timeLimitValue = readString(json, "time_limit_value");
            interestRateTitle = readString(json, "interest_rate_title");
            interestRateValue = readString(json, "interest_rate_value");
            superscript = readString(json, "superscript");
            paramUrl = readString(json, "param_url");
            paramSign = readString(json, "param_sign");
            paramUser = readString(json, "param_user");
            advertisingSpace = readInt(json, "advertising_space");
            orderBy = readInt(json, "order_by");
            way = readInt(json, "way");
            status = readInt(json, "status");
            offlineLink = readString(json, "offline_link");
            offlineDesc = readString(json, "offline_desc");
            buttonText = readString(json, "button_text");
            need_location = readString(json, "need_location");
            // The match ignores case, so "TRUE" or "True" gives true; any other value, and a
            // missing key, gives false.
            needBindPhone="true".equalsIgnoreCase(readString(json, "need_bind_phone"));
            // toMap returns an empty map for a null object, so callbackParam is non-null after
            // every parse with a non-null json.
            callbackParam=toMap(readObj(json, "callback_params"));
            // Set to 1 on each parse, whatever the JSON holds.
            productType=1;
            JSONArray sloganArray = readArr(json, "slogans");
            // A missing or empty array leaves the current slogans as they are; otherwise the list
            // is cleared first, so parsing twice does not append duplicates.
            if (sloganArray != null && sloganArray.length() > 0) {
                slogans.clear();
                for (int i = 0; i < sloganArray.length(); i++) {
                    try {
                        // An entry that getString fails on is logged and skipped, so slogans can
                        // end up shorter than the array.
                        slogans.add(sloganArray.getString(i));
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Copies each key into a HashMap with its value read as text through getString; for example
     * {"a":1,"b":"x"} gives {"a":"1","b":"x"}.
     */
    public static Map<String,String> toMap(JSONObject jsonObject){
        Map<String,String> map=new HashMap<>();
        // Null input returns an empty map rather than null.
        if(jsonObject==null)return map;
        Iterator<String> keys = jsonObject.keys();

        String key=null;
        String value=null;
        while (keys.hasNext()){
            key=keys.next();
            try {
                value=jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(key,value);
        }
        return map;
    }
}
