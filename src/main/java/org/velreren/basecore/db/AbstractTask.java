/*
 * Base for background work: subclasses implement runTask, execute runs it, and complete or cancel
 * hands the outcome to the callback. Both methods are synchronized and clear the callback after
 * firing, so the first one to run wins and later calls do nothing. Cancel reports -1 with a null
 * result.
 */
package org.velreren.basecore.db;

/**
 * 一个抽象任务，只规定以异步的方式来执行本方法。
 * 
 */
public abstract class AbstractTask {
    /**
     * 当异步任务执行完成后，callBack将被调用。 callBack不能同时被调用两次。
     * 
     * 
     */
    public static interface CallBack {
        public void onResult(int resultCode, Object result);
    }

    protected int resultCode;
    protected Object result;
    private CallBack callBack;

    public AbstractTask(CallBack callback) {
        this.callBack = callback;
    }

    /**
     * onResult只保证在UI线程被调用
     */
    public synchronized void complete() {
        
        if (this.callBack != null) {
            this.callBack.onResult(resultCode, result);
            this.callBack = null;
        }
    }

    /**
     * 当你拿到一个操作对象，同时希望取消操作时。
     */
    public synchronized void cancel() {
        if (this.callBack != null) {
            this.callBack.onResult(-1, null);
            this.callBack = null;
        }
    }

    public void execute() {
        runTask();
    }

    protected abstract void runTask();
}
