/*
 * Runs a task bean through a bounded retry loop. getBean supplies the bean and onPreExecute gates
 * the loop. onRepeatExecute is then called until it returns true, cancel clears running, or the
 * attempt budget runs out, with a pause between attempts taken from getRetryInterval. The run ends
 * in exactly one of onPostExecute, onCancelled or onPreExecuteError.
 */
package com.iqiyi.video.download.engine.task.runnable;

// TODO 注意避免死循环！
public abstract class XFiniteRetryRunnable<T> implements IRetryRunnable<T> {

    private long maxRetryCount;
    private long retryCount;
    private volatile boolean running;

    protected XFiniteRetryRunnable(long maxRetryCount) {
        // Clamped to at least 1, and the loop tests retryCount <= maxRetryCount from 0, so max 3
        // allows four onRepeatExecute calls (retryCount 0, 1, 2, 3).
        this.maxRetryCount = Math.max(maxRetryCount, 1);
        this.retryCount = 0;
        this.running = true;
    }

    protected long getMaxRetryCount() {
        return maxRetryCount;
    }

    @Override
    public long getRetryCount() {
        return retryCount;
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
            while (running && retryCount <= maxRetryCount) {
                if (onRepeatExecute(bean)) {
                    // 任务成功完成
                    break;
                }
                if (running) {
                    try {
                        // The millisecond interval is slept in 100 ms steps so that cancel takes
                        // effect within about 100 ms; 250 gives two steps (200 ms), and negative
                        // values give none.
                        long interval = Math.max(getRetryInterval(this.getRetryCount()), 0) / 100;
                        for (int i = 0; running && i < interval; i++) {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                retryCount++;
            }
            // Reached on success and also when every attempt failed, as long as cancel was not
            // called.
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
