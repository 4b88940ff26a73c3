/*
 * Resets LoginManager2's callbacks on the running thread, then posts DelayedSuccessNotifier to the
 * UI handler to post the login state with keepSession.
 */
package passport.login;

import app.util.CommonUtils2;

class LogoutTask implements Runnable {
    final LoginManager2 loginManager;
    final boolean keepSession;

    LogoutTask(LoginManager2 loginManager, boolean keepSession) {
        this.loginManager = loginManager;
        this.keepSession = keepSession;
    }

    @Override
    public void run() {
        loginManager.resetCallbacks();
        CommonUtils2.sUIHandler.post(new DelayedSuccessNotifier(this));
    }
}
