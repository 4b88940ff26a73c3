/*
 * Writes the provider's counters to its frame file as one line "block,total,average".
 */
package com.qualafen.crashreporter.core.monitor;

import lib.apm.common.util.FileUtils;

class FrameSaveTask implements Runnable {

    final FrozenFrameProvider monitor;

    FrameSaveTask(FrozenFrameProvider monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // Average divides by blockFrameCount, at least 1: 3, 120 and duration 90 give "3,120,30";
        // 0, 50 and 400 give "0,50,400".
        FileUtils.writeFile(monitor.getFrameFilePath(), monitor.blockFrameCount + "," + monitor.totalFrameCount + "," + (monitor.totalFrameDuration / Math.max(1, monitor.blockFrameCount)));
    }
}
