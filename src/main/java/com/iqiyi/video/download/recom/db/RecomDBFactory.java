/*
 * Holds one process-wide RecomDBFactory that owns the database task controller and the
 * RecomOperator built from the first Context passed in.
 */
package com.iqiyi.video.download.recom.db;

import android.content.Context;

import com.iqiyi.video.download.recom.db.task.RecomDBController;

public class RecomDBFactory {

    private RecomOperator operator;
    private boolean initialized;

    private static volatile RecomDBFactory instance = null;

    private RecomDBController dbController = new RecomDBController();

    public static RecomDBFactory getInstance(final Context context) {

        // Double-checked locking on a volatile field: the factory is fully initialized before it
        // is published, and later calls ignore their context argument.
        if (instance == null) {
            synchronized (RecomDBFactory.class) {
                if (instance == null) {
                    RecomDBFactory factory = new RecomDBFactory();
                    factory.init(context);
                    instance = factory;
                }
            }
        }

        return instance;
    }

    private RecomDBFactory() {
        this.dbController.init();
    }

    public void init(final Context context) {
        if (!initialized) {
            initialized = true;

            operator = new RecomOperator(context);
        }
    }

    public RecomOperator getOperator() {
        return operator;
    }

    public RecomDBController getdBController() {
        return dbController;
    }

    /**
     * Only drops the singleton reference and this object's flag. The next getInstance builds a new
     * factory with a new controller, while holders of the old one keep using it.
     */
    public void clear() {
        instance = null;
        initialized = false;
    }
}
