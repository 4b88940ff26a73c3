/*
 * Receives main-thread dispatch events from BlockLoopMonitor and foreground/background transitions
 * from AppSessionMonitor. init must run first: it stores the context and params, builds the
 * BlockMonitor with a sampler strategy, and attaches the session monitor when the context is an
 * Application. Each block event that passes the duration filter takes its info body from
 * BlockMonitor, gets timings and public params added, and is posted gzipped. While the app is in
 * foreground, it also adds to frozen-frame, total-block-time and loop counters. Those counters are
 * written to a frame_count file on going to background. They are reported, or read back from that
 * file, when the session listener's flag is true on return.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.BlockStatistics;
import com.qualafen.crashreporter.bean.FrozenFrameStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.CommonUtils;
import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.DeliverUtils;
import com.qualafen.crashreporter.utils.FileUtils;
import com.qualafen.crashreporter.utils.JobManager;
import com.qualafen.crashreporter.utils.NetworkUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockHandler implements BlockLoopMonitor.BlockListener, IAppSessionListener {
    private static BlockHandler instance = null;

    public static BlockHandler getInstance() {
        if (instance == null) {
            instance = new BlockHandler();
        }
        return instance;
    }

    private Context context;
    private CrashReportParams reportParams;
    private String appKey;
    private BlockMonitor blockMonitor;
    /**
     * Default of 500 ms, used until init replaces it with the configured value.
     */
    private long blockThresholdMillis = 500;
    /**
     * These three counters are updated inside JobManager jobs and read or reset from lifecycle
     * callbacks.
     */
    private volatile long frozenFrameCount = 0;
    private volatile long loopCount = 0;
    private volatile long totalBlockMillis = 0;
    /**
     * Starts false and becomes true only in onBackgroundToForeground, so nothing is counted until
     * the first return from background.
     */
    private boolean inForeground = false;

    private BlockHandler() {
    }

    public void init(Context context, String appKey, CrashReportParams reportParams) {
        this.context = context;
        this.appKey = appKey;
        this.reportParams = reportParams;

        // Any nonzero switch value turns block sampling on.
        boolean blockSwitch = reportParams.getBlockSwitch() != 0;
        blockThresholdMillis = reportParams.getBlockThresholdMills();
        BlockSamplerStrategy samplerStrategy = new BlockSamplerStrategy(blockSwitch, reportParams.getBlockSamplerRate());
        blockMonitor = new BlockMonitor(context, appKey, Looper.getMainLooper().getThread(), reportParams, samplerStrategy);

        if (context instanceof Application) {
            AppSessionMonitor.getInstance().attach((Application) context);
            AppSessionMonitor.getInstance().setAppSessionListener(this);
        } else {
            DebugLog.e("BlockHandler", "context is not application");
        }
    }

    BlockMonitor getBlockMonitor() {
        return blockMonitor;
    }

    /**
     * 80% of the threshold, truncated: 500 gives 400, and 333 gives 266.
     */
    long getBlockWarnMillis() {
        return (long) (0.8f * blockThresholdMillis);
    }

    long getBlockThresholdMillis() {
        return blockThresholdMillis;
    }

    @Override
    public void onBlockEvent(long startTime, long endTime, long startThreadTime, long endThreadTime) {
        long timeCost = endTime - startTime;
        long threadTimeCost = endThreadTime - startThreadTime;

        DebugLog.w("BlockHandler", "onBlockEvent timeCost = " + timeCost + " threadTimeCost = " + threadTimeCost);
        // The branch runs only when thread time is at least 10 ms and neither duration exceeds 10
        // 000 ms. Example: 800/50 ms is processed; 800/5 ms and 12 000/50 ms are skipped.
        if (!isValidBlock(timeCost, threadTimeCost)) {

            // 完整的统计一次日志
            if (inForeground) {
                // Counted even when no report body is available below.
                frozenFrameCount++;
                totalBlockMillis += timeCost;
            }

            // A null body means there is no sampled info, so no block report is sent.
            JSONObject body = getBlockMonitor().getBlockInfo();
            if (body != null) {
                String patchVersion = CrashReporter.getInstance().getPatchVersion();
                String crpo = reportParams.getCrpo();
                String crplg = reportParams.getCrplg();
                BlockStatistics avenger = new BlockStatistics(crpo, crplg, "", patchVersion);
                String url = DeliverUtils.constructUrl(context, avenger);
                try {
                    body.put("ttcost", threadTimeCost);
                    body.put("tcost", timeCost);
                    // A JSONException is only logged, and the report is still posted with whatever
                    // fields were added.
                    DeliverUtils.addMirrorPublicParamsToBody(context, body, avenger);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boolean result = postBlockReport(body, url);
                DebugLog.d("BlockHandler", "postBlockReport result: " + result);
            }
        }
    }

    @Override
    public void onLoopEvent(long timeCost, long threadTimeCost) {
        // Only counts dispatches while in foreground; the arguments are not used.
        if (inForeground) {
            loopCount++;
        }
    }

    /**
     * Returns true when thread time is under 10 ms or either duration is over 10 s; the caller
     * reports only on false.
     */
    private boolean isValidBlock(long timeCost, long threadTimeCost) {
        if (threadTimeCost < 10 || timeCost > 10 * 1000 || threadTimeCost > 10 * 1000) {
            return true;
        }
        return false;
    }

    private void flushFrameStatistics() {
        // Example: 3 frozen frames totalling 1800 ms give an average of 600. Math.max keeps the
        // divisor at least 1, so zero frozen frames give 0. With no loops counted, the snapshot
        // saved at the last background transition is sent instead.
        if (loopCount > 0) {
            long averageFrameBlock = totalBlockMillis / Math.max(1, frozenFrameCount);
            postFrozenFrameReport(frozenFrameCount, loopCount, averageFrameBlock);
        } else {
            restoreFrameCount();
        }
    }

    private void restoreFrameCount() {
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // The file holds frozen,loop,average as written by onForegroundToBackground.
                // Content with fewer than three parts sends nothing.
                StringBuilder frameBuilder = FileUtils.readFile(getFrameCountFile(), "utf-8");
                String frameStr = frameBuilder.toString();
                if (!TextUtils.isEmpty(frameStr) && frameStr.contains(",")) {
                    String[] frameArray = frameStr.split(",");
                    if (frameArray.length >= 3) {
                        long frozenFrameCount = Long.parseLong(frameArray[0]);
                        long loopCount = Long.parseLong(frameArray[1]);
                        long averageFrameBlock = Long.parseLong(frameArray[2]);
                        postFrozenFrameReport(frozenFrameCount, loopCount, averageFrameBlock);
                    }
                }
            }
        });
    }

    /**
     * The counts are passed as values, so resetting the counters right after this call does not
     * change what is sent.
     */
    private void postFrozenFrameReport(final long frozenFrame, final long loop, final long averageFrameBlock) {
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                String patchVersion = CrashReporter.getInstance().getPatchVersion();
                String crpo = reportParams.getCrpo();
                String crplg = reportParams.getCrplg();
                FrozenFrameStatistics avenger = new FrozenFrameStatistics(crpo, crplg, "", patchVersion);
                String url = DeliverUtils.constructUrl(context, avenger);
                DeliverUtils.addMirrorPublicParamsToBody(context, body, avenger);
                try {
                    body.put("ffc", frozenFrame);
                    body.put("tfc", loop);
                    body.put("aff", averageFrameBlock);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postFrameReport(body, url);
            }
        });
    }

    /**
     * Sends only over Wi-Fi or Ethernet. Returns false when there is no network of that kind or
     * init has not run.
     */
    private boolean postFrameReport(JSONObject body, String url) {
        boolean result = false;
        if (context == null) {
            DebugLog.e("BlockHandler", "BlockHandler not initialized");
        } else {
            if (!NetworkUtil.isWifiOrEthernetOn(context)) {
                DebugLog.log("BlockHandler", "Send BlockFrameCount: not in wifi or ethernet status");
            } else {
                result = DeliverUtils.postWithMirror(body, url);
            }
        }
        return result;
    }

    /**
     * Same gating as postFrameReport, but posts through postWithGzip.
     */
    private boolean postBlockReport(JSONObject body, String url) {
        Log.i("BlockHandler", "post block report");
        boolean result = false;
        if (context == null) {
            DebugLog.e("BlockHandler", "BlockHandler not initialized");
        } else {
            if (!NetworkUtil.isWifiOrEthernetOn(context)) {
                DebugLog.log("BlockHandler", "Send BlockReport: not in wifi or ethernet status");
            } else {
                result = DeliverUtils.postWithGzip(body, url);
            }
        }
        return result;
    }

    private void resetCounters() {
        frozenFrameCount = 0;
        loopCount = 0;
        totalBlockMillis = 0;
    }

    private String getFrameCountFile() {
        return CommonUtils.getBlockDirectory(context) + File.separator + "frame_count";
    }

    @Override
    public void onForegroundToBackground(Activity activity) {
        inForeground = false;
        // Runs as a job, so it writes the counter values as they are when the job runs, not as
        // they were at the callback.
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                StringBuilder frameBuilder = new StringBuilder("");
                // Example: 3 frozen frames, 120 loops and 1800 ms total are written as
                // "3,120,600".
                frameBuilder.append(frozenFrameCount).append(",").append(loopCount).append(",").append(totalBlockMillis / Math.max(1, frozenFrameCount));
                FileUtils.writeFile(getFrameCountFile(), frameBuilder.toString());
            }
        });
    }

    @Override
    public void onBackgroundToForeground(Activity activity, Boolean rapidly) {
        // Flush reads the counters synchronously before they are cleared, so the reset cannot
        // erase the values being reported.
        if (rapidly) {
            flushFrameStatistics();
            resetCounters();
        }
        // Set after the flush, so counting for the new session starts from the reset counters.
        inForeground = true;
    }
}
