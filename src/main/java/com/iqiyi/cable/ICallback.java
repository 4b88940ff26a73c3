package com.iqiyi.cable;

/**
 * The Interface {@link ICallback}, used for callback functions.
 *
 */
public abstract class ICallback<ResultType> {

    /**
     * Callback when operations all success.
     *
     * @param resultType the result of target operation
     */
    public abstract void callback(ResultType resultType);

    /**
     * Callback when operation is interrupted or failed
     *
     * @param error the error
     */
    public void onFail(Object error) {

    }
}
