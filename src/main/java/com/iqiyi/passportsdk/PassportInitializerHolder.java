package com.iqiyi.passportsdk;

/**
 * Holds the initializer PassportLazyInitializer runs.
 */
public final class PassportInitializerHolder {
    public static volatile PassportInitializer initializer;
}
