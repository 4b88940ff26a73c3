/*
 * Opens the plus-module screens by building Intents for the caller's Context. Most methods target
 * an activity by class name inside the caller's own package and pass their arguments as query
 * parameters of a fixed plus URI. Others pass values as extras instead. toPlusDetailPage reads a
 * JSON tab index from parsed bizInfo before it opens anything.
 */
package com.iqiyi.finance.smallchange.plus.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.CommonBusinessConstants;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.finance.smallchange.plus.activity.InterestHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusAuthenticateActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusDetailActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusUploadIDCardActivity;
import com.iqiyi.finance.smallchange.plus.activity.ProfitHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.RechargeAndWithdrawActivity;
import com.iqiyi.finance.smallchange.plus.activity.WPlusActivity;
import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;
import com.iqiyi.pay.biz.FinanceRegisteredUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlusJumpUtil {
    /**
     * Names come from the classes themselves, so the ComponentNames below follow any rename of
     * those activities.
     */
    private static final String homeActivityName = WPlusHomeActivity.class.getName();
    private static final String wPlusActivityName = WPlusActivity.class.getName();
    private static final String authenticateActivityName = PlusAuthenticateActivity.class.getName();
    private static final String rechargeActivityName = RechargeAndWithdrawActivity.class.getName();
    private static final String profitActivityName = ProfitHomeActivity.class.getName();
    private static final String interestActivityName = InterestHomeActivity.class.getName();


    public static void toHomePage(Context context, String vfc) {

        context.startActivity(WPlusHomeActivity.createIntent(context, vfc));
    }


    /**
     * If the home activity is already in the task, CLEAR_TOP finishes the activities above it and
     * SINGLE_TOP delivers this intent to the existing instance instead of creating a new one.
     */
    public static void returnHomePage(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // ComponentName resolves the class inside the caller's package, so the activity must be
        // declared in that same package's manifest.
        intent.setComponent(new ComponentName(context.getPackageName(), homeActivityName));
        context.startActivity(intent);
    }

    public static void toUpgradePage(Context context, String v_fc, String isOpenCert) {

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), wPlusActivityName));
        // Values are joined into the query with no encoding; a null v_fc or isOpenCert is appended
        // as the text null.
        intent.setData(Uri.parse("iqiyi://mobile/plus" + "?page=upgrade&v_fc=" + v_fc + "&jumptocardinfo=" + isOpenCert));
        context.startActivity(intent);
    }

    /**
     * 新版认证页面
     */
    public static void toNewUpgradePage(Context context,
                                        String v_fc,
                                        String isOpenCert
    ) {

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), authenticateActivityName));
        // Unlike toUpgradePage, this URI has no page parameter and targets the authenticate
        // activity.
        intent.setData(Uri.parse("iqiyi://mobile/plus" + "?" + "v_fc=" + v_fc + "&jumptocardinfo=" + isOpenCert));
        context.startActivity(intent);
    }

    public static void toRechargePage(Context context, int type, String vfc) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), wPlusActivityName));
        // type becomes its decimal text, for example type 1 gives
        // "?page=recharge&type=1&v_fc=...".
        intent.setData(Uri.parse("iqiyi://mobile/plus" +
                "?page=recharge&" +
                "type=" + String.valueOf(type) +
                "&v_fc=" + vfc));
        context.startActivity(intent);
    }

    public static void toProfitPage(Context context, String vfc) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), profitActivityName));
        // type is always sent with an empty value for this page.
        intent.setData(Uri.parse("iqiyi://mobile/plus" +
                "?page=profit&" +
                "type=&" +
                "v_fc=" + vfc));
        context.startActivity(intent);
    }

    public static void toInterestPage(Context context, String vfc) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), interestActivityName));
        intent.setData(Uri.parse("iqiyi://mobile/plus" +
                "?page=interest&" +
                "type=&" +
                "v_fc=" + vfc));
        context.startActivity(intent);
    }


    /**
     * 新版充提
     */
    public static void toRechargeAndWithdrawPage(Context context,
                                                 int type,
                                                 String vfc,
                                                 String bankcardNum,
                                                 String statisticsPageSource
    ) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), rechargeActivityName));
        // bankcardNum is sent under the query key prod.
        intent.setData(Uri.parse("iqiyi://mobile/plus" +
                "?page=recharge&" +
                "type=" + String.valueOf(type) +
                "&v_fc=" + vfc +
                "&prod=" + bankcardNum +
                "&statisticsPageSource=" + statisticsPageSource));
        context.startActivity(intent);
    }


    public static void toMyChargePlusPage(Context context, String v_fc) {
        // Goes straight to toHomePage with the same v_fc.
        toHomePage(context, v_fc);
    }

    public static void toMyChargePlusPage(Context context) {
        // Calls the two-argument version with an empty v_fc.
        toMyChargePlusPage(context, "");
    }

    public static void toUploadIDCardPage(Context context,
                                          String vFc,
                                          String enterType,
                                          String ocrDesc,
                                          ArrayList<UploadIDCardProtocolModel> protocolText,
                                          String protocolsDesc
    ) {
        Intent intent = new Intent(context, PlusUploadIDCardActivity.class);
        // An empty vFc is replaced with CommonBusinessConstants.V_FC, so the extra is always set.
        intent.putExtra("v_fc", BaseCoreUtil.isEmpty(vFc) ? CommonBusinessConstants.V_FC : vFc);
        intent.putExtra("UPLOAD_IDCARD_ENTER_type", enterType);

        // The OCR text, the protocols text and the protocol list are only added when present, so
        // the receiver sees these extras as missing rather than empty.
        if (!TextUtils.isEmpty(ocrDesc)) {
            intent.putExtra("UPLOAD_IDCARD_OCR_DESC", ocrDesc);
        }

        if (!TextUtils.isEmpty(protocolsDesc)) {
            intent.putExtra("UPLOAD_IDCARD_PROTOCOLS_DESC", protocolsDesc);
        }

        if (protocolText != null) {
            intent.putParcelableArrayListExtra("UPLOAD_IDCARD_OCR_PROTOCOL", protocolText);
        }
        context.startActivity(intent);
    }

    public static void toPlusDetailPage(Context context, String bizInfo) {
        // This parse sits outside the try block, so an exception thrown here reaches the caller.
        // If initParams is empty, no activity is started.
        String initParams = FinanceRegisteredUtils.parseQYReactBizInfo(bizInfo).bizDynamicParams.get("initParams");
        if (!TextUtils.isEmpty(initParams)) {
            try {
                JSONObject params = new JSONObject(initParams);
                // optInt returns 0 when tabIndex is absent or not a number; for example
                // {"tabIndex":2} sends 2 as plus_detail_subject.
                int tabIndex = params.optInt("tabIndex");
                Intent intent = new Intent(context, PlusDetailActivity.class);
                intent.putExtra("plus_detail_subject", tabIndex);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
