/*
 * A single worker thread runs queued database tasks one at a time in FIFO order and reports each
 * result on the Android main thread. A timed addTask also posts a delayed timeout message to the
 * shared Handler. After process() returns, the worker cancels that task's pending timeout and
 * posts a completion message. The queue object is the lock and wait/notify monitor between
 * producers and the worker.
 */
package com.iqiyi.video.download.recom.db.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Description : 数据库:异步线程队列
 */
public class AsyncRecomDBTaskQueue extends Thread
{
    /*主线程Handler*/
    @SuppressLint("HandlerLeak")
    private static final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(android.os.Message msg) 
        {
            // Both branches run on the main looper, never on the worker thread.
            switch(msg.what)
            {
                case 1://Task is executed.
                    AbstractRecomDBTask iTask = (AbstractRecomDBTask)msg.obj;
                    iTask.callBack();
                    break;
                case 2://Task is timeout
                    iTask = (AbstractRecomDBTask)msg.obj;
                    iTask.callBackTimeout();
                    break;
                default:
                    break;
            }
        }
    };
    
    /*任务队列*/
    private Queue<AbstractRecomDBTask> taskQueue = new LinkedList<AbstractRecomDBTask>();
    
    /*线程开关*/
    private boolean stopped = false;
    
    public AsyncRecomDBTaskQueue()
    {
        super("AsyncRecomDBTaskQueue");
    };
    
    @Override
    public void run()
    {
        try
        {
           while(!stopped)
           {
               AbstractRecomDBTask task;
               synchronized (taskQueue)
               {
                   if(taskQueue.isEmpty())
                   {
                       // After waking, the loop goes back to check both stopped and emptiness, so
                       // a spurious wakeup never reaches poll on an empty queue.
                       taskQueue.wait();
                       continue;
                   }
                   task = taskQueue.poll();
               }
               // The task runs outside the lock, so producers can keep adding tasks while a slow
               // task executes.
               task.process();
               // Timeout messages are matched by the task object. If the delay already elapsed
               // while the task ran, callBackTimeout has been posted and callBack still follows
               // it.
               handler.removeMessages(2, task);
               Message msg = handler.obtainMessage(1, task);
               msg.sendToTarget();
           }
        }
        catch (InterruptedException e)
        {
            // The interrupt from stopRun ends a blocked wait here, and the interrupt flag is
            // restored before the thread exits.
            Thread.currentThread().interrupt();
        }
    }
    
    /**
     * 停止线程
     */
    public void stopRun()
    {
        if(isAlive())
        {
            stopped = true;
            interrupt();
        }
    }
    
    /**
     * 添加任务,即时
     * @param task
     */
    public void addTask(AbstractRecomDBTask task)
    {
        synchronized (taskQueue)
        {
            taskQueue.offer(task);
            taskQueue.notifyAll(); 
        }
    }
    
    /**
     * 添加任务，带超时控制
     * @param task
     * @param timeout
     */
    public void addTask(AbstractRecomDBTask task, int timeout)
    {
        synchronized (taskQueue)
        {
            taskQueue.offer(task);
            taskQueue.notifyAll();
            Message msg = handler.obtainMessage(2, task);
            handler.sendMessageDelayed(msg, timeout);
        }
    }
}
