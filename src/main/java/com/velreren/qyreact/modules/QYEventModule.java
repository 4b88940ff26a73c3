/*
 * Bridges broadcasts and JavaScript events in both directions. The constructor registers a
 * receiver for the login, logout, user-info and skin actions, a network change callback, and a
 * receiver for any custom actions JS has asked to observe; onCatalystInstanceDestroy removes all
 * three. Incoming broadcasts are sent out again through RCTDeviceEventEmitter. Fixed actions
 * become named events carrying user info or theme data, and custom actions are emitted under the
 * action name with extras turned into strings. In the other direction, JS methods wrap calls into
 * ReactEvent objects for ReactEventManager, finish the current activity or toggle its loading
 * view, or send broadcasts.
 */
package com.velreren.qyreact.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velreren.baselib.net.AbsNetworkChangeCallback;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.share.utils.NetworkStatus;
import com.velreren.qyreact.container.activity.ReactLoadingContainer;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventManager;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.HashSet;
import java.util.Set;

import org.velreren.basecore.utils.ExceptionUtils;

@ReactModule(name = QYEventModule.NAME)
public class QYEventModule extends ReactContextBaseJavaModule {
    public static final String NAME = "QYRNEventModule";

    /**
     * mReactReceiver listens for these four actions: the first three map to the EVENT_ names
     * below, and the skin action maps to QYThemeChangeEvent.
     */
    public static final String ACTION_LOGIN = "action.login.notify.rn";
    public static final String ACTION_LOGOUT = "action.logout.notify.rn";
    public static final String ACTION_USERINFO_CHANGE = "action.userInfoChange.notify.rn";
    public static final String ACTION_SKIN_CHANGE = "org.velreren.video.action.SKIN_CHANGE";

    public static final String EVENT_USER_LOGIN = "EventUserLogin";
    public static final String EVENT_USER_LOGOUT = "EventUserLogout";
    public static final String EVENT_USERINFO_CHANGE = "EventUserInfoChange";
    /**
     * emitRefreshFinish sends this as a local broadcast; no receiver in this module listens for
     * it.
     */
    public static final String BROADCAST_ACTION_REFRESH_FINISH = "reactRefreshFinish";

    // 额外需要观察的原生通知
    private Set<String> mCustomObserveActions = new HashSet<String>();

    private ReactReceiver mReactReceiver = new ReactReceiver();
    /**
     * Created only when the first custom action is registered, then reused for every later
     * registration.
     */
    private EventReceiver mEventReceiver;

    /**
     * The same instance must go to both registReceiver and unRegistReceiver so that it can be
     * removed again.
     */
    private NetworkChangeCallback mNetworkChangeCallback = new NetworkChangeCallback();

