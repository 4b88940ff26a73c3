/*
 * Sets up the finance SDK through one shared instance and connects the routing pieces. init keeps
 * the context, then stops with a toast when the context is null or the config has no account.
 * Otherwise it sets the host environment, hands the config to SdkManager and installs the web
 * handler, component manager and logger. It finishes by adding the wallet plugin handler to
 * FinanceRouter and making the plugin launcher the wallet jump delegate.
 */
package app.finance;

import android.content.Context;

import app.router.webview.WebViewRouter;
import app.log.Logger2;
import app.payinfo.PayBaseInfoUtils;
import app.sdk.SdkConfig;
import app.sdk.SdkManager;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.constants.PayHost;
import app.resources.ComponentManager;
import app.finance.route.FinanceRouter;
import app.wallet.jump.WalletJumpController;
import plugin.dispatch.WalletPluginHandler;
import plugin.impl.PluginLauncher;

public class FinanceSdk {

    //数字钱包入口--参数
    public Context context;


    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class SdkHolder {
        static final FinanceSdk instance = new FinanceSdk();
    }

    /**
     * The constructor is public, so other instances can be built, but getInstance always returns
     * the shared holder instance.
     */
    public FinanceSdk() {
    }

    public static FinanceSdk getInstance() {
        return SdkHolder.instance;
    }

    public void init(Context context, SdkConfig sdkParam) {
        if (context == null) {
            ToastUtils2.showToast(context, "please init PaySdk firstly");
            return;
        }
        this.context = context;
        boolean isParamValid = sdkParam.getAccount() != null;
        if (!isParamValid) {
            ToastUtils2.showToast(context, "please init PaySdk firstly");
            return;
        }
        //初始化接口地址
        PayHost.setEnvironment(context, 1);
        SdkManager.getInstance().init(context, sdkParam);

        //初始化跳转管理
        PayBaseInfoUtils.setWebHandler(new WebViewRouter());
        ComponentManager.getInstance().init(this.context);
        Logger2.init();
        // The first getInstance call constructs the router, and that constructor registers the
        // router with ModuleRegistry.
        FinanceRouter.getInstance().addHandler(new WalletPluginHandler());
        WalletJumpController.setJumpDelegate(new PluginLauncher());
    }

}
