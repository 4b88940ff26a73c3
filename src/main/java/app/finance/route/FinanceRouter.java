/*
 * Dispatches JSON route requests to wallet pages. route parses the string with RouteUtils, sends
 * the wallet plugin name to routeToWallet and sends every other plugin name to the register page.
 * routeToWallet acts only on biz id "104" and picks a page by sub id. It passes unknown sub ids to
 * the handlers added through addHandler. The singleton registers a RouterCallback with
 * ModuleRegistry when it is first built, so ModuleLauncher launches come back into route.
 */
package app.finance.route;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.finance.FinanceSdk;
import app.log.Logger2;
import app.module.registry.ModuleLauncher;
import app.module.registry.ModuleRegistry;
import app.payinfo.PayBaseInfoUtils;
import app.wallet.jump.WalletJumpController;
import wallet.lock.presenter.QueryLockPresenter;

import java.util.ArrayList;
import java.util.List;

public class FinanceRouter implements RouteHandler {
    /**
     * Runs once, through RouterHolder, so the callback is registered only once.
     */
    private FinanceRouter() {
        //Register self to ModuleRegistry
        ModuleRegistry.register(ModuleLauncher.class, new RouterCallback(this));
    }

    public static FinanceRouter getInstance() {
        return RouterHolder.INSTANCE;
    }

    /**
     * Replaced on each sub id "7" request and keeps the latest presenter.
     */
    private QueryLockPresenter gestureManager;
    /**
     * Created on the first addHandler call. While it is null, unknown sub ids reach no one.
     */
    private List<RouteHandler> handlers;

    public static class RouterHolder {
        public static final FinanceRouter INSTANCE = new FinanceRouter();
    }


    //1.路由入口
    @Override
    public void route(Context context, String url) {
        // A null or empty string is logged and ignored.
        if (TextUtils.isEmpty(url)) {
            Logger2.e("FinanceRegisteredTask", "registered url error");
            return;
        }
        RouteUtils.BizRequest request;
        try {
            // A null request makes getPluginName return "error", which falls to the default branch
            // and opens the register page with that name.
            request = RouteUtils.parseBizRequest(url);
            String pluginName = RouteUtils.getPluginName(request);
            switch (pluginName) {
                case "qiyiwallet":
                    routeToWallet(context, request, url);
                    break;
                default:
                    PayBaseInfoUtils.toRegisterPage(context, url, pluginName);
                    break;
            }
        } catch (Exception e) {
            // Catches any exception from parsing or dispatch, including the RuntimeException that
            // parseBizRequest throws in debug builds, and only logs it.
            Logger2.e("FinanceRegisteredTask", "plugin_name error");
            return;
        }
    }

    //2.扩展路由
    public void addHandler(RouteHandler httpExecutor) {
        // Handlers are kept in the order added, and a duplicate is called once for each time it
        // was added.
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
        handlers.add(httpExecutor);
    }

    //3.支付路由入口
    private void routeToWallet(Context context, RouteUtils.BizRequest request, String jsonString) {
        Logger2.i("FinanceRegisteredTask", "toWallet");
        String bizId = RouteUtils.getBizId(request);
        Logger2.i("FinanceRegisteredTask", "bizId: " + bizId);
        // Any other biz id, including the "error" from a null request, does nothing.
        if ("104".equals(bizId)) {
            // Falls back to the context stored by FinanceSdk.init, which stays null until init has
            // been called with a non-null context.
            if (context == null) {
                context = FinanceSdk.getInstance().context;
            }
            String bizSubId = RouteUtils.getBizSubId(request);
            if ("5".equals(bizSubId)) {
                Logger2.i("FinanceRegisteredTask", "toLoan ");
                openLoan(context, request);
            } else if ("3".equals(bizSubId)) {
                Logger2.i("FinanceRegisteredTask", "toCreditCardPage");
                openCreditCard(context, request);
            } else if ("4".equals(bizSubId)) {
                Logger2.i("FinanceRegisteredTask", "toMyBankCard");
                openBankCard(context, request);
            } else if ("6".equals(bizSubId)) {
                Logger2.i("FinanceRegisteredTask", "toSecurityGestureLockVerifyPage");
                Log.d("FinanceRegisteredTask", "toSecurityGestureLockVerifyPage");
                openGestureLock(context, request);
            } else if ("7".equals(bizSubId)) {
                Log.d("FinanceRegisteredTask", "GESTURE_QUERY_GESTURE_PAGE");
                // Sub id "7" uses neither the context nor the params; it only starts a lock query.
                gestureManager = new QueryLockPresenter();
                gestureManager.queryLock();
            } else {
                // Every handler receives the original JSON string, not the parsed request.
                if (handlers != null && handlers.size() > 0) {
                    for (RouteHandler handler : handlers) {
                        handler.route(context, jsonString);
                    }
                }
            }
        }
    }

    private void openLoan(Context context, RouteUtils.BizRequest request) {
        String bizParams = RouteUtils.getBizParams(request);
        // For bizParams "entryPointId=abc&x=1" this gives "abc". A missing key gives "".
        String entryPoint_id = RouteUtils.getQueryValue(bizParams, "entryPointId");
        Logger2.i("FinanceRegisteredTask", "toLoan entry_point: " + entryPoint_id);
        WalletJumpController.toLoanPage(context, entryPoint_id);
    }

    private void openCreditCard(Context context, RouteUtils.BizRequest request) {
        String bizParams = RouteUtils.getBizParams(request);
        String url = RouteUtils.getQueryValue(bizParams, "url");
        WalletJumpController.toWalletPage(context, url);
    }

    private void openBankCard(Context context, RouteUtils.BizRequest request) {
        String bizParams = RouteUtils.getBizParams(request);
        String has_set_pwd = RouteUtils.getQueryValue(bizParams, "hasSetPwd");
        WalletJumpController.toMyBankCardPage(context, has_set_pwd);
    }

    private void openGestureLock(Context context, RouteUtils.BizRequest request) {
        String bizParams = RouteUtils.getBizParams(request);

    }

}
