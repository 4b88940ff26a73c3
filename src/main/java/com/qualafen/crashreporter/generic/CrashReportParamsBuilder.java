/*
 * Collects crash-report settings into one CrashReportParams made with the builder. Each setter
 * writes one field of it directly and returns the same builder, so calls can be chained. build
 * hands out that very object rather than a copy, so a setter called after build still changes the
 * params already returned.
 */
package com.qualafen.crashreporter.generic;

/**
 * Collects the host's crash-report settings; each setter returns the builder.
 */
public class CrashReportParamsBuilder {
    /**
     * Created once per builder and written field by field, so CrashReportParams must expose these
     * fields to this package; a field never set keeps its Java default.
     */
    private final CrashReportParams params = new CrashReportParams();

    public CrashReportParamsBuilder setLogSize(int logSize) {
        params.logSize = logSize;
        return this;
    }

    public CrashReportParamsBuilder setAnrEnable(boolean enable) {
        params.anrEnable = enable;
        return this;
    }

    public CrashReportParamsBuilder setCrashLimit(int limit) {
        params.crashLimit = limit;
        return this;
    }

    public CrashReportParamsBuilder setMkey(String mkey) {
        params.mkey = mkey;
        return this;
    }

    public CrashReportParamsBuilder setPf(String pf) {
        params.pf = pf;
        return this;
    }

    public CrashReportParamsBuilder setP(String p) {
        params.p = p;
        return this;
    }

    public CrashReportParamsBuilder setP1(String p1) {
        params.p1 = p1;
        return this;
    }

    public CrashReportParamsBuilder setPu(String pu) {
        params.pu = pu;
        return this;
    }

    public CrashReportParamsBuilder setV(String v) {
        params.v = v;
        return this;
    }

    public CrashReportParamsBuilder setBv(String bv) {
        params.bv = bv;
        return this;
    }

    public CrashReportParamsBuilder setCallback(ICrashCallback callback) {
        params.callback = callback;
        return this;
    }

    public CrashReportParamsBuilder enableFullLog(boolean enable) {
        params.fullLog = enable;
        return this;
    }

    /**
     * Every call returns the same instance, so two builds from one builder share their state.
     */
    public CrashReportParams build() {
        return params;
    }
}
