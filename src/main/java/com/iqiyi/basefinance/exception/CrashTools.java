/*
 * Holds a static report method that accepts a crash message string.
 */
package com.iqiyi.basefinance.exception;

/**
 * 上报crash的工具类
 */

public class CrashTools {

    public static void report(String message){
    }
}
