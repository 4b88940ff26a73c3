/*
 * Default async poster that hands each runnable to JobManagerUtils.postRunnable under the tag
 * "FingerPrint".
 */
package com.velreren.security.fingerprint.wrapper.schedule;

import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * 异步发消息默认实现
 * <p/>
 */
class FpDefaultAsyncPost implements IFingerPrintAsyncPost {
    @Override
    public void asyncPostRunnable(Runnable runnable) {
        JobManagerUtils.postRunnable(runnable, "FingerPrint");
    }
}
