/*
 * Static entry point for background work that forwards each runnable to the current
 * IFingerPrintAsyncPost, FpDefaultAsyncPost by default; setFpPostRunnable ignores null.
 */
package com.velreren.security.fingerprint.wrapper.schedule;

/**
 * 发消息
 * <p/>
 */
public class FpPostRunnable {
    private static IFingerPrintAsyncPost asyncPost = new FpDefaultAsyncPost();

    public static void postRunnable(Runnable runnable) {
        asyncPost.asyncPostRunnable(runnable);
    }

    public static void setFpPostRunnable(IFingerPrintAsyncPost fpPostRunnable) {
        if (fpPostRunnable != null) {
            asyncPost = fpPostRunnable;
        }
    }
}
