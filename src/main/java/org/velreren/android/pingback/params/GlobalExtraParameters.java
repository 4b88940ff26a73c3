/*
 * Process-wide store of extra key/value pairs offered to every pingback passed to
 * appendParameters. Fixed strings are registered through addParameters, and getter entries are
 * evaluated on each append. A read-write lock lets many appends run together while writes stay
 * exclusive.
 */
package org.velreren.android.pingback.params;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.android.pingback.Pingback;

/**
 * 全局的附加参数
 */
public class GlobalExtraParameters {

    private GlobalExtraParameters() {

    }

    private static final Map<String, String> params = new HashMap<>();
    private static final Map<String, StringParamGetter> getterParams = new HashMap<>(2);
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static void addParameters(Map<String, String> params) {
        // Null or empty input returns at once without taking the lock. A key that is already
        // present is overwritten, so adding {a=1} and then {a=2} leaves a=2.
        if (params == null || params.isEmpty()) {
            return;
        }

        lock.writeLock().lock();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                GlobalExtraParameters.params.put(entry.getKey(), entry.getValue());
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void appendParameters(Pingback pingback) {
        // This is checked before locking, so when both maps are empty no lock is taken.
        if (params.isEmpty() && getterParams.isEmpty()) {
            return;
        }

        lock.readLock().lock();
        try {
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    pingback.addParamIfAbsent(entry.getKey(), entry.getValue());
                }
            }

            if (!getterParams.isEmpty()) {
                for (Map.Entry<String, StringParamGetter> entry : getterParams.entrySet()) {
                    // Each getter is called while the read lock is held, so its value is computed
                    // anew for every pingback. Getter entries are offered after the fixed strings.
                    pingback.addParamIfAbsent(entry.getKey(), entry.getValue().get());
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }
}
