package org.velreren.basecore.concurrentInfo;

/**
 * 错误码的工具类
 */

public class ErrorCodeUtil {

    /**
     * 获取ErrorCodeInfoReturn的回调
     */
    public interface IGetErrorCodeInfoReturn{
    }

    /**
     * Generic result callback; the numbered classes in this package implement it with
     * ErrorCodeInfoReturn.
     */
    public interface Callback<T> {
    }
}
