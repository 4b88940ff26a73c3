/*
 * Shows a floating back-to-source popup over the host app's activities and keeps its content,
 * position and visibility in step with how the app was launched. Launch parameters (deeplink,
 * content, package, sid) come from an activity's intent data or, in a subprocess, from data the
 * main process publishes, and they fill the shared popupInfo model. prepare registers lifecycle
 * callbacks and a broadcast receiver once. It then parses a JSON array of per-source configs into
 * configMap, keyed by sid and package, and updateBackPopInfo merges the matching entry into
 * popupInfo. All window work goes through a main-looper Handler. The popup can be dragged
 * vertically, flung left to close, or tapped to launch back, and closes and moves are broadcast so
 * every registered receiver reacts.
 */
package org.velreren.context.back;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.adapter.ContextProviderMgr;
import org.velreren.context.error.ErrorHandler;
import org.velreren.context.provider.QyContextProvider;

/**
 * Single instance per process. Its mutable state is touched by lifecycle callbacks, the
 * main-looper handler, the broadcast receiver and runnables posted through ContextProviderMgr.
 */
public class BackPopLayerManager {
    private final static String TAG = "BackPopLayerManager";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static BackPopLayerManager sInstance;

    //需要回到的apk信息列表
    private Map<String, BackToAppConfig> configMap = new ConcurrentHashMap<>();

    /**
     * Built lazily by setupPopupWindow and set back to null on every dismissal, so each show after
     * a dismissal uses a fresh window.
     */
    private BackPopupWindow popupWindow;
    /**
     * The one model the popup is rendered from. Launch intents, main-process data and parsed
     * configs all write into it, and reset clears it.
     */
    private BackPopupInfo popupInfo = new BackPopupInfo();

    /**
     * Recreated on every setupPopupWindow call and fed each event by the touch interceptor.
     */
    private GestureDetector gestureDetector;
    /**
     * Decor view of the activity the popup should sit on. Null means nothing should show, and the
     * handler checks it before showing.
     */
    private View anchorView;
    private PopLayerObserver lifecycleObserver;
    /**
     * First key looked up in configMap. An empty value makes updateBackPopInfo skip the merge
     * entirely.
     */
    private String sourceId;

    /**
     * Fallback configMap key, used only when no entry matches sourceId.
     */
    private String packageName;

    //接入方可传入此参数来监听相关事件
    private IEventListener eventListener;

    /**
     * Stays true until loadJsonConfig parses a non-empty preference string. Once false, later
     * loads and reloads return early, and prepare only re-merges the existing configMap.
     */
    private boolean isLocal = true;
    /**
     * Set by prepare. Until then, activity creation does not trigger a config reload.
     */
    private boolean prepared = false;
    /**
     * Guards registerIfNeeded, so callbacks and the receiver are registered at most once per
     * instance.
     */
    private boolean registered = false;
    private boolean dismissed = false;
    /**
     * Recomputed from popupInfo.isValid() after a launch intent or a main-process update.
     * showIfPageMatches does nothing while it is false.
     */
    private boolean allowShow = false;
    /**
     * Directory holding the local config file and the logo and background image files. prepare
     * resolves it, and it is empty when no directory was stored in preferences.
     */
    private String resDir;

    //记录最后的页面信息
    private String lastActivityName = "";
    /**
     * Both page fields are written only when a launch intent leaves popupInfo valid, and
     * isSamePage compares against them.
     */
    private String lastPageType = "";

    /**
     * The two layer actions below are also sent by closeLayer and sendPositionChanged. Every
     * receiver registered for them therefore reacts, including this instance's own.
     */
    private static final String ACTION_ENTER_BG = "org.velreren.video.action.ENTER_BACKGROUND";
    private static final String ACTION_CLOSE_LAYER = "action_layer_closed";
    private static final String ACTION_POSITION_CHANGED = "action_layer_position_changed";
    /**
     * SHOW and POP_INFO_UPDATE are handled the same way. Both re-run showPopupWindow only while an
     * anchor is set.
     */
    private final static int MSG_SHOW_BACK_LAYER = 1;
    private final static int MSG_DISMISS_BACK_LAYER = 2;
    private final static int MSG_POP_INFO_UPDATE = 3;

