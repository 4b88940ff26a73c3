/*
 * Starts the bank-card activities by explicit component name and passes request values as intent
 * extras. The static callback is shared state: openPay stores the caller's ResultCallback before
 * launching the pay activity, and clearCallback empties it, so only one callback is held at a time
 * and a later openPay replaces an earlier one.
 */
package app.bankcard.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iqiyi.finance.security.bankcard.activities.WBankCardControllerActivity;
import com.iqiyi.finance.security.bankcard.activities.WBankCardListActivity;
import com.iqiyi.finance.security.bankcard.activities.WBankCardPayActivity;
import com.iqiyi.finance.security.bankcard.activities.WPopBankCardListActivity;

import app.pay.callback.ResultCallback;

public class BankCardRouter {
    public static ResultCallback callback;

    public static void clearCallback() {
        BankCardRouter.callback = null;
    }

    /**
     * Class names are read once from the activity classes; each launch pairs one with a package
     * name to build a ComponentName.
     */
    private static final String controllerActivityName = WBankCardControllerActivity.class.getName();
    public static final String popCardListActivityName = WPopBankCardListActivity.class.getName();
    private static final String payActivityName = WBankCardPayActivity.class.getName();
    private static final String cardListActivityName = WBankCardListActivity.class.getName();

    public static void startBindForResult(Fragment fragment, String packageName, String fromPage, String url,
                                          String isSetPwd, String orderCode, String partner,
                                          int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("fromPage", fromPage);
        // The url argument is sent under the "cardId" extra key.
        intent.putExtra("cardId", url);
        intent.putExtra("isSetPwd", isSetPwd);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("partner", partner);

        // Unlike the other launchers, this one takes the package from the caller, not from the
        // current context.
        final ComponentName componentName = new ComponentName(packageName, popCardListActivityName);

        intent.setComponent(componentName);

        // Starting from the fragment sends the result to that fragment's onActivityResult with the
        // given requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openController(Activity activity, int actionId, String data) {
        Intent intent = new Intent();
        final ComponentName componentName = new ComponentName(activity.getPackageName(), controllerActivityName);

        intent.setComponent(componentName);

        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        // OrderPwdLauncher calls this with actionId 1001 and a JSON string as data.
        bundle.putString("data", data);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openPay(Context context, int actionId, ResultCallback callback) {
        // Stored before the activity starts, replacing any callback left from an earlier call.
        BankCardRouter.callback = callback;
        Intent intent = new Intent();
        final ComponentName componentName = new ComponentName(context.getPackageName(), payActivityName);

        intent.setComponent(componentName);

        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openCardList(Context context, String partner) {
        Intent intent = new Intent();
        final ComponentName componentName = new ComponentName(context.getPackageName(), cardListActivityName);

        intent.setComponent(componentName);
        // The partner argument is sent under the "isSetPwd" extra key.
        intent.putExtra("isSetPwd", partner);
        context.startActivity(intent);
    }

}
