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
     * Generic result callback; the ErrorCodeInfoCallback classes below implement it with
     * ErrorCodeInfoReturn.
     */
    public interface Callback<T> {
    }

    /**
     * Declares no members; it only fixes the callback type to ErrorCodeInfoReturn.
     */
    static final class ErrorCodeInfoCallback1 implements ErrorCodeUtil.Callback<ErrorCodeInfoReturn> {
    }

    /**
     * Declares no members; it only fixes the callback type to ErrorCodeInfoReturn.
     */
    static final class ErrorCodeInfoCallback2 implements ErrorCodeUtil.Callback<ErrorCodeInfoReturn>{
    }

    /**
     * Declares no members; it only fixes the callback type to ErrorCodeInfoReturn.
     */
    static final class ErrorCodeInfoCallback3 implements ErrorCodeUtil.Callback<ErrorCodeInfoReturn>{
    }
}
