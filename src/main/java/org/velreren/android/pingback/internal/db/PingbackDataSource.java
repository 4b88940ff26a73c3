package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Storage of the pingbacks that wait to be sent. type is the send policy; only pingbacks in
 * state 0 (pending) are counted and read.
 */
public interface PingbackDataSource {
    int insertAll(List<Pingback> pingbacks);

    long insertOne(Pingback pingback);

    int deletePingbacks(List<Pingback> pingbacks);

    int deleteOne(Pingback pingback);

    List<Pingback> getAllForStart(long oldestTimestamp, int limit);

    List<Pingback> getPendingBefore(long oldestTimestamp);

    List<Pingback> getPendingByType(int type, int limit);

    List<Pingback> getPendingByTypeBefore(int type, int limit, long oldestTimestamp);

    int countByState(int type);
}
