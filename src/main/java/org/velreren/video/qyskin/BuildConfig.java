package org.velreren.video.qyskin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
