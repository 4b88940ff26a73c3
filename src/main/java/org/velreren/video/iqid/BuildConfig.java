package org.velreren.video.iqid;

public final class BuildConfig {
}
