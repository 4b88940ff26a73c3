/*
 * Parses third-party login settings for each channel from a JSON object and answers whether each
 * login entry should be shown. parse does not return a result. It writes each Strategy into the
 * object from LoginFlow.get().getThirdLoginStrategy(), and the show methods read what the last
 * parse stored there. parse reads five keys: qqweb, qqsdk, wx, wbweb and wbsdk. It never sets the
 * fb, xiaomi or baidu fields.
 */
package com.iqiyi.passportsdk.bean;

import com.iqiyi.passportsdk.login.LoginFlow;

import org.json.JSONObject;

public class ThirdLoginStrategy {

    /**
     * Field names read inside each channel's JSON object.
     */
    public final static String SHOW = "show";
    public final static String ACTION = "action";
    public final static String MSG = "msg";
    public final static String MSG1 = "msg1";
    public final static String MSG2 = "msg2";

    public Strategy qqWeb;
    public Strategy qqSdk;
    public Strategy wxSdk;
    public Strategy wbWeb;
    public Strategy wbSdk;

    public Strategy fbWeb;
    public Strategy fbSdk;

    public Strategy xiaomiSdk;
    public Strategy baiduSdk;

    /**
     * show and action default to 0 through optInt, and missing strings become "". msg1 and msg2
     * are filled only for the qqweb and wbweb entries.
     */
    public static class Strategy {
        public int show;
        public int action;
        public String msg;
        public String msg1;
        public String msg2;
    }

    /**
     * jsonObject must be non-null. A channel key that is missing leaves the stored field
     * untouched, so a strategy from an earlier parse survives a response that omits it.
     */
    public static void parse(JSONObject jsonObject) {

        JSONObject jsonObject1 = jsonObject.optJSONObject("qqweb");
        if (jsonObject1 != null) {
            ThirdLoginStrategy.Strategy strategy = new ThirdLoginStrategy.Strategy();
            strategy.show = jsonObject1.optInt(SHOW);
            strategy.action = jsonObject1.optInt(ACTION);
            strategy.msg = jsonObject1.optString(MSG);
            strategy.msg1 = jsonObject1.optString(MSG1);
            strategy.msg2 = jsonObject1.optString(MSG2);
            LoginFlow.get().getThirdLoginStrategy().qqWeb = strategy;
        }

        jsonObject1 = jsonObject.optJSONObject("qqsdk");
        if (jsonObject1 != null) {
            ThirdLoginStrategy.Strategy strategy = new ThirdLoginStrategy.Strategy();
            strategy.show = jsonObject1.optInt(SHOW);
            strategy.action = jsonObject1.optInt(ACTION);
            strategy.msg = jsonObject1.optString(MSG);
            LoginFlow.get().getThirdLoginStrategy().qqSdk = strategy;
        }

        jsonObject1 = jsonObject.optJSONObject("wx");
        if (jsonObject1 != null) {
            ThirdLoginStrategy.Strategy strategy = new ThirdLoginStrategy.Strategy();
            strategy.show = jsonObject1.optInt(SHOW);
            strategy.action = jsonObject1.optInt(ACTION);
            strategy.msg = jsonObject1.optString(MSG);
            LoginFlow.get().getThirdLoginStrategy().wxSdk = strategy;
        }

        jsonObject1 = jsonObject.optJSONObject("wbweb");
        if (jsonObject1 != null) {
            ThirdLoginStrategy.Strategy strategy = new ThirdLoginStrategy.Strategy();
            strategy.show = jsonObject1.optInt(SHOW);
            strategy.action = jsonObject1.optInt(ACTION);
            strategy.msg = jsonObject1.optString(MSG);
            strategy.msg1 = jsonObject1.optString(MSG1);
            strategy.msg2 = jsonObject1.optString(MSG2);
            LoginFlow.get().getThirdLoginStrategy().wbWeb = strategy;
        }

        jsonObject1 = jsonObject.optJSONObject("wbsdk");
        if (jsonObject1 != null) {
            ThirdLoginStrategy.Strategy strategy = new ThirdLoginStrategy.Strategy();
            strategy.show = jsonObject1.optInt(SHOW);
            strategy.action = jsonObject1.optInt(ACTION);
            strategy.msg = jsonObject1.optString(MSG);
            LoginFlow.get().getThirdLoginStrategy().wbSdk = strategy;
        }

    }

    /**
     * True unless a strategy exists whose show is not 1; e.g. before any parse it gives true,
     * while show 0 or a missing show field (optInt gives 0) gives false.
     */
    public static boolean showQQWebLogin(){
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().qqWeb;
        if (strategy == null || strategy.show == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same rule as showQQWebLogin, applied to the qqsdk entry.
     */
    public static boolean showQQSdkLogin(){
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().qqSdk;
        if (strategy == null || strategy.show == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same rule, applied to the entry parsed from the "wx" key.
     */
    public static boolean showWxSdkLogin(){
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wxSdk;
        if (strategy == null || strategy.show == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same rule, applied to the wbweb entry.
     */
    public static boolean showWbWebLogin(){
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wbWeb;
        if (strategy == null || strategy.show == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same rule, applied to the wbsdk entry.
     */
    public static boolean showWbSdkSdkLogin(){
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wbSdk;
        if (strategy == null || strategy.show == 1) {
            return true;
        }
        else {
            return false;
        }
    }
}
