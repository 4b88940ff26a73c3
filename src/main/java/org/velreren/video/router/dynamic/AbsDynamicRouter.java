package org.velreren.video.router.dynamic;

/**
 * 下载dynamicRouter数据抽象
 */

public abstract class AbsDynamicRouter {
    /**
     * EMPTY is a shared instance for callers that pass no callback of their own.
     */
    public interface DynamicSchemeCallback<T>{
        final DynamicSchemeCallback<Void> EMPTY = new DynamicSchemeCallback<Void>() { };
    }

    public abstract void fetchScheme(final DynamicSchemeCallback<Void> callback);
}
