/*
 * Task queue whose limits come from TaskLimitConfig and are read once at construction. isBlocked
 * is the negation of hasCapacity, which compares the inherited tasks and pending collections
 * against a concurrency cap, a ratio and a queue ceiling.
 */
package com.iqiyi.video.download.filedownload.queue;

import com.iqiyi.video.download.filedownload.config.TaskLimitConfig;

import org.velreren.video.module.download.exbean.XTaskBean;

public class ThrottledTaskQueue<B extends XTaskBean> extends TaskQueue {
    private int maxConcurrent; //最大并发数量，指同时下载数量
    private int maxQueued;   //队列中任务数量的上限
    private int ratio;    // 总任务数与当前任务数比较时使用的倍数

    public ThrottledTaskQueue(TaskLimitConfig config) {
        maxConcurrent = config.getMaxConcurrent();
        maxQueued = config.getMaxQueued();
        ratio = config.getRatio();
    }

    private int getRatio() {
        return ratio;
    }

    /**
     * Caps concurrency at 4 whatever the config says; a configured 6 gives 4, a configured 2 gives
     * 2.
     */
    private int getConcurrencyLimit() {
        return Math.min(4, getMaxConcurrent());
    }

    private int getMaxQueued() {
        return maxQueued;
    }

    private int getMaxConcurrent() {
        return maxConcurrent;
    }

    /**
     * With limit 4, ratio 2 and maxQueued 10: 4 tasks with 5 pending gives 8 < 9 and 4 < 10, so
     * the queue has capacity; with 4 pending, 8 < 8 fails and the queue is blocked.
     */
    private boolean hasCapacity() {
        int activeCount = tasks.size();

        //当前任务数量低于并发上限时可以继续加入
        if (activeCount < getConcurrencyLimit())
            return true;

        // 否则只有总任务数超过当前任务数的 ratio 倍且未达到队列上限时才可加入
        return getRatio() * activeCount < (tasks.size() + pending.size()) &&
                activeCount < getMaxQueued();
    }

    @Override
    public boolean isFull() {
        // True only when tasks has reached maxQueued while paused.
        if (tasks != null) { //当队列中的任务太多时候，阻断外界加入新任务
            if (tasks.size() >= getMaxQueued()) {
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
        return !hasCapacity();
    }
}
