/*
 * Turns a JSON plugin-data string into a wallet page launch. initRegisteredData parses it with
 * WalletPlusRegisteredUtils.parse, and dispatch drops anything whose biz id is not the wallet's,
 * then picks a page by sub-id. Each page method pulls values such as v_fc out of the
 * ampersand-separated biz_params before calling the jump utilities. The static
 * CommonBusinessConstants.V_FC is shared between pages: the change page stores a non-empty v_fc
 * there, and the ID-card page falls back to it.
 */
package com.iqiyi.finance.smallchange.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iqiyi.basefinance.api.CommonBusinessConstants;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.pay.QYFinanceManager;
import com.iqiyi.pay.biz.IFinanceBizRegisterInterceptor;

import java.util.ArrayList;

public class WalletPlusRegisteredInterceptor implements IFinanceBizRegisterInterceptor {

    private final String tag = WalletPlusRegisteredInterceptor.class.getName();

    @Override
    public void initRegisteredData(Context context, String pluginData) {
        // Any exception from parsing or dispatching is caught here and only logged, so no page
        // opens. This includes the RuntimeException that parse throws in debug builds and JSON
        // errors from the ID-card page.
        try {
            dispatch(context, WalletPlusRegisteredUtils.parse(pluginData));
        } catch (Exception e) {
            DbLog.e(tag, "plugin_name error");
        }
    }

    /**
     * 根据不同的业务id和业务参数进行不同的页面跳转
     */
    private void dispatch(Context context, WalletPlusRegisteredUtils.RegBean bean) {
        // A null bean yields "error" from getBizId, so unparseable data stops at this check.
        String bizId = WalletPlusRegisteredUtils.getBizId(bean);
        if (!WalletPlusRegisteredConstants.WALLET_BIZ_ID.equals(bizId)) {
            //不是钱包的业务id,直接屏蔽
            return;
        }
        // A null context falls back to the context stored by QYFinanceManager.
        if (context == null) {
            context = QYFinanceManager.getInstance().mContext;
        }
        String bizSubId = WalletPlusRegisteredUtils.getBizSubId(bean);
        // Sub-ids outside the four known values open nothing.
        if (WalletPlusRegisteredConstants.OLD_WALLET_SUBID.equals(bizSubId)) {
            //余额页
            toMyBalancePage(context, bean);
        } else if (WalletPlusRegisteredConstants.WALLET_SUBID.equals(bizSubId)) {
            //零钱页
            toMyChargePage(context, bean);
        } else if (WalletPlusRegisteredConstants.PROFIT_RECHARGE_PAGE.equals(bizSubId)) {
            //收益页充值
            toRechargePage(context, bean);
        } else if (WalletPlusRegisteredConstants.PLUS_UPLOADIDCARD_PAGE.equals(bizSubId)) {
            toUploadIdCardPage(context, bean);
        }
    }


    /**
     * 跳转到充值页
     */
    private void toRechargePage(Context context, WalletPlusRegisteredUtils.RegBean bean) {
        String rBizParams = WalletPlusRegisteredUtils.getBizParams(bean);
        String v_fc = WalletPlusRegisteredUtils.getBizParamByKey(rBizParams, "v_fc");
        // v_fc is passed as read; when the key is absent it is an empty string, not null.
        PlusJumpUtil.toRechargeAndWithdrawPage(context, 1, v_fc, "1", "");
    }

    private void toMyBalancePage(Context context, WalletPlusRegisteredUtils.RegBean bean) {
        WBalanceJumpUtil.toMyBalancePage(context);
    }

    /**
     * 零钱页的跳转
     */
    private void toMyChargePage(Context context, WalletPlusRegisteredUtils.RegBean bean) {
        String rBizParams = WalletPlusRegisteredUtils.getBizParams(bean);
        String v_fc = WalletPlusRegisteredUtils.getBizParamByKey(rBizParams, "v_fc");
        // Stores a non-empty v_fc globally so later pages can reuse it; the page itself still gets
        // the possibly empty value.
        if (!BaseCoreUtil.isEmpty(v_fc)) {
            CommonBusinessConstants.V_FC = v_fc;
        }
        PlusJumpUtil.toMyChargePlusPage(context, v_fc);
    }

    /**
     * 上传身份证
     */
    private void toUploadIdCardPage(Context context, WalletPlusRegisteredUtils.RegBean bean) {
        String rBizParams = WalletPlusRegisteredUtils.getBizParams(bean);
        String v_fc = WalletPlusRegisteredUtils.getBizParamByKey(rBizParams, "v_fc");
        // Falls back to the last v_fc stored by the change page, if any.
        if (BaseCoreUtil.isEmpty(v_fc)) {
            v_fc = CommonBusinessConstants.V_FC;
        }
        String enterIntent = WalletPlusRegisteredUtils.getBizParamByKey(rBizParams, "enter_type");
        String ocrDesc = WalletPlusRegisteredUtils.getBizParamByKey(rBizParams, "ocrDesc");
        String protocolDesc = WalletPlusRegisteredUtils.getBizParamByKey(rBizParams, "protocolDesc");
        String ocrProtocolJson = WalletPlusRegisteredUtils.getBizParamByKey(rBizParams, "ocrProtocol");
        ArrayList<UploadIDCardProtocolModel> upLoadIDCardProtocolModels = new ArrayList<>();
        // ocrProtocol must hold a JSON array, and each element becomes one
        // UploadIDCardProtocolModel. A missing key leaves the list empty. A non-array value
        // throws, which initRegisteredData catches, so no page opens.
        if (!TextUtils.isEmpty(ocrProtocolJson)) {
            JsonParser jp = new JsonParser();
            JsonArray jsonArray = jp.parse(ocrProtocolJson).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement je : jsonArray) {
                upLoadIDCardProtocolModels.add(gson.fromJson(je, UploadIDCardProtocolModel.class));
            }
        }

        PlusJumpUtil.toUploadIDCardPage(context, v_fc, enterIntent, ocrDesc, upLoadIDCardProtocolModels, protocolDesc);
    }
}
