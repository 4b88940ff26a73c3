/*
 * Routes context wrapping, image adaptation and background posting to the adapter supplied by a
 * static provider, which starts as a DefaultContextProvider. The adapter is fetched again on every
 * call. If the provider or its adapter is null, wrapContext returns its input unchanged and the
 * other two calls do nothing.
 */
package org.velreren.context.adapter;

import android.content.Context;
import android.widget.ImageView;

public class ContextProviderMgr {
    /**
     * Starts as a DefaultContextProvider and is not reassigned anywhere in this class.
     */
    private static IContextProvider provider = new DefaultContextProvider();

    private static IContextAdapter getAdapter() {
        if (provider != null) {
            return provider.getAdapter();
        }
        return null;
    }

    public static Context wrapContext(Context ctx) {
        IContextAdapter adapter = getAdapter();
        return adapter == null ? ctx : adapter.wrapContext(ctx);
    }

    public static void adaptImage(ImageView view) {
        IContextAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.adaptImage(view);
        }
    }

    public static void postRunnable(Runnable runnable, String sync) {
        IContextAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.postRunnable(runnable, sync);
        }
    }
}
