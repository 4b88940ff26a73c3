/*
 * A static front for an IContextDataFetcher that starts as DefaultContextDataFetcher and can be
 * swapped with setProxyFetcher. Each call forwards to the current fetcher. If the fetcher is set
 * to null, getBaseLineContext returns its argument, registerActivityCallbacks registers directly
 * on the application, and loadImage and postJob do nothing.
 */
package org.velreren.context.adapter;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public class ContextDataFetcher {
    @Nullable
    private static IContextDataFetcher fetcher = new DefaultContextDataFetcher();

    /**
     * The replacement applies process-wide to every later call; null selects the fallbacks above.
     */
    public static void setProxyFetcher(IContextDataFetcher fetcher) {
        ContextDataFetcher.fetcher = fetcher;
    }

    public static Context getBaseLineContext(Context context) {
        return fetcher != null ? fetcher.getBaseLineContext(context) : context;
    }

    public static void loadImage(ImageView view) {
        if (fetcher != null)
            fetcher.loadImage(view);
    }

    public static void registerActivityCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        if (fetcher != null) {
            fetcher.registerActivityCallbacks(application, callbacks);
        } else {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void postJob(Runnable runnable, String tag) {
        if (fetcher != null)
            fetcher.postJob(runnable, tag);
    }


}
