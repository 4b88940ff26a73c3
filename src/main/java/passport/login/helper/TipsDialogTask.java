/*
 * Runnable that showTipsDialog2 runs on the activity's UI thread; it shows the client tips dialog
 * with type 2 and the stored message, which is the login-action JSON as a string.
 */
package passport.login.helper;

import android.app.Activity;

import passport.core.PassportApi2;

class TipsDialogTask implements Runnable{
    final PassportLoginTypeHelper helper;
    final Activity activity;
    final String message;

    TipsDialogTask(PassportLoginTypeHelper helper, Activity activity, String message)
    {
        this.helper = helper;
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        PassportApi2.client().showTipsDialog(this.activity, this.message, 2);
    }
}
