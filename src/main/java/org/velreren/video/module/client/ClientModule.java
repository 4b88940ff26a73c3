package org.velreren.video.module.client;

import org.velreren.android.pingback.Pingback;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

/**
 * The client module (ModuleManager.getClientModule). The web container reports a page opened from
 * an outside link to it (CommonWebView.handleThirdPartLaunchStat): 173, the outside launch the
 * login's init is asked for, and 1092, the launching link. Each report goes out as a pingback
 * that carries the report's fields.
 */
public class ClientModule extends BaseCommunication<ClientExBean> {

    private static final String LAUNCH_PINGBACK_URL = "http://msg.stats.example/v5/alt/act";

    private static final ClientModule INSTANCE = new ClientModule();

    public static ClientModule get() {
        return INSTANCE;
    }

    @Override
    public String getModuleName() {
        return "client";
    }

    @Override
    public <V> void sendDataToModule(ClientExBean bean, Callback<V> callback) {
        int action = bean.getAction();
        if (action != 173 && action != 1092) {
            return;
        }
        Pingback pingback = Pingback.obtainNow().setUrl(LAUNCH_PINGBACK_URL).addParam("t", String.valueOf(action));
        for (String key : bean.extras.keySet()) {
            pingback.addParam(key, String.valueOf(bean.extras.get(key)));
        }
        pingback.send();
    }
}
