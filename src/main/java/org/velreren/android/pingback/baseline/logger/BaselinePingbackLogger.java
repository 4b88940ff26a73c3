/*
 * Implements IPingbackLogger by forwarding each call to DebugLog: d, i, v, w and e go to the
 * matching level, logException goes to DebugLog.log, and logThrowable goes to DebugLog.error.
 */
package org.velreren.android.pingback.baseline.logger;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.logger.IPingbackLogger;

public class BaselinePingbackLogger implements IPingbackLogger {
    @Override
    public void d(String module, Object... content) {
        DebugLog.debug(module, content);
    }

    @Override
    public void logException(String module, Throwable e) {
        DebugLog.log(module, e);
    }

    @Override
    public void logThrowable(String module, Throwable e) {
        DebugLog.error(module, e);
    }

    @Override
    public void e(String module, Object... content) {
        DebugLog.error(module, content);
    }

    @Override
    public void i(String module, Object... content) {
        DebugLog.info(module, content);
    }

    @Override
    public boolean isDebug() {
        return DebugLog.isDebug();
    }

    /**
     * Does nothing, so the debug state reported by isDebug comes only from DebugLog.
     */
    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void v(String module, Object... content) {
        DebugLog.verbose(module, content);
    }

    @Override
    public void w(String module, Object... content) {
        DebugLog.warn(module, content);
    }
}
