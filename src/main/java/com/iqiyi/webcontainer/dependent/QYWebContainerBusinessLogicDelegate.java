package com.iqiyi.webcontainer.dependent;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

/**
 *
 * Delegate of the main business logic of QYWebContainer
 *
 */
public interface QYWebContainerBusinessLogicDelegate {

    /**
     * Each callback receives the container whose create, pause, resume or destroy step it reports.
     */
    void onCreate(QYWebContainer webContainer);

    void onPause(QYWebContainer webContainer);

    void onResume(QYWebContainer webContainer);

    void onDestroy(QYWebContainer webContainer);

}
