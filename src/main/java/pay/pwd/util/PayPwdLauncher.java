/*
 * Starts the pay-password controller activity in the caller's own package with the action as the
 * "actionId" extra. It also keeps one static completion callback that callers set, read and clear.
 * The three start methods differ only in the extra they add.
 */
package pay.pwd.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.pay.callback.CompletionCallback;
import com.iqiyi.finance.security.pay.activities.WPayPwdControllerActivity;
import com.iqiyi.finance.security.pay.activities.WSecuritySettingActivity;

public class PayPwdLauncher {

    /**
     * Static, so the callback stays set across screens until clearCallback runs or setCallback
     * replaces it.
     */
    private static CompletionCallback callback;
    private static final String securityActivityName = WSecuritySettingActivity.class.getName();
    private static final String payPwdActivityName = WPayPwdControllerActivity.class.getName();

    public static CompletionCallback getCallback() {
        return callback;
    }

    public static void clearCallback() {
        callback = null;
    }


    public static void setCallback(CompletionCallback callback) {
        PayPwdLauncher.callback = callback;
    }

    public static void startPayPwd(Context context, int action) {
        Intent intent = new Intent();
        intent.putExtra("actionId", action);
        // The component is built from the context's package name and the controller class name, so
        // the intent targets that activity explicitly.
        intent.setComponent(new ComponentName(context.getPackageName(), payPwdActivityName));
        context.startActivity(intent);
    }

    public static void startPayPwdWithTitle(Context context, int action, int from) {
        Intent intent = new Intent();
        intent.putExtra("actionId", action);
        // Adds an int "from_for_title" extra alongside the action.
        intent.putExtra("from_for_title", from);
        intent.setComponent(new ComponentName(context.getPackageName(), payPwdActivityName));
        context.startActivity(intent);
    }

    public static void startPayPwdFrom(Context context, int action, String from) {
        Intent intent = new Intent();
        intent.putExtra("actionId", action);
        // Adds the source as a String "from" extra rather than an int.
        intent.putExtra("from", from);
        intent.setComponent(new ComponentName(context.getPackageName(), payPwdActivityName));
        context.startActivity(intent);
    }
}
