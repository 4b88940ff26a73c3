/*
 * Routes a JSON request string to a wallet screen. route parses the string with BizParamsParser,
 * then dispatchByType acts only on biz id "104" and picks a screen by sub id; other ids and
 * unknown sub ids do nothing. openWithPlugin stores a non-empty v_fc in the shared
 * AppConstants2.label. openIdCardUpload falls back to that label when its own v_fc is empty, so an
 * earlier sub id "2" request can supply the value for a later sub id "20" request.
 */
package plugin.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import app.finance.route.RouteHandler;
import app.log.Logger2;
import app.nav.ActivityNavigator;
import app.plus.detail.motion.PlusNavigator;
import app.finance.FinanceSdk;
import app.sdk.AppConstants2;
import app.push.StringUtils2;

import java.util.ArrayList;

public class WalletPluginHandler implements RouteHandler {

    private final String tag = WalletPluginHandler.class.getName();

    /**
     * Reads the upload screen's settings from the nested query string. ocrProtocol must be a JSON
     * array, and each element is mapped to an UploadIDCardProtocolModel. Text that is not a JSON
     * array throws, which route catches, so no screen opens; an absent ocrProtocol gives an empty
     * list.
     */
    private void openIdCardUpload(Context context, BizParamsParser.BizRequest request) {
        String params = BizParamsParser.getBizParams(request);
        String v_fc = BizParamsParser.getQueryParam(params, "v_fc");
        v_fc = StringUtils2.isEmpty(v_fc) ? AppConstants2.label : v_fc;
        String enter_type = BizParamsParser.getQueryParam(params, "enter_type");
        String ocrDesc = BizParamsParser.getQueryParam(params, "ocrDesc");
        String protocolDesc = BizParamsParser.getQueryParam(params, "protocolDesc");
        String ocrProtocol = BizParamsParser.getQueryParam(params, "ocrProtocol");
        ArrayList<UploadIDCardProtocolModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ocrProtocol)) {
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(ocrProtocol).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement o : array) {
                list.add(gson.fromJson(o, UploadIDCardProtocolModel.class));
            }
        }

        PlusNavigator.openUploadIdCard(context, v_fc, enter_type, ocrDesc, list, protocolDesc);
    }

    private void openOcrCard(Context context, BizParamsParser.BizRequest request) {
        String params = BizParamsParser.getBizParams(request);
        String v_fc = BizParamsParser.getQueryParam(params, "v_fc");
        PlusNavigator.openRecharge(context, 1, v_fc, "1", "");
    }

    /**
     * A null request reads as biz id "error", so it falls through. A null context is replaced by
     * the SDK's context only for "104" requests.
     */
    private void dispatchByType(Context context, BizParamsParser.BizRequest request) {
        String bizId = BizParamsParser.getBizId(request);
        if ("104".equals(bizId)) {
            if (context == null) {
                context = FinanceSdk.getInstance().context;
            }
            String bizSubId = BizParamsParser.getBizSubId(request);
            if ("1".equals(bizSubId)) {
                openWalletHome(context, request);
            } else if ("2".equals(bizSubId)) {
                openWithPlugin(context, request);
            } else if ("19".equals(bizSubId)) {
                openOcrCard(context, request);
            } else if ("20".equals(bizSubId)) {
                openIdCardUpload(context, request);
            }
        }
    }

    private void openWithPlugin(Context context, BizParamsParser.BizRequest request) {
        String params = BizParamsParser.getBizParams(request);
        String v_fc = BizParamsParser.getQueryParam(params, "v_fc");
        if (!StringUtils2.isEmpty(v_fc)) {
            AppConstants2.label = v_fc;
        }
        PlusNavigator.openHomeDefault(context, v_fc);
    }

    /**
     * Logs any exception from parsing or opening a screen with a fixed message and swallows it,
     * including the debug-build RuntimeException from parseRequest.
     */
    @Override
    public void route(Context context, String url) {
        try {
            BizParamsParser.BizRequest request = BizParamsParser.parseRequest(url);
            dispatchByType(context, request);
        } catch (Exception e) {
            Logger2.error(tag, "plugin_name error");
        }
    }

    /**
     * Ignores the request and always opens the balance screen.
     */
    private void openWalletHome(Context context, BizParamsParser.BizRequest request) {
        ActivityNavigator.openBalance(context);
    }

}
