/*
 * Holds process-wide push state in static fields: the application context, the configuration, the
 * list of push types to start, the dual channel switch and the negotiated push flag. init must run
 * first, because other classes read the context and config from here and treat a null value as not
 * ready. init also configures PushManager2 and persists the device id and app id. The pushTypes
 * list is cleared only in init and is appended to by PushTaskManager.startPushChannels.
 */
package app.push;

import android.content.Context;

import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import push.channel.PushManager2;
import d.e.r.push.PushParams;
import d.e.r.push.PushRegistrar;

public class PushGlobalState {
    private static List<PushType> pushTypes = new ArrayList<>();
    private static boolean dualChannel = false;
    private static int pushFlag;
    private static Context appContext;
    private static PushParams config;

    public static void init(Context context, PushParams params, boolean debug) {
        // Keeps the application context rather than the caller's, so a short-lived component is
        // not retained. getContext() used below depends on this assignment coming first.
        appContext = context.getApplicationContext();
        config = params;
        PushRegistrar.setDebugMode(debug);
        // The dual channel switch follows the debug flag, and that switch in turn selects the
        // negotiation endpoint.
        setDualChannel(debug);
        // Clearing the list keeps push types added before a repeated init from being started
        // again.
        pushTypes.clear();
        PushManager2.INSTANCE.debuggable(debug);
        PushPrefs.putString3(context, PushPrefs.KEY_IQIYI_DEVICE_ID, config.getDeviceId());
        PushPrefs.putInt3(context, "key_app_id", config.getAppId());


        // Needs config and appContext to be assigned above. toChannelFlag maps app id 1 to 1000
        // and 13 to 1023, and leaves other ids unchanged.
        BasicPushParam basicParams = new BasicPushParam(PushTaskManager.toChannelFlag(getConfig().getAppId()),
                getConfig().getVersion(),
                getConfig().getDeviceId(),
                getContext().getPackageName(),
                getConfig().getAppPackage(),
                getConfig().getPlatform());

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("connector", params.getExtraPayload());
        paramMap.put("api", params.getSession());
        paramMap.put("history", params.getDeviceSecret());
        basicParams.setHostMap(paramMap);

        // PushManager2 is initialised before its permission request setting is applied.
        PushManager2.INSTANCE.init(context, basicParams);
        PushManager2.INSTANCE.setPermissionRequest(getConfig().isSysMsgEnabled(), getConfig().getPushReceiver());
    }


    public static PushParams getConfig() {
        return config;
    }

    public static List<PushType> getPushTypes() {
        return PushGlobalState.pushTypes;
    }

    public static boolean isDualChannel() {
        return PushGlobalState.dualChannel;
    }

    public static void setDualChannel(boolean isDualChannel) {
        PushGlobalState.dualChannel = isDualChannel;
    }

    public static int getPushFlag() {
        return pushFlag;
    }

    public static void setPushFlag(int flag) {
        PushGlobalState.pushFlag = flag;
    }

    public static void negotiatePush() {
        PushTaskManager.getInstance().checkAndNegotiate();
    }

    public static Context getContext() {
        return appContext;
    }
}
