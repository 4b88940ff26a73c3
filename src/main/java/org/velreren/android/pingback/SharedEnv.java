/*
 * Lazily created singleton that holds state shared across the package: a delay manager made with
 * the instance, the monitor singleton taken at construction, and a data source that stays null
 * until setDataSource is called.
 */
package org.velreren.android.pingback;

import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;

class SharedEnv {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile SharedEnv instance = null;

    private DelayManager delayManager = new DelayManager();
    private PingbackMonitor monitor = PingbackMonitor.getInstance();

    private PingbackDataSource dataSource = null;

    private SharedEnv() {
    }

    public static SharedEnv getInstance() {
        if (instance == null) {
            synchronized (SharedEnv.class) {
                if (instance == null) {
                    instance = new SharedEnv();
                }
            }
        }
        return instance;
    }

    DelayManager getDelayManager() {
        return delayManager;
    }

    PingbackDataSource getDataSource() {
        return dataSource;
    }

    PingbackMonitor getMonitor() {
        return monitor;
    }

    void setDataSource(PingbackDataSource dataSource) {
        this.dataSource = dataSource;
    }

}
