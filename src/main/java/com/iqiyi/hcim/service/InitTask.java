/*
 * Runs service initialization at most once. The launched flag is checked and set on the single
 * init thread, so queued duplicates do nothing. Completion is reported after the first run even if
 * initService caught a failure.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.utils.L;

class InitTask implements Runnable {
    final IMService service;

    InitTask(IMService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.mIsLaunched) {
            service.initService();
            service.mIsLaunched = true;
            L.d("IMService onStartCommand, init done.");
            try {
                IMBinder.ImServiceCallback callback = IMService.sImBinder.getImServiceCallback();
                if (callback != null) {
                    callback.onInitComplete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
