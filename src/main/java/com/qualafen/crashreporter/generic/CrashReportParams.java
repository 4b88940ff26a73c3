package com.qualafen.crashreporter.generic;

/**
 * What the host tells the crash reporter, made by CrashReportParamsBuilder. The crpo, crplg and
 * crplgv report fields (plug-in crash origin, plug-in and its version) are "0", "" and "" for
 * the host app itself.
 */
public class CrashReportParams {
    int logSize;
    boolean anrEnable;
    int crashLimit;
    String mkey;
    String pf;
    String p;
    String p1;
    String pu;
    String v;
    String bv;
    ICrashCallback callback;
    boolean fullLog;
    String processName;

    CrashReportParams() {
    }

    /** The main logcat lines kept with a crash. */
    public int getLogSize() {
        return logSize;
    }

    public boolean isAnrEnable() {
        return anrEnable;
    }

    /** The most crashes of one type reported a day. */
    public int getCrashLimit() {
        return crashLimit;
    }

    public String getMkey() {
        return mkey;
    }

    public String getPf() {
        return pf;
    }

    public String getP() {
        return p;
    }

    public String getP1() {
        return p1;
    }

    public String getPu() {
        return pu;
    }

    public String getV() {
        return v;
    }

    public String getBuildVersion() {
        return bv;
    }

    public ICrashCallback getCallback() {
        return callback;
    }

    public boolean isFullLog() {
        return fullLog;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getCrpo() {
        return "0";
    }

    public String getCrplg() {
        return "";
    }

    public String getCrplgv() {
        return "";
    }

    /** Other native threads are dumped only with a full log. */
    public boolean getDumpOtherNativeThreads() {
        return fullLog;
    }

    public int getDumpOtherNativeThreadsLimit() {
        return fullLog ? 10 : 0;
    }

    public String[] getDumpOtherNativeThreadsWhitelist() {
        return null;
    }
}
