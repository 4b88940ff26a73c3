/*
 * Exposes an ad module to web pages by registering named bridge actions with the shared
 * QYWebviewCoreBridgerAgent. Each handler looks up the "openAd" module when it is called and
 * forwards values from the page's data object, either wrapped in a small JSON string or as plain
 * values. Handlers that answer the page send an envelope holding a business object and a 1 or 0
 * result code through the supplied callback. Pause, resume, app-sid, alpha, color and destroy
 * actions send no answer at all. register() must run before a page invokes any of these action
 * names.
 */
package com.iqiyi.webcontainer.commonwebview.baidustimulatevideo;

import android.app.Activity;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.JsonUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class BaiduStimulateVideoAgentCallback {

    private static final String TAG = "BaiduStimulateVideoAgentCallback";

    /**
     * Values of the "result" field in every reply: 1 when the module call returned normally or the
     * ad is ready, 0 otherwise.
     */
    private static final int mResultSuccess = 1;
    private static final int mResultFail = 0;

    /**
     * Action names the page uses to reach each handler; each string equals its constant's name and
     * is registered once in register().
     */
    private static final String JSBRIDGE_ACTION_ID_INIT_BD = "JSBRIDGE_ACTION_ID_INIT_BD";
    private static final String JSBRIDGE_ACTION_ID_NEW_REWARDED_VIDEO = "JSBRIDGE_ACTION_ID_NEW_REWARDED_VIDEO";
    private static final String JSBRIDGE_ACTION_ID_REWARDED_LOAD_AD = "JSBRIDGE_ACTION_ID_REWARDED_LOAD_AD";
    private static final String JSBRIDGE_ACTION_ID_REWARDED_IS_READY = "JSBRIDGE_ACTION_ID_REWARDED_IS_READY";
    private static final String JSBRIDGE_ACTION_ID_REWARDED_SHOW_AD = "JSBRIDGE_ACTION_ID_REWARDED_SHOW_AD";
    private static final String JSBRIDGE_ACTION_ID_REWARDED_PAUSE = "JSBRIDGE_ACTION_ID_REWARDED_PAUSE";
    private static final String JSBRIDGE_ACTION_ID_REWARDED_RESUME = "JSBRIDGE_ACTION_ID_REWARDED_RESUME";
    private static final String JSBRIDGE_ACTION_ID_REWARDED_SET_APP_SID = "JSBRIDGE_ACTION_ID_REWARDED_SET_APP_SID";
    private static final String JSBRIDGE_ACTION_ID_NEW_BANNER_AD = "JSBRIDGE_ACTION_ID_NEW_BANNER_AD";
    private static final String JSBRIDGE_ACTION_ID_BANNER_SET_ALPHA = "JSBRIDGE_ACTION_ID_BANNER_SET_ALPHA";
    private static final String JSBRIDGE_ACTION_ID_BANNER_SET_BACKGROUND_COLOR = "JSBRIDGE_ACTION_ID_BANNER_SET_BACKGROUND_COLOR";
    private static final String JSBRIDGE_ACTION_ID_BANNER_DESTROY = "JSBRIDGE_ACTION_ID_BANNER_DESTROY";


    /**
     * Passes the key list and the value list in matching order, so "data" goes with the business
     * object and "result" with the 1 or 0 code.
     */
    private static JSONObject createJsNeedJsonObject(JSONObject bussinessJsonObj, int callback) {
        return JsonUtil.createJsonWithAfferentValue(Arrays.asList("data", "result"), Arrays.asList(bussinessJsonObj, callback));
    }

    /**
     * Each handler fetches the module again on every call instead of caching it, so the handlers
     * share no state of their own.
     */
    public static void register() {
        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_INIT_BD, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                // The result is used without a null check, so the "openAd" module must be
                // available whenever a page calls these actions.
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                JSONObject jsonObject = new JSONObject();
                try {
                    // A missing app_id becomes "", so the SDK always gets a well-formed object;
                    // for app_id "abc" the string sent is {"app_id":"abc"}. A JSONException from
                    // put is only logged, and initialisation still goes ahead.
                    jsonObject.put("app_id", data.optString("app_id",""));
                } catch (JSONException e) {
                    DebugLog.logException(TAG, e);
                }
                JSONObject businessJsonObject = new JSONObject();
                // Only IllegalArgumentException is turned into a result 0 reply; any other
                // exception leaves invoke and the page gets no reply.
                try {
                    openAdApi.initSDK(jsonObject.toString());
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(businessJsonObject, mResultSuccess), true);
                } catch (IllegalArgumentException e) {
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(businessJsonObject, mResultFail), true);
                }
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_NEW_REWARDED_VIDEO, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, final QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pos_id", data.optString("pos_id",""));
                } catch (JSONException e) {
                    DebugLog.logException(TAG, e);
                }

                // The reply is deferred until the module calls back, which is why the callback
                // parameter is final; on success the module's JSON string is handed to the page as
                // the "data" object.
                openAdApi.newRewardedVideoAd(jsonObject.toString(), new Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject resultJson = new JSONObject(s);
                            resultJson.optInt("method_code", 0);
                            resultJson.optString("method_result", "");
                            qyWebviewCoreCallback.invoke(createJsNeedJsonObject(resultJson, mResultSuccess), true);
                        } catch (JSONException e) {
                            JSONObject businessObject = new JSONObject();
                            qyWebviewCoreCallback.invoke(createJsNeedJsonObject(businessObject, mResultFail), true);
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        super.onFail(o);
                        // A failure reported by the module also becomes empty data with result 0.
                        qyWebviewCoreCallback.invoke(createJsNeedJsonObject(new JSONObject(), mResultFail), true);
                    }
                });
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_REWARDED_LOAD_AD, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                // loadAd takes nothing from the page; a result 1 reply only means loadAd returned
                // without IllegalArgumentException, not that an ad has finished loading.
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                JSONObject businessJsonObject = new JSONObject();
                try {
                    openAdApi.loadAd();
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(businessJsonObject, mResultSuccess), true);
                } catch (IllegalArgumentException e) {
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(businessJsonObject, mResultFail), true);
                }
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_REWARDED_IS_READY, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                // Readiness is reported only through the result code; data is always an empty
                // object here.
                boolean isReady = openAdApi.isReady();
                if (isReady) {
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(new JSONObject(), mResultSuccess), true);
                } else {
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(new JSONObject(), mResultFail), true);
                }
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_REWARDED_SHOW_AD, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                try {
                    // Result 1 means showAd returned without IllegalArgumentException; other
                    // exceptions propagate out of invoke with no reply.
                    openAdApi.showAd();
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(new JSONObject(), mResultSuccess), true);
                } catch (IllegalArgumentException e) {
                    qyWebviewCoreCallback.invoke(createJsNeedJsonObject(new JSONObject(), mResultFail), true);
                }
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_REWARDED_PAUSE, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                // Pause and resume send nothing back to the page.
                openAdApi.pause();
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_REWARDED_RESUME, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                openAdApi.resume();
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_REWARDED_SET_APP_SID, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Same wrapping as the init action: a missing app_id is sent as {"app_id":""}.
                    jsonObject.put("app_id", data.optString("app_id",""));
                } catch (JSONException e) {
                    DebugLog.logException(TAG, e);
                }

                // No reply is sent for this action.
                openAdApi.setAppSid(jsonObject.toString());
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_NEW_BANNER_AD, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, final QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                // Unlike the rewarded-video action, pos_id goes to the module as a bare string
                // rather than a JSON object, and a missing one becomes "".
                openAdApi.newBannerAd(data.optString("pos_id",""), new Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The module's string is not forwarded; the page only learns success with
                        // empty data.
                        qyWebviewCoreCallback.invoke(createJsNeedJsonObject(new JSONObject(), mResultSuccess), true);
                    }
                });
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_BANNER_SET_ALPHA, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                // A missing or non-numeric alpha becomes 0; optDouble also parses numeric strings,
                // so "0.5" arrives as 0.5f.
                float alpha = (float) data.optDouble("alpha", 0);
                openAdApi.setAlpha(alpha);
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_BANNER_SET_BACKGROUND_COLOR, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                // A missing or non-numeric color becomes 0, and optInt truncates fractional
                // numbers, so 12.9 is sent as 12.
                int color = data.optInt("color", 0);
                openAdApi.setBackgroundColor(color);
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JSBRIDGE_ACTION_ID_BANNER_DESTROY, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject data, QYWebviewCoreCallback qyWebviewCoreCallback) {
                IOpenAdApi openAdApi = ModuleManager.getModule("openAd", IOpenAdApi.class);
                // Destroy sends no reply to the page.
                openAdApi.destroy();
            }
        });
    }
}
