package com.qualafen.crashreporter.core;

/**
 * How many Java and native crashes happened within 10 s of the reporter's start.
 */
public class CrashInfo {
    public int javaLaunchCrash;
    public int nativeLaunchCrash;
}
