package org.velreren.android.pingback.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
