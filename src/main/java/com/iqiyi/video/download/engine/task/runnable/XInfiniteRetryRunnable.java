package com.iqiyi.video.download.engine.task.runnable;

// TODO Override getBean()
// TODO Implements onPreExecute()
// TODO Implements onRepeatExecute()
// TODO Override getRetryInterval()
// TODO Consider Override onPreExecuteError()
// TODO Consider Override onPostExecute()
// TODO Consider Override onCancelled()
public abstract class XInfiniteRetryRunnable<T> implements IRetryRunnable<T> {

    /**
     * volatile because cancel() is called from another thread while run() loops.
     */
    private volatile boolean running;

    protected XInfiniteRetryRunnable() {
        this.running = true;
    }

    @Override
    public long getRetryCount() {
        // -1 means no count is kept, and getRetryInterval always receives it.
        return -1;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void cancel() {
        this.running = false;
    }

    @Override
    public final void run() {
        T bean = getBean();
        if (onPreExecute(bean)) {
            // Exits only when onRepeatExecute succeeds or cancel() is called.
            while (running) {
                if (onRepeatExecute(bean)) {
                    // 任务成功完成
                    break;
                }
                if (running) {
                    try {
                        // Waits in 100 ms slices so a cancel is noticed within one slice. For
                        // example, 950 ms gives 9 slices, which is 900 ms. Negative values mean no
                        // wait.
                        long interval = Math.max(getRetryInterval(this.getRetryCount()), 0) / 100;
                        for (int i = 0; running && i < interval; i++) {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and stops retrying, so the task
                        // reports onCancelled.
                        Thread.currentThread().interrupt();
                        running = false;
                    }
                }
            }
            // A cancel that lands after a successful attempt still reports onCancelled.
            if (running) {
                onPostExecute(bean);
            } else {
                onCancelled(bean);
            }
        } else if (!running) {
            onCancelled(bean);
        } else {
            onPreExecuteError(bean);
        }
    }
}
