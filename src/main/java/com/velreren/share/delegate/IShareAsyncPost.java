package com.velreren.share.delegate;

/**
 * Runs share work (thumbnail compression, sending to a platform) off the caller's thread.
 */
public interface IShareAsyncPost {
    void async(Runnable runnable);
}
