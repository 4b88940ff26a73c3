/*
 * Keeps frozen-frame counters for a session, saves them to a file on each move to background and
 * reports them when a new session starts. Nothing runs unless the FrozenFrameSampler picked this
 * process. Saves and reports are queued on ApmExecutor, and a report is only sent over Wi-Fi or
 * Ethernet. On a new session it either reports the live counters and zeroes them or, if no frames
 * were counted, queues a SavedFrameReportTask instead.
 */
package com.qualafen.crashreporter.core.monitor;

import android.app.Application;
import android.content.Context;

import java.io.File;

import org.json.JSONObject;

import lib.apm.common.config.ApmConfig;
import lib.apm.common.util.ApmExecutor;
import lib.apm.common.util.ApmPaths;
import lib.apm.common.util.DebugLog;
import lib.apm.common.util.FileUtils;
import lib.apm.common.util.NetworkUtils;
import lib.apm.common.util.ReportHelper;

final class FrozenFrameProvider {

    /**
     * Read by executor tasks on other threads, hence volatile; the three counters are read one by
     * one, not as a single snapshot.
     */
    volatile long blockFrameCount = 0;

    volatile long totalFrameCount = 0;

    volatile long totalFrameDuration = 0;

    Context context;

    ApmConfig config;

    private boolean foreground = false;

    private FrozenFrameSampler sampler;

    private volatile boolean frameFileCreated = false;

    FrozenFrameProvider(Context context, String cmdline, ApmConfig config) {

        log("init FrozenFrameProvider");

        this.config = config;

        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        // Runs before the sampler is built, so the file is created even when this process is not
        // sampled.
        initFrameFile();

        boolean enabled = config.getMonitorSwitch() != 0;
        sampler = new FrozenFrameSampler(enabled, config.getFrozenFrameSampleRate());

    }

    private void scheduleReport() {
        ApmExecutor.getInstance().execute(new SavedFrameReportTask(this));
    }

    private void resetCounters() {
        blockFrameCount = 0;
        totalFrameCount = 0;
        totalFrameDuration = 0;
    }

    final String getFrameFilePath() {
        return ApmPaths.getBaseDir(context) + File.separator + "frame_count";
    }

    private void initFrameFile() {
        log("init frame report");
        String path = getFrameFilePath();
        // The flag stops this instance from creating the file twice; an existing file is left
        // untouched.
        if (!frameFileCreated && !FileUtils.exists(path)) {
            FileUtils.createFile(path);
            frameFileCreated = true;
        }
    }

    private void reportSession() {
        // E.g. 4 frozen of 200 frames with duration 100 report an average of 25; with zero frames
        // counted, the live values are not reported.
        if (totalFrameCount > 0) {
            log("mBlockFrameCount, mTotalFrameCount, avg->" + blockFrameCount + ", " + totalFrameCount + ", " + (totalFrameDuration / Math.max(1, blockFrameCount)));
            // The values are passed by value, so the resetCounters call that follows cannot change
            // what the queued task reports.
            reportFrameStats(blockFrameCount, totalFrameCount, totalFrameDuration / Math.max(1, blockFrameCount));
        } else {
            scheduleReport();
        }
    }

    boolean isSampled() {
        return sampler.isSampled();
    }

    void onEnterBackground() {

        // The sampling choice is fixed at construction, so an unsampled process ignores every
        // transition.
        if (!isSampled()) return;

        foreground = false;
        log("change to background，save frame data");
        ApmExecutor.getInstance().execute(new FrameSaveTask(this));

    }

    void onForeground(Boolean newSession) {

        if (!isSampled()) return;

        log("change to foreground, post frozen report if is new session");

        // Unboxing newSession means a null argument throws NullPointerException.
        if (newSession) {
            reportSession();
            resetCounters();
        }

        foreground = true;
    }


    final void reportFrameStats(final long frozenFrameCount, final long totalFrameCount, final long averageFrameDuration) {
        ApmExecutor.getInstance().execute(new FrozenFrameReportTask(this, frozenFrameCount, totalFrameCount, averageFrameDuration));
    }

    final void sendReport(JSONObject jsonObject, String reportId) {
        if (context == null) {
            DebugLog.error("FrozenFrameProvider", "BlockHandler not initialized");
            return;
        }
        // Off Wi-Fi and Ethernet the report is dropped here; this method keeps no copy of it.
        if (!NetworkUtils.isWifiOrEthernet(context)) {
            DebugLog.info("FrozenFrameProvider", "Send BlockFrameCount: not in wifi or ethernet status");
            return;
        }
        ReportHelper.send(jsonObject, reportId);
    }

    private void log(String info) {
        DebugLog.info("FrozenFrameProvider", "FrozenFrameProvider:" + info);
    }
}
