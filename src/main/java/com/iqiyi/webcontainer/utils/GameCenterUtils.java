/*
 * Opens the game-center plugin. GameCenterTransfer packs the server id, an app flag, the channel,
 * a page id, a JSON summary of the signed-in user and the Game into a Bundle. It copies the Bundle
 * onto an Intent with plugin extras, logs each entry with the user info masked, and sends the
 * Intent to the plugin-center module. getUserInfo builds the user JSON from the passport module
 * and calls isVipValid for the VIP flag, and the time the whole call takes is logged.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Game;
import org.velreren.context.QyContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

public class GameCenterUtils {

    /**
     * Class.toString() includes the "class " prefix, so log tags read "class
     * com.iqiyi.webcontainer.utils.GameCenterUtils".
     */
    private static final String TAG = GameCenterUtils.class.toString();

    public static final int GAME_CENTER_MAIN = 0; // 游戏中心的首页
    public static final int GAME_CENTER_DETAIL = 1; // 游戏中心详情页
    public static final int GAME_CENTER_DOWNLOAD = 2; // 游戏中心的下载管理界面
    public static final int GAME_CENTER_H5DETAIL = 3;
    public static final int GAME_CENTER_SUBSCRIBE = 4;
    public static final String GAME_KEY = "game";

    private static final String APP_PT = "app_pt";
    private static final String PARTNER = "partner";
    private static final String SERVERID = "serverid";
    private static final String USER_INFO = "user_info";
    private static final String APPSTORE_PAGE_ID = "pageId";

    public static void GameCenterTransfer(Context context, String serverId, Game game, int eventType, Object... args) {

        long start = System.currentTimeMillis();
        DebugLog.log(TAG, (Object) ("appstoreTransfer接口调用开始时间：" + start + " ,eventType:" + eventType));

        int appPt;
        // app_pt is 1 when isQiyiPackage is true for this context, 2 otherwise.
        if (ApkInfoUtil.isQiyiPackage(context)) {
            appPt = 1;
        } else {
            appPt = 2;
        }

        String partner = QyContext.getChannel();

        Bundle bundle = new Bundle();
        bundle.putString(SERVERID, serverId);
        bundle.putInt(APP_PT, appPt);
        bundle.putString(PARTNER, partner);
        // eventType is passed on as the "pageId" extra.
        bundle.putInt(APPSTORE_PAGE_ID, eventType);
        bundle.putString(USER_INFO, getUserInfo());
        // putParcelable requires Game to implement Parcelable, so that it can be carried in the
        // intent.
        bundle.putParcelable(GAME_KEY, game);
        Intent intent = new Intent();
        intent.putExtra("plugin_id", "com.velreren.gamecenter");
        intent.putExtra("plugin_dialog_hidden", false);
        // putExtras copies the bundle's entries onto the intent, next to the plugin_id and
        // plugin_dialog_hidden extras set just before.
        intent.putExtras(bundle);

        // The loop only logs; the entries were already copied onto the intent, so it does not
        // change what is sent.
        Set<String> keySet = bundle.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // 用户信息中含有登录凭证，不输出到日志
            String value = USER_INFO.equals(key) ? "***" : String.valueOf(bundle.get(key));
            DebugLog.log(TAG, (Object) ("GamecenterTranfer bundle key =" + key + " ,value = " + value));
        }

        startGameCenter(context, intent);
        long end = System.currentTimeMillis();
        DebugLog.log(TAG, (Object) ("GamecenterTranfer接口调用结束时间：" + end + ",耗时：" +(end-start)));
    }

    /**
     * Returns a JSON string: {"code":"1"} when not signed in. When signed in, code "2", uid,
     * authCookie, name and icon are added only if the user object comes back, while isVip and a
     * phone flag are always added. A JSONException is logged and yields "".
     */
    public static String getUserInfo() {
        String userInfo = "";
        try {
            JSONObject result = new JSONObject();
            ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
            PassportExBean isLoginBean = PassportExBean.obtain(100);
            boolean isLogin = false;
            if (iCommunication != null) {
                // The reply is cast straight to boolean; with no passport module the flag stays
                // false and the not-signed-in branch runs.
                Object returnValue = iCommunication.getDataFromModule(isLoginBean);
                isLogin = (boolean) returnValue;
            }

            if (isLogin) {
                PassportExBean passportExBean = PassportExBean.obtain(101);
                Object returnValue = iCommunication.getDataFromModule(passportExBean);
                String uid = "";
                String authCookie = "";
                String phone = "";
                if (null != returnValue) {
                    UserInfo user = (UserInfo) returnValue;
                    uid = user.getLoginResponse().getUserId();
                    authCookie = user.getLoginResponse().cookie_qencry;
                    phone = user.getLoginResponse().phone;
                    result.put("code", "2");
                    result.put("uid", uid);
                    result.put("authCookie", authCookie);
                    result.put("name", user.getLoginResponse().uname);
                    result.put("icon", user.getLoginResponse().icon);
                }
                result.put("isVip", isVipValid());
                // The phone number is reduced to a boolean that is true only for a non-empty
                // number, so the number itself is never sent.
                if (TextUtils.isEmpty(phone)) {
                    result.put("phone", false);
                } else {
                    result.put("phone", true);
                }
            } else {
                result.put("code", "1");
            }
            userInfo = result.toString();
        } catch (JSONException e) {
            DebugLog.log(TAG, e);
        }

        return userInfo;
    }

    public static boolean isVipValid() {
        boolean isVipValid = false;
        ICommunication moduleManager = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(107);
        // Without a passport module the result is false; otherwise the module's reply is cast to
        // boolean.
        if (moduleManager != null && passportExBean != null) {
            isVipValid = (boolean) moduleManager.getDataFromModule(passportExBean);
        }
        return isVipValid;
    }

    /**
     * The intent goes to the plugin-center module with className "com.velreren.gamecenter", matching
     * the plugin_id extra.
     */
    private static void startGameCenter(Context context, Intent intent) {
        PluginCenterExBean exBean = PluginCenterExBean.obtain(105);
        exBean.context = context;
        exBean.className = "com.velreren.gamecenter";
        exBean.intent = intent;
        ModuleManager.getInstance().getPluginCenterModule().sendDataToModule(exBean);
    }
}
