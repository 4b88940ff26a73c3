/*
 * Holds the arguments of one carrier authorization so the work can run later on another thread.
 * MobileLoginManager.authorizeAsync posts it through asyncPost, and run hands each captured value
 * unchanged to authorizeBySimType.
 */
package passport.mobile.login;

import android.content.Context;

import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;

import org.velreren.video.module.icommunication.Callback;

class AuthorizeRunnable implements Runnable {

    final MobileLoginManager manager;
    final Context context;
    final int simType;
    final String number;
    final int pingbackType;
    final ThirdLoginContract.Presenter presenter;
    final Callback callback;

    AuthorizeRunnable(MobileLoginManager manager, Context context,
                      int simType, String number,
                      int pingbackType, ThirdLoginContract.Presenter presenter,
                      Callback callback) {
        this.manager = manager;
        this.context = context;
        this.simType = simType;
        this.number = number;
        this.pingbackType = pingbackType;
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Sim types 1, 2 and 3 select a carrier. Any other value is only logged, and the callback
        // is never called.
        manager.authorizeBySimType(context, simType, number, pingbackType, presenter, callback);
    }

}