    /**
     * Entering background and a closed layer both dismiss and fully reset the popup. A position
     * change only copies the offsets into popupInfo and does not move a window that is already
     * showing. The default y offset is a fifth of the screen height, for example 400 on a
     * 2000-pixel-high screen.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_ENTER_BG.equals(intent.getAction())) {
                dismissAndReset();
            } else if (ACTION_POSITION_CHANGED.equals(intent.getAction())) {
                int offsetX = intent.getIntExtra("offsetX", 0);
                int offsetY = intent.getIntExtra("offsetY", ScreenTool.getHeight(context) / 5);
                popupInfo.index = offsetX;
                popupInfo.setPopupHeight(offsetY);
            } else if (ACTION_CLOSE_LAYER.equals(intent.getAction())) {
                dismissAndReset();
            }
        }
    };

    /**
     * Callbacks for the host app. reset sets the listener to null, so it has to be set again after
     * every dismissAndReset.
     */
    public static interface IEventListener {
        public void onShow();

        public void onBackClick(View v);

        public void onCloseClick(View v);

        public void onDismiss();
    }

    /**
     * Bound to the main looper so window operations run on the UI thread. updateBackPopInfo, for
     * example, can send messages from a posted runnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SHOW_BACK_LAYER: {
                    DebugLog.d(TAG, "receive MSG_SHOW_BACK_LAYER");
                    // The anchor may have been cleared by a dismiss between sending this message
                    // and handling it.
                    if (null != anchorView) {
                        showPopupWindow();
                    }
                    break;
                }
                case MSG_DISMISS_BACK_LAYER: {
                    DebugLog.d(TAG, "receive MSG_DISMISS_BACK_LAYER");
                    dismissPopupWindow();
                    break;
                }
                case MSG_POP_INFO_UPDATE: {
                    DebugLog.d(TAG, "receive MSG_POP_INFO_UPDATE");
                    if (anchorView != null) {
                        showPopupWindow();
                    }
                    break;
                }
            }
        }
    };

    /**
     * One parsed element of the config JSON array. Each flag is true only when its JSON string is
     * exactly "1".
     */
    private class BackToAppConfig {
        String sid;

        String fSid;

        String packageName;

        String backgroundUrl;

        String logoUrl;

        String content;

        boolean showClose = false;

        boolean showSlideClose = true;

        //是否全局展示
        boolean displayPage = false;
    }

    /**
     * Position starts at x offset 0. The lifecycle observer is created here but registered only
     * later, in registerIfNeeded.
     */
    private BackPopLayerManager() {
        popupInfo.index = 0;
        lifecycleObserver = new PopLayerObserver();
    }

    /**
     * Drives the popup from activity lifecycle events once prepare has registered it with the
     * Application.
     */
    private class PopLayerObserver implements Application.ActivityLifecycleCallbacks {
        /**
         * Makes the main-process sync happen only on the first activity created in a subprocess.
         */
        private boolean configSynced = false;

