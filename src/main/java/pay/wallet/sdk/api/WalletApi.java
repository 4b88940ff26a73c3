package pay.wallet.sdk.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The wallet's entry for the host app: opens the wallet home (WPlusHomeActivity) by its component
 * name, with the extras WPlusHomeActivity.createIntent gives it.
 */
public class WalletApi {

    private static final String HOME_ACTIVITY = "com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity";

    public static void openWallet(Context context, String fcToken) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), HOME_ACTIVITY));
        intent.putExtra("v_fc", fcToken);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
