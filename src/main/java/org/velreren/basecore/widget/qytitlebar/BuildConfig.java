package org.velreren.basecore.widget.qytitlebar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
