/*
 * Starts screens by an explicit ComponentName built from a package name and an activity's fully
 * qualified class name. Balance and controller launches use the calling Context's own package. The
 * password popup takes its package from the caller and is started from a Fragment, so its result
 * returns to that fragment. Controller launches carry an int action id and a String payload as
 * extras.
 */
package app.nav;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.iqiyi.finance.smallchange.oldsmallchange.activities.WBalanceActivity;
import com.iqiyi.finance.smallchange.oldsmallchange.activities.WBalanceControllerActivity;
import com.iqiyi.finance.smallchange.oldsmallchange.activities.WPopVerifyPwdActivity;

import org.json.JSONObject;

import app.log.Logger2;

public class ActivityNavigator {

    /**
     * Each class name is read once when this class loads, then paired with a package name to form
     * the launch target.
     */
    private static final String balanceControllerActivity
            = WBalanceControllerActivity.class.getName();
    public static final String popVerifyPwdActivity
            = WPopVerifyPwdActivity.class.getName();
    private static final String balanceActivity
            = WBalanceActivity.class.getName();

    public static void openBalance(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), balanceActivity));
        context.startActivity(intent);
    }

    /**
     * The extras keys are "actionId" and "data"; the target screen receives exactly these names.
     */
    public static void openControllerWithData(Context context, int actionId, String data) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), balanceControllerActivity));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * orderCode and fee are added only when non-empty, so null or "" leaves the key out. fromPage,
     * cardId and isPwdSet are always added, even when null. The result comes back to this fragment
     * under requestCode.
     */
    public static void openPopVerifyPwdForResult(Fragment fragment,
                                                 String packageName,
                                                 String fromPage,
                                                 String cardId,
                                                 String orderCode,
                                                 String fee,
                                                 String isPwdSet,
                                                 int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, popVerifyPwdActivity));
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", fromPage);
        bundle.putString("cardId", cardId);
        if (!TextUtils.isEmpty(orderCode))
            bundle.putString("orderCode", orderCode);
        if (!TextUtils.isEmpty(fee))
            bundle.putString("fee", fee);
        bundle.putString("is_wallet_pwd_set", isPwdSet);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the flag in JSON, so true becomes {"is_wallet_pwd_set":true}, and opens the controller
     * with action id 1001.
     */
    public static void openControllerWithPwdFlag(Context context, boolean isPwdSet) {
        try {
            JSONObject object = new JSONObject();
            object.put("is_wallet_pwd_set", isPwdSet);
            openControllerWithData(context, 1001, object.toString());
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
