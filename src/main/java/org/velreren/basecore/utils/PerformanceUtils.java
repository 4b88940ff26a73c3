package org.velreren.basecore.utils;

/**
 * Performance工具类
 */
public class PerformanceUtils {
}
