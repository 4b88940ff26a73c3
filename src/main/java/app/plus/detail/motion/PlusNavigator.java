/*
 * Static entry points that start the Plus screens from a Context. Some build an explicit Intent
 * from an activity class. Others set a ComponentName from a stored class name in the app's own
 * package and pass their parameters as query values on a data URI. Parameters are appended exactly
 * as given, with no encoding. None of these methods returns a result, and openDetail catches and
 * logs exceptions from its own parsing and launch.
 */
package app.plus.detail.motion;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.sdk.AppConstants2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.finance.route.RouteUtils;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.finance.smallchange.plus.activity.InterestHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusAuthenticateActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusDetailActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusUploadIDCardActivity;
import com.iqiyi.finance.smallchange.plus.activity.ProfitHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.RechargeAndWithdrawActivity;
import com.iqiyi.finance.smallchange.plus.activity.WPlusActivity;
import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plus 相关页面的路由快捷方式
 */

public class PlusNavigator {

    /**
     * The class names are read once, when the class loads. ComponentName pairs them with
     * context.getPackageName(), so the activities must be registered under the app's package.
     */
    private static final String homeActivityName = WPlusHomeActivity.class.getName();
    private static final String wPlusActivityName = WPlusActivity.class.getName();
    private static final String authenticateActivityName = PlusAuthenticateActivity.class.getName();
    private static final String rechargeActivityName = RechargeAndWithdrawActivity.class.getName();
    private static final String profitActivityName = ProfitHomeActivity.class.getName();
    private static final String interestActivityName = InterestHomeActivity.class.getName();

    /**
     * part 1: 直接启动相应页面
     */
    public static void openHome(Context context, String fc) {
        context.startActivity(WPlusHomeActivity.createIntent(context, fc));
    }

    public static void openInterest(Context context, String fc) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), interestActivityName));
        // fc is appended raw. For fc abc the query ends with page=interest&type=&v_fc=abc, with
        // type left empty.
        intent.setData(Uri.parse("iqiyi://mobile/plus?page=interest&type=&v_fc=" + fc));
        context.startActivity(intent);
    }

    public static void openHomeDefault(Context context, String fc) {
        openHome(context, fc);
    }

    public static void openDetail(Context context, String fc) {
        // Reads the initParams entry of the params parsed from fc. When that entry is absent or
        // empty, nothing is started.
        String initParams = RouteUtils.parsePluginParams(fc).dynamicParamsMap.get("initParams");
        if (!TextUtils.isEmpty(initParams)) {
            try {
                JSONObject jsonObject = new JSONObject(initParams);
                // optInt yields 0 when tabIndex is missing or not a number. For initParams of
                // {"tabIndex":2} the extra is 2.
                int tabIndex = jsonObject.optInt("tabIndex");

                Intent i = new Intent(context, PlusDetailActivity.class);
                i.putExtra("plus_detail_subject", tabIndex);
                context.startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openProfit(Context context, String fc) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), profitActivityName));
        intent.setData(Uri.parse("iqiyi://mobile/plus?page=profit&type=&v_fc=" + fc));
        context.startActivity(intent);
    }


    /**
     * part2 从 Plus 自身其他页面启动到相应页面
     */

    public static void openHomeCleared(Context context) {
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing home instance and
        // hands that instance this intent through onNewIntent instead of creating a new one. If no
        // instance exists, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                .FLAG_ACTIVITY_SINGLE_TOP);
        intent.setComponent(new ComponentName(context.getPackageName(), homeActivityName));
        context.startActivity(intent);
    }

    public static void openAuthenticate(Context context, String fc, String jumpTo) {
        Intent authIntent = new Intent();
        authIntent.setComponent(new ComponentName(context.getPackageName(), authenticateActivityName));
        // jumpTo is passed as text, so jumpTo 1 with fc abc gives v_fc=abc&jumptocardinfo=1.
        authIntent.setData(Uri.parse("iqiyi://mobile/plus?v_fc=" + fc + "&jumptocardinfo=" + jumpTo));
        context.startActivity(authIntent);
    }

    public static void openRecharge(Context context, int type, String fc, String prod, String
            statisticsPageSource) {
        Intent rechargeIntent = new Intent();
        rechargeIntent.setComponent(new ComponentName(context.getPackageName(),
                rechargeActivityName));
        // Example: type 1, fc a, prod b and source c give
        // page=recharge&type=1&v_fc=a&prod=b&statisticsPageSource=c.
        rechargeIntent.setData(Uri.parse("iqiyi://mobile/plus?page=recharge&type=" + String.valueOf
                (type)
                + "&v_fc=" + fc + "&prod=" + prod + "&statisticsPageSource=" +
                statisticsPageSource));
        context.startActivity(rechargeIntent);
    }

    public static void openUploadIdCard(Context context, String enterCode, String enterType, String
            ocrDosc,
                                        ArrayList<UploadIDCardProtocolModel>
                                                info, String protocolDesc) {
        Intent intent = new Intent(context, PlusUploadIDCardActivity.class);
        // An empty enterCode falls back to AppConstants2.label.
        intent.putExtra("v_fc", BaseCoreUtil.isEmpty(enterCode) ?
                AppConstants2.label : enterCode);
        intent.putExtra("UPLOAD_IDCARD_ENTER_type", enterType);
        // Optional extras are added only when present, so the target sees them as absent rather
        // than empty.
        if (!TextUtils.isEmpty(ocrDosc)) {
            intent.putExtra("UPLOAD_IDCARD_OCR_DESC", ocrDosc);
        }
        if (!TextUtils.isEmpty(protocolDesc)) {
            intent.putExtra("UPLOAD_IDCARD_PROTOCOLS_DESC", protocolDesc);
        }
        // The list is passed as a Parcelable list, which the typed parameter allows.
        if (info != null) {
            intent.putParcelableArrayListExtra("UPLOAD_IDCARD_OCR_PROTOCOL", info);
        }
        context.startActivity(intent);
    }
}
