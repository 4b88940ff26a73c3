/*
 * Base for one unit of database work: execute runs the subclass's runTask, and dispatch or cancel
 * then reports to the listener. Both are synchronized and clear the listener after calling it, so
 * the callback fires at most once. cancel reports what -1 with a null result.
 */
package com.iqiyi.video.download.recom.db.async;

public abstract class DbTask {
    protected int what;
    protected Object obj;
    private ResultCallback listener;
    
    public static interface ResultCallback{
        void onResult(int what, Object result);
    }
    
    public synchronized void dispatch(){
        if(listener != null){
            listener.onResult(what, obj);
            listener = null;
        }
    }
    
    public synchronized void cancel(){
        if(listener != null){
            listener.onResult(-1, null);
            listener = null;
        }
    }
    
    public void execute(){
        runTask();
    }
    
    protected abstract void runTask();
}
