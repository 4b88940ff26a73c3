/*
 * Implements PingbackDataSource by forwarding every call unchanged to a PingbackSQLiteDataSource
 * created from the given context. Its results, limits and failure behavior are therefore those of
 * that source.
 */
package org.velreren.android.pingback.internal.db;

import android.content.Context;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * The scheduler's pingback store, kept in "pingback.db" through PingbackSQLiteDataSource.
 */
public class PingbackRepository implements PingbackDataSource {
    /**
     * Each repository builds and owns its own source from the context passed to its constructor.
     */
    private final PingbackSQLiteDataSource source;

    public PingbackRepository(Context context) {
        source = new PingbackSQLiteDataSource(context);
    }

    @Override
    public int insertAll(List<Pingback> pingbacks) {
        return source.insertAll(pingbacks);
    }

    @Override
    public long insertOne(Pingback pingback) {
        return source.insertOne(pingback);
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        return source.deletePingbacks(pingbacks);
    }

    @Override
    public int deleteOne(Pingback pingback) {
        return source.deleteOne(pingback);
    }

    @Override
    public List<Pingback> getAllForStart(long oldestTimestamp, int limit) {
        // oldestTimestamp and limit are passed through as given. The age filter and the row cap
        // are applied by the source.
        return source.getAllForStart(oldestTimestamp, limit);
    }

    @Override
    public List<Pingback> getPendingBefore(long oldestTimestamp) {
        return source.getPendingBefore(oldestTimestamp);
    }

    @Override
    public List<Pingback> getPendingByType(int type, int limit) {
        return source.getPendingByType(type, limit);
    }

    @Override
    public List<Pingback> getPendingByTypeBefore(int type, int limit, long oldestTimestamp) {
        return source.getPendingByTypeBefore(type, limit, oldestTimestamp);
    }

    /**
     * The argument is the send-policy type. As PingbackDataSource states, the count covers only
     * pending pingbacks (state 0) of that type.
     */
    @Override
    public int countByState(int type) {
        return source.countByState(type);
    }
}
