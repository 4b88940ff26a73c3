/*
 * Receives download events for single tasks (start, progress with speed, pause, error, storage
 * full, complete, add, remove) and for the whole queue (prepare, finish all, pause all, batch add
 * or remove, none downloading).
 */
package com.iqiyi.video.download.engine.taskmgr;

import java.util.List;

import org.velreren.video.module.download.exbean.XTaskBean;

public interface IDownloadTaskListener <T extends XTaskBean> {

    void onPrepare();

    void onStart(T task);

    void onDoing(T task, long speed);

    void onPause(T task);

    void onError(T task, String description);

    void onSDFull(T task);

    void onComplete(T task);

    void onFinishAll();

    void onPauseAll();

    void onAdd(T task);

    void onAddAll(List<T> taskList);

    void onRemove(T task);

    void onRemoveAll(List<T> taskList);

    void onNoDowningTask();

}
