/*
 * Passes each picture-saver result string unchanged to the render module's event listener as
 * stats, and drops it when no listener is set.
 */
package com.iqiyi.videoar.video_ar_sdk;

/**
 * Forwards capture results to the render module's listener.
 */
class ModuleStatsForwarder implements PictureSaver.ResultListener2 {

    final RenderModule module;

    ModuleStatsForwarder(RenderModule module) {
        this.module = module;
    }

    @Override
    public void onResult(String result) {
        if (this.module.eventListener != null) {
            this.module.eventListener.onStats(result);
        }
    }
}
