package org.velreren.net.httpengine;

import android.content.Context;

import org.velreren.net.HttpManager;

/**
 * Used to create HttpStack, user can use own http stack impls, such as OkHttpStackImpl or OKHttpStackImpl3.X
 */
public interface IHttpStackFactory {
    /**
     * Receives the context and the builder so the new stack can take its settings.
     */
    HttpStack createHttpStack(Context context, HttpManager.Builder builder);
}
