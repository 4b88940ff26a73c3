/*
 * Keeps one shared instance, created through a nested holder class on first use, whose init method
 * stores the given Context and then, only when the config returns a non-null account, registers a
 * wallet plugin handler with the finance router and sets the wallet jump delegate. A null context
 * or account shows a toast and returns before that wiring.
 */
package app.colors;

import android.content.Context;
import app.sdk.SdkConfig;
import app.toast.ToastUtils2;
import app.wallet.jump.WalletJumpController;
import app.finance.route.FinanceRouter;
import plugin.dispatch.WalletPluginHandler;
import plugin.impl.PluginLauncher;

public class FinanceSdk {

    public Context context;

    private static class SingletonHolder {
        static final FinanceSdk INSTANCE = new FinanceSdk();
    }

    public static FinanceSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initServices() {
        FinanceRouter.getInstance().addHandler(new WalletPluginHandler());
        WalletJumpController.setJumpDelegate(new PluginLauncher());
    }

    public void init(Context context, SdkConfig config) {
        if (context == null) {
            ToastUtils2.showToast(context, "please init QYFinance first");
            return;
        }
        this.context = context;

        // A null config throws NullPointerException here, after context has already been stored.
        Object account = config.getAccount();
        boolean isAccountNull = account == null;
        if (isAccountNull) {
            ToastUtils2.showToast(context, "please init QYFinance firstly");
            return;
        }

        initServices();
    }

}
