package org.velreren.basecore.widget.qyscrollview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
