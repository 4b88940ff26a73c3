package org.velreren.android.pingback.contract;

public final class BuildConfig {
}
