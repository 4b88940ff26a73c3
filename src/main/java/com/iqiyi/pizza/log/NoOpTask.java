/*
 * A Runnable whose run returns at once, doing nothing.
 */
package com.iqiyi.pizza.log;

final class NoOpTask implements Runnable {
    @Override
    public void run() {
        // do nothing...
    }
}
