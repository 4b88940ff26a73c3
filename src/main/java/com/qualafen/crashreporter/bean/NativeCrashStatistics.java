package com.qualafen.crashreporter.bean;

/**
 * The statistics fields of a crash report request: type, upload state, plug-in crash origin,
 * crash kind (0 Java, 1 native), plug-in, plug-in's process, plug-in version and patch version.
 */
public class NativeCrashStatistics {
    public final String t;
    public final String ct;
    public final String crpo;
    public final String crtp;
    public final String crplg;
    public final String crplgp;
    public final String crplgv;
    public final String pchv;

    public NativeCrashStatistics(String t, String ct, String crpo, String crtp, String crplg,
                                 String crplgp, String crplgv, String pchv) {
        this.t = t;
        this.ct = ct;
        this.crpo = crpo;
        this.crtp = crtp;
        this.crplg = crplg;
        this.crplgp = crplgp;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
