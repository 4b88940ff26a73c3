/*
 * Success handler for a logout request sent through the communication module. It closes the page's
 * activity, sets the login-flow markers to "wd_settings" and "settings_logout", and sends
 * PassportExBean 201 back through the same communication object.
 */
package account.security.ui;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;

class LogoutCallback extends Callback<Object> {
    final AccountSafetyFragment page;
    final ICommunication communication;

    LogoutCallback(AccountSafetyFragment page, ICommunication communication) {
        this.page = page;
        this.communication = communication;
    }

    @Override
    public void onSuccess(Object data) {
        // Finishing the activity first is fine here, because the markers and the module call that
        // follow do not use it.
        page.activity.finish();
        LoginFlow.get().setS2("wd_settings");
        LoginFlow.get().setS4("settings_logout");
        communication.sendDataToModule(PassportExBean.obtain(201));
    }
}