    public QYEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration in the constructor keeps the receivers live from module creation until
        // onCatalystInstanceDestroy.
        registerReceiver();
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Registers only when the set is non-empty, so after the last action is removed the receiver
     * stays unregistered.
     */
    private void registerEventReceiver() {
        // 如果额外订阅数目大于0，则注册广播监听
        if (mCustomObserveActions.size() > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : mCustomObserveActions) {
                filter.addAction(action);
            }
            if (mEventReceiver == null) {
                mEventReceiver = new EventReceiver();
            }
            try {
                QYReactEnv.getContext().registerReceiver(mEventReceiver, filter);
            } catch (UnsupportedOperationException | IllegalArgumentException e) {
                ExceptionUtils.logException(e);
                QYReactLog.e("registerEventReceiver fail", e);
            }
        }
    }

    /**
     * All three registrations share one try, so an exception from the first skips the network
     * callback and the custom receiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_USERINFO_CHANGE);
        filter.addAction(ACTION_SKIN_CHANGE);
        try {
            QYReactEnv.getContext().registerReceiver(mReactReceiver, filter);
            NetworkChangeReceiver.getNetworkChangeReceiver(getReactApplicationContext()).registReceiver(mNetworkChangeCallback);
            registerEventReceiver();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
            QYReactLog.e("registerReceiver fail", e);
        }
    }

    /**
     * The payload is UserModule.createUserInfo when that module exists; otherwise an empty map is
     * sent.
     */
    private void sendMessage(String key) {
        UserModule userModule = getReactApplicationContext().getCatalystInstance().getNativeModule(UserModule.class);
        WritableMap writableMap = Arguments.createMap();
        if (userModule != null) {
            writableMap = userModule.createUserInfo();
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(key, writableMap);
    }

    /**
     * Keeps mEventReceiver after unregistering. Android throws IllegalArgumentException for a
     * receiver that is not registered, which is caught here. For example: add A, remove A (nothing
     * re-registered), then add B, and the unregister step finds nothing registered.
     */
    private void unregisterEventReceiver() {
        try {
            if (mEventReceiver != null) {
                QYReactEnv.getContext().unregisterReceiver(mEventReceiver);
            }
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            ExceptionUtils.logException(e);
            QYReactLog.e("unregisterEventReceiver fail", e);
        }
    }

    /**
     * The three removals share one try, so if the first throws, the network callback and custom
     * receiver stay registered.
     */
    private void unregisterReceiver() {
        try {
            QYReactEnv.getContext().unregisterReceiver(mReactReceiver);
            NetworkChangeReceiver.getNetworkChangeReceiver(getReactApplicationContext()).unRegistReceiver(mNetworkChangeCallback);
            unregisterEventReceiver();
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            ExceptionUtils.logException(e);
            QYReactLog.e("unregisterReceiver fail", e);
        }
    }

    /**
     * 增加原生通知观察
     *
     * @param nativeAction    原生需要订阅的Action
     * @param promise         订阅完成后 resolve
     */
    @ReactMethod
    public void addNativeNotificationObserver(String nativeAction, Promise promise) {
        // Empty or already observed actions change nothing, but the promise still resolves.
        if (!TextUtils.isEmpty(nativeAction) && !mCustomObserveActions.contains(nativeAction)) {
            mCustomObserveActions.add(nativeAction);
            unregisterEventReceiver();
            registerEventReceiver();
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * RN发送消息给Android原生
     *
     * @param msg      RN全局唯一，原生回调必须带此参数
     * @param promise  全局回调Promise
     * @param readableMap
     */
    @ReactMethod
    public void emit(String msg, ReadableMap readableMap, Promise promise) {
        // The event carries msg as its unique ID, the JS map and the promise, so the handler in
        // ReactEventManager can answer JS through that promise; this method does not settle it.
        ReactEvent event = new ReactEvent(1);
        event.setUniqueID(msg);
        event.setReadableMap(readableMap);
        event.setPromise(promise);
        ReactEventManager.getInstance().emitEvent(event);
    }

    /**
     * RN发送消息给Android原生，通知关闭RN页面
     *
     * @param msg      RN全局唯一，原生回调必须带此参数
     * @param promise  未使用
     */
    @ReactMethod
    public void emitClose(String msg, Promise promise) {
        // msg and promise are not read; only the current activity, if any, is finished.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @ReactMethod
    public void emitHideLoading(String msg, Promise promise) {
        // A loading container hides its own loading view on the UI thread, because React methods
        // are called off the main thread. Other activities get a ReactEvent tagged with msg, which
        // must be non-empty or the promise is rejected.
        final Activity activity = getCurrentActivity();
        if (activity instanceof  ReactLoadingContainer) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactLoadingContainer)activity).hideLoading();
                }
            });
        } else {
            if (TextUtils.isEmpty(msg)) {
                if (promise != null) {
                    promise.reject("emitHideLoading fail", "uniqueID is empty");
                }
                return;
            }
            ReactEvent event = new ReactEvent(6);
            event.setUniqueID(msg);
            ReactEventManager.getInstance().emitEvent(event);
        }
    }

    @ReactMethod
    public void emitRefreshFinish(String msg, Promise promise) {
        // LocalBroadcastManager delivers this only to receivers in this process registered for
        // reactRefreshFinish; msg and promise are not used.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_FINISH));
    }

    @ReactMethod
    public void emitShowLoading(String msg, Promise promise) {
        // Mirrors emitHideLoading: showLoading is called on the UI thread, or else a ReactEvent
        // with a different type value is emitted, and an empty msg is rejected.
        final Activity activity = getCurrentActivity();
        if (activity instanceof ReactLoadingContainer) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactLoadingContainer)activity).showLoading();
                }
            });
        } else {
            if (TextUtils.isEmpty(msg)) {
                if (promise != null) {
                    promise.reject("emitShowLoading fail", "uniqueID is empty");
                }
                return;
            }
            ReactEvent event = new ReactEvent(5);
            event.setUniqueID(msg);
            ReactEventManager.getInstance().emitEvent(event);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Ties receiver teardown to the end of the catalyst instance that the constructor
        // registered against.
        unregisterReceiver();
    }

    /**
     * RN发送原生通知，收听此消息的原生模块可以对消息进行消费
     *  @param nativeAction RN端自定义的原生Action
     * @param readableMap RN端想要传递的JsonObject
     */
    @ReactMethod
    public void postNativeNotification(String nativeAction, ReadableMap readableMap, Promise promise) {
        // 发送原生消息
        if (!TextUtils.isEmpty(nativeAction)) {
            Intent intent = new Intent();
            // Only String-typed entries are copied into extras, so {id: "7", n: 3} sends just id;
            // a null map sends an intent with no extras.
            ReadableMapKeySetIterator iterator = readableMap != null ? readableMap.keySetIterator() : null;
            while (iterator != null && iterator.hasNextKey()) {
                String key = iterator.nextKey();
                if (readableMap.getType(key).equals(ReadableType.String)) {
                    intent.putExtra(key, readableMap.getString(key));
                }
            }
            intent.setAction(nativeAction);
            Activity activity = getCurrentActivity();
            // With no current activity nothing is broadcast, yet the promise below still resolves.
            if(activity != null) {
                activity.sendBroadcast(intent);
            }

            promise.resolve(null);
        } else {
            // An empty action is rejected with an empty code string.
            promise.reject("");
        }
    }

    /**
     * 取消原生通知observer
     * @param nativeAction 原生需要取消订阅的Action
     */
    @ReactMethod
    public void removeNativeNotificationObserver(String nativeAction, Promise promise) {
        // Mirrors addNativeNotificationObserver: the receiver is rebuilt only when a known action
        // is removed, and the promise always resolves.
        if (!TextUtils.isEmpty(nativeAction) && mCustomObserveActions.contains(nativeAction)) {
            mCustomObserveActions.remove(nativeAction);
            unregisterEventReceiver();
            registerEventReceiver();
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    class ReactReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no catalyst instance is active are ignored.
            if (!getReactApplicationContext().hasActiveCatalystInstance()) {
                return;
            }
            if (ACTION_LOGIN.equals(intent.getAction())) {
                sendMessage(EVENT_USER_LOGIN);
            } else if (ACTION_USERINFO_CHANGE.equals(intent.getAction())) {
                sendMessage(EVENT_USERINFO_CHANGE);
            } else if (ACTION_LOGOUT.equals(intent.getAction())) {
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_USER_LOGOUT, Arguments.createMap());
            } else if (ACTION_SKIN_CHANGE.equals(intent.getAction())) {
                // The theme payload comes from the same source as ThemeModule's themeInfo
                // constant.
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("QYThemeChangeEvent", ThemeModule.getCurrentTheme());
            }
        }
    }

    class EventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Custom actions reach JS with the action string itself as the event name.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(intent.getAction(), msgFromBundle(intent.getExtras()));
        }

        /**
         * Each extra is turned into a string with toString, so an int 5 becomes "5" and null stays
         * null; an intent without extras gives an empty map.
         */
        private WritableMap msgFromBundle(Bundle extras) {
            WritableMap writableMap = new WritableNativeMap();
            if (extras == null) {
                return writableMap;
            }
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                Object value = extras.get(key);
                writableMap.putString(key, value != null ? value.toString() : null);
            }
            return writableMap;
        }
    }

    class NetworkChangeCallback extends AbsNetworkChangeCallback {
        @Override
        public void onNetworkChange(boolean networkState) {
            super.onNetworkChange(networkState);
        }

        @Override
        public void onNetworkChange(NetworkStatus networkState) {
            super.onNetworkChange(networkState);
            // OFF maps to "0", WIFI to "1", 2G/3G/4G to "5"/"6"/"7" and OTHER to "-1"; any other
            // status leaves type null, which is sent as a null networkType.
            String type = null;
            try {
                if (networkState == NetworkStatus.OFF) {
                    type = "0";
                } else if (networkState == NetworkStatus.MOBILE_2G) {
                    type = "5";
                } else if (networkState == NetworkStatus.MOBILE_3G) {
                    type = "6";
                } else if (networkState == NetworkStatus.MOBILE_4G) {
                    type = "7";
                } else if (networkState == NetworkStatus.WIFI) {
                    type = "1";
                } else if (networkState == NetworkStatus.OTHER) {
                    type = "-1";
                }
                WritableMap map = new WritableNativeMap();
                map.putString("networkType", type);
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("EventNetworkChanged", map);
            } catch (Exception e) {
                ExceptionUtils.logException(e);
                QYReactLog.e("onNetworkChange error:", e);
            }
        }
    }
}
