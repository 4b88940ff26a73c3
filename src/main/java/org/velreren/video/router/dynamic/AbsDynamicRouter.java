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

        default void onSuccess(T result) {
        }

        default void onFailure(Throwable t) {
        }

        /**
         * True once the fetched routes are in place and the pending route may be started.
         */
        default boolean onBindComplete() {
            return true;
        }
    }

    public abstract void fetchScheme(final DynamicSchemeCallback<Void> callback);

    /**
     * The fetch's results, passed on by TransitionActivity before it reacts to them.
     */
    public void onSuccess(Void result) {
    }

    public void onFailure(Throwable t) {
    }

    public boolean onBindComplete() {
        return true;
    }
}
