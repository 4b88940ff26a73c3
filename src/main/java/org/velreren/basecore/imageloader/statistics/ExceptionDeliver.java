/*
 * Declares one callback for passing an error onward with its code, message, module, cause and
 * report flag.
 */
package org.velreren.basecore.imageloader.statistics;

/**
 * 异常传递接口
 */
public interface ExceptionDeliver {

    void deliver(int errorCode, String msg, String module, Throwable cause, boolean isReport);
}
