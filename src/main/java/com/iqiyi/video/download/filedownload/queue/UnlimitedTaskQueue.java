/*
 * Never blocks, and isEmpty looks only at tasks, not at pending entries.
 */
package com.iqiyi.video.download.filedownload.queue;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * 不限制大小的任务队列
 */
public class UnlimitedTaskQueue<B extends XTaskBean> extends TaskQueue {

    @Override
    public boolean isFull() {
        if (tasks != null) {
            // True only while paused with a size that has reached Integer.MAX_VALUE.
            if (tasks.size() >= Integer.MAX_VALUE) {
                if (paused)
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        return tasks.size() == 0;
    }

    @Override
    public boolean isBlocked() {
        return false;
    }
}