        /**
         * Automatic show-on-resume and hide-on-pause apply only to configs marked for global
         * display. Otherwise callers must call showIfPageMatches and dismiss themselves.
         */
        private boolean isLayerEnabled() {
            return popupInfo.displayAll;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            DebugLog.d(TAG, "onActivityCreated");

            // The intent is parsed before the reload, so any sourceId or packageName it carries is
            // already set when the reloaded config is merged.
            handleLaunchIntent(activity, activity.getIntent());
            reloadFromFusionSwitch(activity);

            // Main-process data is applied after the intent, so its values overwrite those the
            // intent set.
            if (!configSynced && QyContext.isSubProcess(activity)) {
                updateFromMainProcess(activity);
                configSynced = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            DebugLog.d(TAG, "onActivityResumed");

            if (isLayerEnabled()) {
                // Passes an empty page type. With displayAll true, showIfPageMatches attaches
                // without ever checking the page.
                showIfPageMatches(activity, "");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DebugLog.d(TAG, "onActivityPaused");

            if (isLayerEnabled()) {
                // hide forces the dismissal but does not reset, so popupInfo survives for the next
                // resume.
                hide();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Applies the BackPopupInfo the provider returns for "backpop_info", using the same rules as
     * handleLaunchIntent, and then copies the flags and position directly. It is package-private
     * so MainProcessUpdateObserver can call it. It returns without changes when the provider has
     * no data.
     */
    final void updateFromMainProcess(Context context) {
        BackPopupInfo info = (BackPopupInfo) QyContextProvider.getData(context, "backpop_info");
        if (info == null) {
            return;
        }
        DebugLog.d(TAG, "update backpop info from main process");

        // The wrapped context is what the setters pass on to prepare and registerIfNeeded.
        Context proxy = ContextProviderMgr.wrapContext(context);

        String deeplink = info.action;
        String content = info.content;
        String packageName = info.packageName;
        String sid = info.sourceId;

        //update deeplink and content
        if (!StringUtils.isEmpty(deeplink) && !StringUtils.isEmpty(content)) {
            setDeeplinkAndContent(deeplink, content);
        }

        //update sourceId and packageName
        if (!StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(sid)) {
            setPackageName(proxy, packageName);
            setSourceId(proxy, sid);
            setDeeplink(deeplink);
        }

        // These are copied unconditionally, overriding whatever the config merge in the setters
        // just wrote.
        popupInfo.showClose = info.showClose;
        popupInfo.showSlideClose = info.showSlideClose;
        popupInfo.displayAll = info.displayAll;
        popupInfo.index = info.index;
        popupInfo.setPopupHeight(info.getPopupHeight());
        allowShow = popupInfo.isValid();
    }

    /**
     * Re-reads the preference config on each activity creation after prepare, with isStart false.
     * The built-in local fallback is therefore never used here, and the reload stops for good once
     * preference data has been parsed.
     */
    private void reloadFromFusionSwitch(Context context) {
        if (!prepared) {
            return;
        }

        if (isLocal) {
            DebugLog.d(TAG, "try reload data from fusion switch: ");

            ContextProviderMgr.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadJsonConfig(context, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Clears everything a launch set up, including the listener, and puts the position back to x 0
     * and height -9999. It does not touch allowShow, configMap or the last-page fields.
     */
    private void reset() {
        anchorView = null;
        popupInfo.reset();
        popupInfo.index = 0;
        popupInfo.setPopupHeight(-9999);
        sourceId = "";
        packageName = "";
        eventListener = null;
    }

    /**
     * Runs on the handler. A popup already showing on the same root view is kept and only
     * re-bound. Otherwise the old one is dismissed, which nulls popupWindow so setup builds a new
     * one. The actual show is posted to the anchor's queue and skipped when the window is already
     * showing, so the update path never shows it twice.
     */
    private void showPopupWindow() {
        boolean isPopupExists = popupWindow != null
                && popupWindow.isShowing()
                && popupWindow.getAnchor() == anchorView.getRootView();

        if (isPopupExists) {
            DebugLog.d(TAG, "popupwindow is already display in window, just update");
        } else {
            dismissPopupWindow();
        }
        if (!popupInfo.isShowable()) {
            return;
        }
        if (null != anchorView) {
            setupPopupWindow(anchorView.getRootView());
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        DebugLog.d(TAG, "show popupwindow");
                        // index is the x offset and the popup height is the y offset passed to the
                        // window.
                        popupWindow.show(popupInfo.index, popupInfo.getPopupHeight());
                        showSlideGuide();
                        dismissed = false;
                        if (eventListener != null) {
                            eventListener.onShow();
                        }

                    }
                }
            });
        }
    }

    /**
     * The guide shows at most once, tracked by a preference flag. The flag is written only when
     * slide-close is enabled, so a source without slide-close does not use up the guide.
     */
    private void showSlideGuide() {
        if (anchorView != null) {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        boolean guideShowed = SharedPreferencesFactory.getBoolean(
                                popupWindow.getContext(), "slide_guide_show", false);

                        if (guideShowed) {
                            return;
                        }

                        if (popupInfo.showSlideClose) {
                            popupWindow.showGuide();

                            SharedPreferencesFactory.putBoolean(
                                    popupWindow.getContext(), "slide_guide_show", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Lazily creates the instance on the first call and returns the same one afterwards.
     */
    public static BackPopLayerManager getInstance() {

        if (sInstance == null) {
            sInstance = new BackPopLayerManager();
        }
        return sInstance;
    }

    /**
     * Publishes the settled offsets. The receiver in each registered instance copies them back
     * into popupInfo.
     */
    private void sendPositionChanged(Context context) {
        Intent intent = new Intent(ACTION_POSITION_CHANGED);
        intent.putExtra("offsetX", popupInfo.index);
        intent.putExtra("offsetY", popupInfo.getPopupHeight());
        context.sendBroadcast(intent);
    }

    public BackPopupInfo getPopupInfo() {
        return popupInfo;
    }

    /**
     * Maps an activity class name to a coarse page type, checked in this order:
     * "...PlayerActivity" gives Player and "...MainActivity" gives Home. A name containing
     * "webview" in any case, or ending in ADActivity, gives Webview. Anything else, including an
     * empty name, gives "". For example "a.b.MyWebViewActivity" yields Webview.
     */
    private String resolvePageType(String className) {
        if (TextUtils.isEmpty(className)) {
            return "";
        }
        if (className.endsWith("PlayerActivity")) {
            return "Player";
        } else if (className.endsWith("MainActivity")) {
            return "Home";
        } else if (className.toLowerCase().contains("webview")
                || className.endsWith("ADActivity")) {

            return "Webview";
        }
        return "";
    }

    /**
     * Returns the "back_3rdapp" string from the JSON object stored in resDir/third_app_config.
     * Every failure step (no directory, no file, empty file, unparsable JSON, missing key) returns
     * the same built-in default array instead.
     */
    private String loadLocalJson() {
        DebugLog.d(TAG, "json from fusion switch is empty, load from old local data");
        File file = new File(resDir);
        if (!file.exists() || !file.isDirectory()) {
            DebugLog.e(TAG, "res dir not exist or not a directory, ", file);
            // The built-in default array is repeated verbatim in all five fallback returns, so any
            // change must be made in each one.
            return "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.cdn.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
        }

        File configFile = new File(file, "third_app_config");
        if (!configFile.exists() || !configFile.isFile()) {
            DebugLog.d(TAG, "json file not exist or not a file");
            return "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.cdn.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
        }

        String jsonStr = FileUtils.readFileDeprecated(configFile.getAbsolutePath());
        if (TextUtils.isEmpty(jsonStr)) {
            DebugLog.d(TAG, "json config is empty, just return");
            return "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.cdn.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
        }
        String backToAppStr = null;
        // Unparsable JSON leaves backToAppStr null, which falls through to the default.
        try {
            JSONObject root = new JSONObject(jsonStr);
            backToAppStr = root.optString("back_3rdapp");
        } catch (JSONException e) {
            //ignore
        }
        if (TextUtils.isEmpty(backToAppStr)) {
            return "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.cdn.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
        } else {
            return backToAppStr;
        }
    }

    private String resolveResDir(String resIdxDir) {
        // With no stored directory the result is "", so every later file lookup under resDir finds
        // nothing.
        if (TextUtils.isEmpty(resIdxDir)) {
            return "";
        }
        File file = new File(resIdxDir, "thirdapp");
        if (file.exists() && file.isDirectory()) {// 存在thirdapp子目录时使用子目录
            return file.getAbsolutePath();
        } else {//否则直接使用原路径
            return resIdxDir;
        }
    }

    /**
     * 读取资源目录并加载回跳配置
     *
     * @param context
     */
    public void prepare(Context context) {
        // Set first so that later activity creations may run reloadFromFusionSwitch.
        prepared = true;
        // Registration happens on the first prepare only. Later calls, made by every setSourceId,
        // just reload.
        registerIfNeeded(context);
        String resIdxDir = SharedPreferencesFactory.getString(
                context, "third_app_res_dir", "");
        resDir = resolveResDir(resIdxDir);
        DebugLog.e(TAG, "prepare data, res dir=", resDir);

        // While config is still local, parsing happens on a posted runnable with isStart true, so
        // the built-in fallback can be used. Once preference data has been parsed, configMap is
        // current and only the merge for the present sourceId is redone.
        if (isLocal) {

            ContextProviderMgr.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadJsonConfig(context, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, TAG);
        } else {
            updateBackPopInfo();
        }
    }

    /**
     * Registers the lifecycle callbacks and the action receiver on the application context, once.
     */
    private void registerIfNeeded(Context context) {
        if (registered) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Lifecycle callbacks need an Application. The receiver is registered on the application
        // context either way.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleObserver);
        }
        IntentFilter filter = new IntentFilter(ACTION_ENTER_BG);
        filter.addAction(ACTION_CLOSE_LAYER);
        filter.addAction(ACTION_POSITION_CHANGED);
        appContext.registerReceiver(actionReceiver, filter);
        registered = true;
    }

    /**
     * Used for background, close and close broadcasts. The window goes first so onDismiss still
     * reaches the listener before reset clears it.
     */
    private void dismissAndReset() {
        dismissPopupWindow();
        reset();
    }

    /**
     * 设置来源ID值
     *
     * @param sourceId
     */
    public void setSourceId(Context context, String sourceId) {
        // Empty ids are ignored. Otherwise the id is stored, and prepare reloads config and merges
        // the entry for it.
        if (TextUtils.isEmpty(sourceId)) {
            DebugLog.d(TAG, "sourceId is empty then return");
            return;
        }
        this.sourceId = sourceId;
        popupInfo.setSourceId(sourceId);

        prepare(context);
    }

    /**
     * Only the main process notifies the "backpop_info" URI. Observers elsewhere then pull the
     * data through updateFromMainProcess.
     */
    private void notifyInfoChanged(Context context) {
        if (QyContext.isMainProcess(context)) {
            context.getContentResolver().notifyChange(
                    QyContextProvider.buildUri(context, "backpop_info"), null);
        }
    }

    /**
     * Synchronized so two posted loads cannot interleave clearing and refilling configMap. A
     * JSONException from a bad array propagates to the runnable, which only prints it.
     */
    private synchronized void loadJsonConfig(Context context, boolean isStart) throws JSONException {
        if (!isLocal) {
            DebugLog.d(TAG, "No need to loadJsonConfig");
            return;
        }
        String jsonString = "";
        //先从融合开关获取回跳信息
        jsonString = SPBigStringFileFactory.getInstance(context)
                .getString("third_app_float_json", "");

        boolean isFromFuSion = false;//是否使用本地数据，融合开关数据为空时仍使用老的本地数据
        // Three cases: preference empty on start gives the local JSON and isLocal stays true.
        // Preference empty later returns below with nothing changed. Preference non-empty is
        // parsed and sets isLocal to false.
        if (TextUtils.isEmpty(jsonString)) {
            if (isStart) {
                //第一次启动，此时应该还没有去请求数据，就先用老的本地数据
                jsonString = loadLocalJson();
                isFromFuSion = true;
            }
        } else {
            isFromFuSion = false;
        }


        if (TextUtils.isEmpty(jsonString)) {
            DebugLog.d(TAG, "json str is empty......");
            return;
        }

        // Parsed before configMap is cleared, so invalid JSON throws and leaves the previous map
        // intact.
        JSONArray mThirdAppInfos = new JSONArray(jsonString);
        DebugLog.d(TAG, "parse json data start......");
        configMap.clear();

        for (int i = 0; i < mThirdAppInfos.length(); i++) {
            JSONObject jsonObject = mThirdAppInfos.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            BackToAppConfig config = new BackToAppConfig();

            config.sid = jsonObject.optString("sid", "");

            config.fSid = jsonObject.optString("f_sid", "");

            config.packageName = jsonObject.optString("package", "");

            config.backgroundUrl = jsonObject.optString("background", "");

            config.logoUrl = jsonObject.optString("logo", "");

            config.content = jsonObject.optString("content", "");

            config.showClose = jsonObject.optString("show_close", "0").equals("1");

            config.showSlideClose = jsonObject.optString("show_slideclose", "1").equals("1");

            config.displayPage = jsonObject.optString("display_page", "0").equals("1");

            // sid falls back to the package name, and entries with neither value are dropped. A
            // later entry overwrites an earlier one under the same key, so if two entries share a
            // package, lookups by that package return the last one.
            if (TextUtils.isEmpty(config.sid)) {
                config.sid = config.packageName;
            }

            if (!TextUtils.isEmpty(config.sid)) {
                configMap.put(config.sid, config);
            }
            if (!TextUtils.isEmpty(config.packageName)) {
                configMap.put(config.packageName, config);
            }
        }

        // The flag is updated only after a full parse. The merge then applies the fresh map to
        // popupInfo.
        isLocal = isFromFuSion;//记录是从融合开关还是本地获取的
        DebugLog.d(TAG, "parse json data end......isLocal: " + isFromFuSion);
        updateBackPopInfo();
    }

    /**
     * True on an exact class-name match with the launch page. Otherwise it is true when a launch
     * page was recorded and the page types are equal. For example, passing "Player" after a launch
     * on some PlayerActivity matches, and an empty type also matches a launch page whose type
     * resolved to "".
     */
    private boolean isSamePage(String className, String pageType) {
        if (TextUtils.equals(className, lastActivityName)) {
            return true;
        }
        return !TextUtils.isEmpty(lastActivityName)
                && TextUtils.equals(pageType, lastPageType);
    }

    /**
     * Looks up the config by sourceId, then by packageName, and copies its package, extra, text,
     * images and flags into popupInfo. Without a match popupInfo is left as is, but the update
     * message is still sent so a showing popup is refreshed.
     */
    private void updateBackPopInfo() {
        if (TextUtils.isEmpty(sourceId)) {
            DebugLog.d(TAG, "mSourceId is emtpy, no need to update backPopInfo");
            return;
        }
        BackToAppConfig config = configMap.get(sourceId);
        if (config == null && !TextUtils.isEmpty(packageName)) {
            config = configMap.get(packageName);
        }

        if (config != null) {
            if (!TextUtils.isEmpty(config.packageName)) {
                popupInfo.setPackageName(config.packageName);
            }

            // Extra and content are copied even when empty, replacing values set earlier from the
            // intent.
            popupInfo.setExtra(config.fSid);

            popupInfo.setContent(config.content);

            // A logo starting with "http" is kept as a URL for the window to load. Anything else
            // is treated as a file name under resDir and decoded here.
            if (!TextUtils.isEmpty(config.logoUrl) && config.logoUrl.startsWith("http")) {
                popupInfo.setExtraInfo(config.logoUrl);
            } else {
                File logoFile = new File(resDir, config.logoUrl);
                if (logoFile.exists() && logoFile.isFile()) {
                    Bitmap logo = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                    if (logo != null) {
                        popupInfo.setGuideDrawable(new BitmapDrawable(logo));
                    }
                }
            }

            // The background is always read from a file under resDir. A missing or undecodable
            // file leaves the previous icon in place.
            File iconFile = new File(resDir, config.backgroundUrl);
            if (iconFile.exists() && iconFile.isFile()) {
                Bitmap icon = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                if (icon != null) {
                    popupInfo.setIcon(new BitmapDrawable(icon));
                }
            }

            //根据页面的配置，确定是否需要显示关闭按钮和滑动关闭操作
            popupInfo.showClose = config.showClose;
            popupInfo.showSlideClose = config.showSlideClose;
            popupInfo.displayAll = config.displayPage;
        }

        DebugLog.e(TAG, "updateBackPopInfo end, ", popupInfo.toString());
        handler.sendEmptyMessage(MSG_POP_INFO_UPDATE);
    }

    /**
     * Dismisses and resets locally, then broadcasts the close. This instance's own receiver
     * repeats dismissAndReset, which finds the window already gone.
     */
    private void closeLayer(Context context) {
        dismissAndReset();
        context.sendBroadcast(new Intent(ACTION_CLOSE_LAYER));
    }

    /**
     * Reuses an existing window and re-binds all content and listeners on every call, so changes
     * in popupInfo reach a popup that is already showing.
     */
    private void setupPopupWindow(View root) {

        if (popupWindow == null) {
            popupWindow = new BackPopupWindow(root);
        }

        // Captured once for the listeners below, because popupWindow may be nulled by the time
        // they run.
        final Context context = popupWindow.getContext();

        popupWindow.setContentText(popupInfo.content);

        // A remote logo URL takes precedence over a locally decoded drawable.
        if (!TextUtils.isEmpty(popupInfo.extraInfo)) {
            popupWindow.setLogoUrl(popupInfo.extraInfo);
        } else {
            popupWindow.setLogoDrawable(popupInfo.guideDrawable);
        }

        popupWindow.setBackground(popupInfo.icon);

        popupWindow.setCloseVisible(popupInfo.showClose);

        popupWindow.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onCloseClick(v);
                }
                closeLayer(context);
            }
        });

        // The launch and the callback come before closeLayer, because the reset inside it sets
        // eventListener to null.
        popupWindow.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupInfo.launch(v.getContext());
                if (eventListener != null) {
                    eventListener.onBackClick(v);
                }
                closeLayer(context);
            }
        });


