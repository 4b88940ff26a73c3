/*
 * Adapter that FinanceRouter's constructor registers with ModuleRegistry, so ModuleLauncher
 * launches reach FinanceRouter.route.
 */
package app.finance.route;

import android.content.Context;

import app.module.registry.ModuleLauncher;

import java.lang.ref.WeakReference;

class RouterCallback implements ModuleLauncher {
    final FinanceRouter router;

    RouterCallback(FinanceRouter router) {
        this.router = router;
    }

    //直接在路由调起
    @Override
    public void launch(Context context, String jsonString) {
        // The reference is read straight after it is made while context is still held strongly, so
        // forwarding is skipped only for a null context.
        WeakReference weakReference = new WeakReference(context);
        Object object = weakReference.get();
        if (object != null) {
            FinanceRouter.getInstance().route(context, jsonString);
        }
    }
}
