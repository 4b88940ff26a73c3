/*
 * Owns one AsyncRecomDBTaskQueue and forwards tasks to it. init must be called to start the
 * worker; tasks added before that wait in the queue.
 */
package com.iqiyi.video.download.recom.db.task;

import com.iqiyi.video.download.filedownload.utils.DlException;

/**
 * Description : 数据库:控制器
 */
public class RecomDBController
{
    /*异步任务队列*/
    private AsyncRecomDBTaskQueue taskQueue;
    
    public RecomDBController()
    {
        try
        {
            taskQueue = new AsyncRecomDBTaskQueue();
        }
        catch (Exception e)
        {
            DlException.printStackTrace(e);
            // With a null queue, every later call does nothing.
            taskQueue = null;
        }
    }
    /**
     * 初始化启动异步线程
     */
    public void init()
    {
        try
        {
            if(null != taskQueue)
            {
                // A second init makes Thread.start throw IllegalThreadStateException, which is
                // only logged.
                taskQueue.start();
            }
        }
        catch (Exception e)
        {
            DlException.printStackTrace(e);
        }
    }
    
    /**
     * 添加任务即时
     * @param task
     */
    public void addDBTask(AbstractRecomDBTask task)
    {
        if(null != taskQueue)
        {
            taskQueue.addTask(task);
        }
    }
    
    /**
     * 添加超时任务
     * @param task
     * @param timeout
     */
    public void addDBTask(AbstractRecomDBTask task,int timeout)
    {
        if(null != taskQueue)
        {
            taskQueue.addTask(task,timeout);
        }
    }
}