        // Closes only on a mainly horizontal leftward fling of at least 100 pixels with
        // slide-close enabled. For example dx -150, dy 40 closes, while dx -80 does not.
        gestureDetector = new GestureDetector(root.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float offsetX = e2.getRawX() - e1.getRawX();
                float offsetY = e2.getRawY() - e1.getRawY();
                DebugLog.d(TAG, "onFling offsetX=" + offsetX + ", offsetY=" + offsetY);
                if (Math.abs(offsetX) > Math.abs(offsetY)
                        && offsetX <= -100
                        && popupInfo.showSlideClose) {

                    closeLayer(context);
                    return true;
                }
                return false;
            }
        });
        // Keeps the popup following a drag and snaps it back horizontally on release, letting taps
        // through to the click listeners.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            private MotionEvent downEvent;

            private float deltaX, deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    // A copy of the down event serves as the origin for every later move and up
                    // delta.
                    downEvent = MotionEvent.obtain(event);
                    DebugLog.d(TAG, "ACTION_DOWN orgX: " + event.getRawX() + ", orgY: " + event.getRawY());
                }

                // The detector sees every event first. A consumed fling ends handling before any
                // position update.
                if (gestureDetector.onTouchEvent(event)) {
                    DebugLog.d(TAG, "event handle by GestureDetector");
                    return true;
                }

                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE: {
                        deltaX = event.getRawX() - downEvent.getRawX();
                        deltaY = event.getRawY() - downEvent.getRawY();
                        DebugLog.d(TAG, "ACTION_MOVE offsetX: " + deltaX + ", offsetY: " + deltaY);
                        // x can only move left of the stored index and is clamped to at most 0. y
                        // grows as the finger moves up: with height 400 and deltaY -50, newY is
                        // 450.
                        int newX = popupInfo.index + (int) deltaX;
                        if (newX > 0) {
                            newX = 0;
                        }

                        int newY = popupInfo.getPopupHeight() - (int) deltaY;

                        DebugLog.d(TAG, "ACTION_MOVE update popupwindow location newX: " + newX + ", newY: " + newY);

                        popupWindow.updatePosition(newX, newY);
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        deltaX = event.getRawX() - downEvent.getRawX();
                        deltaY = event.getRawY() - downEvent.getRawY();

                        DebugLog.d(TAG, "ACTION_UP offsetX: " + deltaX + ", offsetY: " + deltaY);
                        int newX = popupInfo.index + (int) deltaX;
                        if (newX > 0) {
                            newX = 0;
                        }

                        int newY = popupInfo.getPopupHeight() - (int) deltaY;

                        DebugLog.d(TAG, "ACTION_UP update popupwindow location newX: " + newX + ", newY: " + newY);

                        popupWindow.updatePosition(newX, newY);

                        //update location
                        popupInfo.index = 0;
                        popupInfo.setPopupHeight(newY);

                        //回弹
                        if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                            return false;
                        }
                        animateToOffset(newX, newY);

                        return true;
                    }
                }
                return false;
            }

        });

    }

    /**
     * Only acts on a showing window. An IllegalArgumentException from dismiss is swallowed, and
     * the window is dropped so the next show builds a new one.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            DebugLog.d(TAG, "dismiss popupWindow");
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                //ignore
            }
            dismissed = true;
            popupWindow = null;

            if (eventListener != null) {
                eventListener.onDismiss();
            }
        }
    }

    public void setEventListener(IEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Reads content, deeplink (falling back to the "action" parameter), package and sid from the
     * intent's data query. With sid and deeplink present, for example, setSourceId stores the sid
     * and triggers prepare, and setDeeplink records the link.
     */
    public void handleLaunchIntent(Activity activity, Intent intent) {

        if (intent != null && intent.getData() != null) {
            Uri u = intent.getData();

            String content = u.getQueryParameter("content");
            String action = u.getQueryParameter("deeplink");
            if (TextUtils.isEmpty(action)) {
                action = u.getQueryParameter("action");
            }
            String packageName = u.getQueryParameter("package");

            String source = u.getQueryParameter("sid");

            //update deeplink and content
            if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(content)) {
                setDeeplinkAndContent(action, content);
            }

            //update sourceId and packageName
            if (!StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(source)) {
                setPackageName(activity, packageName);
                setSourceId(activity, source);
                setDeeplink(action);
            }

            // Recomputed for any intent that carries data, even one without these parameters.
            allowShow = popupInfo.isValid();
            if (allowShow) {
                // The launch page is recorded only when popupInfo is valid, which is what
                // isSamePage later compares against.
                lastActivityName = activity.getClass().getName();
                lastPageType = resolvePageType(lastActivityName);

                notifyInfoChanged(activity);
            }
        }
    }

    /**
     * 设置包名称
     *
     * @param context
     * @param sourcePackageName
     */
    public void setPackageName(Context context, String sourcePackageName) {
        // Empty names are ignored. If no sourceId is set yet, the package doubles as the sourceId
        // through setSourceId. Otherwise prepare is called directly, so each path runs prepare
        // once.
        if (TextUtils.isEmpty(sourcePackageName)) {
            DebugLog.d(TAG, "packageName is empty then return");
            return;
        }
        this.packageName = sourcePackageName;

        popupInfo.setPackageName(sourcePackageName);

        if (TextUtils.isEmpty(sourceId)) {
            setSourceId(context, sourcePackageName);
        } else {
            prepare(context);
        }
    }

    /**
     * 设置deeplink
     *
     * @param deeplink
     */
    public void setDeeplink(String deeplink) {
        // Unlike the other setters there is no empty check, so a null deeplink overwrites the
        // stored action.
        popupInfo.setAction(deeplink);
    }

    /**
     * 设置deeplink和content
     *
     * @param deeplink
     * @param content
     */
    public void setDeeplinkAndContent(String deeplink, String content) {
        popupInfo.setAction(deeplink);
        popupInfo.setContent(content);
    }

    /**
     * 指定页面显示PopLayer
     *
     * @param activity
     * @param pageType 作为补充信息，页面不一致时，会以此作为依据
     */
    public void showIfPageMatches(Activity activity, String pageType) {
        // With allowShow true, attaches to the decor view for global-display configs, or when
        // isSamePage matches. Otherwise nothing is shown.
        if (!allowShow) {
            DebugLog.d(TAG, "mAllowShow is false, disable it");
            return;
        }

        View contentView = activity.getWindow().getDecorView();
        if (popupInfo.displayAll) {
            attachToView(contentView);
        } else if (isSamePage(activity.getClass().getName(), pageType)) {
            attachToView(contentView);
        } else {
            DebugLog.d(TAG, "launchPage is not same, do not show");
        }
    }

    /**
     * Skips the allowShow and page checks. The anchor is stored and the handler shows the popup on
     * the main thread.
     */
    public void attachToView(View anchorView) {
        this.anchorView = anchorView;
        handler.sendEmptyMessage(MSG_SHOW_BACK_LAYER);
    }

    /**
     * 仅关闭PopupWindow，不重置资源
     */
    public void hide() {
        // Forced, so it dismisses even global-display popups, but keeps popupInfo for the next
        // show.
        dismiss(true);
    }

    /**
     * 隐藏PopupWindow
     *
     * @param forceDismiss 强制dismiss
     */
    public void dismiss(boolean forceDismiss) {
        // Without force, a global-display popup stays up. A dismissal clears only the anchor, not
        // popupInfo.
        if (forceDismiss || !popupInfo.displayAll) {
            this.anchorView = null;
            handler.sendEmptyMessage(MSG_DISMISS_BACK_LAYER);
        } else {
            DebugLog.d(TAG, "cannot dismiss due to global show");
        }
    }

    /**
     * Slides the popup from offsetX back to x 0 at a fixed y, taking 2 ms per pixel: -150 takes
     * 300 ms. When it ends, the new height is stored and broadcast. The window context is captured
     * up front because the window may be dismissed and nulled mid-animation, which the update
     * listener checks for.
     */
    private void animateToOffset(final int offsetX, final int offsetY) {
        final Context context = popupWindow.getContext();
        ValueAnimator animator = ValueAnimator.ofInt(offsetX, 0);

        animator.setDuration(Math.abs(offsetX) * 2);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (popupWindow != null) {
                    popupWindow.updatePosition(value, offsetY);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                popupInfo.index = 0;
                popupInfo.setPopupHeight(offsetY);

                sendPositionChanged(context);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //do nothing
            }
        });

        animator.start();
    }

    /**
     * Refreshes this process's popup state when the main process signals a change to the observed
     * URI. It is built with no Handler, so onChange runs on whatever thread delivers the
     * notification. The constructor does not set the three fields, so they must be assigned before
     * the observer is registered.
     */
    static class MainProcessUpdateObserver
    extends ContentObserver {
        Uri observedUri;
        Context context;
        BackPopLayerManager manager;

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            try {
                if (uri.equals(this.observedUri)) {
                    this.manager.updateFromMainProcess(this.context);
                }
            }
            catch (SecurityException securityException) {
                ErrorHandler.handle(securityException);
            }
        }

        protected MainProcessUpdateObserver() {
            super(null);
        }
    }
}
