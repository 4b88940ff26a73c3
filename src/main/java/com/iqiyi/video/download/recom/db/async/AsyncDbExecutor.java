/*
 * Owns one AsyncTaskQueue worker thread and starts it; a Thread can start only once, so call start
 * once.
 */
package com.iqiyi.video.download.recom.db.async;

public class AsyncDbExecutor {
    private AsyncTaskQueue queue;
    
    public AsyncDbExecutor(){
        queue = new AsyncTaskQueue();
    }
    
    public void start(){
        if(queue != null){
            queue.start();
        }
    }
}
