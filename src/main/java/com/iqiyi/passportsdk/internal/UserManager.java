/*
 * Holds the current user of the process behind a read-write lock, loads it from a UserCache at
 * start and replaces it on each change. A change saves the new user to the cache when asked, then
 * sends a local broadcast with both the new and the previous user. Call loadCurrentUser first: it
 * is what sets the cache that setCurrentUser saves to.
 */
package com.iqiyi.passportsdk.internal;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.external.UserCache;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import passport.core.PassportApi2;

/**
 * The current user of the main process. A change is broadcast locally with the new and the last
 * user (UserTracker listens), and kept through the UserCache when asked to.
 */
public class UserManager {

    public static final String ACTION_CURRENT_USER_CHANGED = "com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED";
    public static final String EXTRA_NEW_USER = "com.iqiyi.passportsdk.EXTRA_NEW_USER";
    public static final String EXTRA_LAST_USER = "com.iqiyi.passportsdk.EXTRA_LAST_USER";

    private static final UserManager INSTANCE = new UserManager();

    /**
     * Guards currentUser only; the cache field and the broadcast are outside it.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Starts as an empty UserInfo, not null, and only non-null users replace it, so getCurrentUser
     * never returns null.
     */
    private UserInfo currentUser = new UserInfo();
    private UserCache cache;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lets callers hold the read lock across several reads of the user.
     */
    public ReentrantReadWriteLock.ReadLock readLock() {
        return lock.readLock();
    }

    /**
     * Takes the cached user, if the cache holds one, as the current user.
     */
    public void loadCurrentUser(UserCache cache) {
        // Stored even when null, so a later setCurrentUser with cacheToLocal set saves nothing.
        this.cache = cache;
        if (cache == null) {
            return;
        }
        UserInfo cached = cache.load();
        if (cached != null) {
            lock.writeLock().lock();
            try {
                currentUser = cached;
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    public UserInfo getCurrentUser() {
        lock.readLock().lock();
        try {
            return currentUser;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void setCurrentUser(UserInfo userInfo, boolean cacheToLocal) {
        // A null user changes nothing and sends no broadcast.
        if (userInfo == null) {
            return;
        }
        UserInfo lastUser;
        lock.writeLock().lock();
        try {
            // The previous user is taken under the same write lock as the swap, so two concurrent
            // setters each report the user they actually replaced.
            lastUser = currentUser;
            currentUser = userInfo;
        } finally {
            lock.writeLock().unlock();
        }
        // Saving and broadcasting happen after the lock is released, so listeners that read the
        // user do not wait on the writer.
        if (cacheToLocal && cache != null) {
            cache.save(userInfo);
        }
        Intent intent = new Intent(ACTION_CURRENT_USER_CHANGED);
        intent.putExtra(EXTRA_NEW_USER, userInfo);
        intent.putExtra(EXTRA_LAST_USER, lastUser);
        // LocalBroadcastManager delivers only inside this process.
        LocalBroadcastManager.getInstance(PassportApi2.app()).sendBroadcast(intent);
    }
}
