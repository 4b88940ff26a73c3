/*
 * Gives lazily created, process-wide access to QoS records, passing each insert, load-all and
 * delete to one SQLite-backed source built from the holder's context on first use. Insert returns
 * -1 and load returns null when no source is present, and delete ignores a null record.
 */
package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.qos.QosData;

/**
 * Repository of QosData.
 */

public class QosDataRepository implements QosDataSource {
    private static volatile QosDataRepository instance;

    /**
     * Double-checked locking on the class lock; the volatile field makes the fully built instance
     * visible to other threads once it is assigned.
     */
    public static QosDataRepository getInstance() {
        if (instance == null) {
            synchronized (QosDataRepository.class) {
                if (instance == null) {
                    instance = new QosDataRepository();
                }
            }
        }

        return instance;
    }

    private final QosSQLiteDataSource dataSource;

    private QosDataRepository() {
        dataSource = new QosSQLiteDataSource(PingbackContextHolder.getContext());
    }

    public long insert(QosData qosData) {
        if (dataSource != null) {
            return dataSource.insert(qosData);
        }

        return -1;
    }

    public List<QosData> loadAll() {
        if (dataSource != null) {
            return dataSource.loadAll();
        }

        return null;
    }

    public void delete(QosData qosData) {
        if (dataSource != null && qosData != null) {
            dataSource.delete(qosData);
        }
    }
}
