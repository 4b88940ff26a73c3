/*
 * Builds and sends one frozen-frame report on an executor thread. It takes version and name from
 * the provider's config and the commit hash from BuildInfo, and wraps them in a
 * FrozenFrameStatistics. ReportHelper then derives the report id and fills the common fields, the
 * three counts are added, and the JSON goes to the provider's sendReport.
 */
package com.qualafen.crashreporter.core.monitor;

import com.qualafen.crashreporter.bean.FrozenFrameStatistics;

import org.json.JSONException;
import org.json.JSONObject;

import lib.apm.common.BuildInfo;
import lib.apm.common.util.ReportHelper;

class FrozenFrameReportTask implements Runnable {

    final long frozenFrameCount;

    final long totalFrameCount;

    final long averageFrameDuration;

    final FrozenFrameProvider monitor;

    /**
     * The counts are copied in here, so later counter resets in the provider do not alter this
     * report.
     */
    FrozenFrameReportTask(FrozenFrameProvider monitor, long frozenFrameCount, long totalFrameCount, long averageFrameDuration) {
        this.monitor = monitor;
        this.frozenFrameCount = frozenFrameCount;
        this.totalFrameCount = totalFrameCount;
        this.averageFrameDuration = averageFrameDuration;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        String commitHash = BuildInfo.getInstance().getCommitHash();
        String version = monitor.config.getVersion();
        String name = monitor.config.getName();
        FrozenFrameStatistics vmInfo = new FrozenFrameStatistics(version, name, "", commitHash);
        String reportId = ReportHelper.buildReportId(monitor.context, vmInfo);
        ReportHelper.fillReport(monitor.context, json, vmInfo);
        try {
            // If a put fails, the error is printed and the partly filled report is still sent.
            json.put("ffc", frozenFrameCount).put("tfc", totalFrameCount).put("aff", averageFrameDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        monitor.sendReport(json, reportId);
    }
}
