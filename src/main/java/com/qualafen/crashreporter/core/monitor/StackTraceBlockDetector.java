/*
 * Captures the main thread's stack as a text dump and wraps it in a JSON report through
 * ApmUtils.buildReport, tagged btype 1. The dump starts with the command line and a thread header
 * giving priority, id and state. Up to stackDepth frames follow, innermost first. Each capture
 * replaces the previous report.
 */
package com.qualafen.crashreporter.core.monitor;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import lib.apm.common.config.ApmConfig;
import lib.apm.common.util.ApmPaths;
import lib.apm.common.util.ApmUtils;

class StackTraceBlockDetector extends BlockDetector {

    private Thread mainThread;

    private ApmConfig config;

    private Context context;

    private String cmdline;

    private int stackDepth = 100;
    String appInfo;

    private JSONObject report;

    private static final LinkedHashMap<Long, String> stackCache = new LinkedHashMap<>();

    public StackTraceBlockDetector(Context context, String cmdline, Thread mainThread, ApmConfig config, SamplingStrategy sampler) {
        // The defaults are 100 frames and a timeout of 0, which BlockDetector turns into 300 ms.
        this(context, cmdline, mainThread, 100, 0, config, sampler);
    }

    public StackTraceBlockDetector(Context context, String cmdline, Thread mainThread, int stackDepth, long timeoutMillis, ApmConfig config, SamplingStrategy sampler) {
        super(timeoutMillis);
        this.context = context;
        this.cmdline = cmdline;
        this.mainThread = mainThread;
        this.stackDepth = stackDepth;
        this.config = config;
        this.sampler = sampler;
        this.appInfo = ApmPaths.getBaseDir(this.context);
    }

    @Override
    protected void captureStack() {
        StringBuilder stackBuild = new StringBuilder();
        stackBuild.append("\nCmd line: " + this.cmdline + "\n");
        stackBuild.append("\"main\" prio=");
        stackBuild.append(mainThread.getPriority());
        stackBuild.append(" tid=").append(mainThread.getId());
        stackBuild.append(" " + mainThread.getState());
        stackBuild.append("\n");

        // getStackTrace on another thread takes a snapshot while that thread keeps running, so the
        // frames and the state printed above may come from slightly different moments.
        StackTraceElement[] stackTrace = mainThread.getStackTrace();
        // Both bounds apply: a 250-frame stack with stackDepth 100 gives its top 100 lines, and a
        // 20-frame stack gives all 20.
        for (int i = 0; i < stackTrace.length && i < stackDepth; i++) {
            StackTraceElement traceElement = stackTrace[i];
            stackBuild.append("at ");
            stackBuild.append(traceElement.toString());
            stackBuild.append("\n");
        }
        stackBuild.append("\n");
        report = ApmUtils.buildReport(context, stackBuild.toString(), cmdline, config, 5);
        try {
            report.put("btype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
