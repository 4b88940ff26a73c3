/*
 * Creates an OkHttpStackThirdX from the given Context and HttpManager.Builder, building a new
 * instance on each call.
 */
package org.velreren.net.httpengine.impl;

import android.content.Context;

import org.velreren.net.HttpManager;
import org.velreren.net.httpengine.HttpStack;
import org.velreren.net.httpengine.IHttpStackFactory;

public class OkHttpStackThirdXFactory implements IHttpStackFactory {
    @Override
    public HttpStack createHttpStack(Context context, HttpManager.Builder builder) {
        return new OkHttpStackThirdX(context, builder);
    }
}
