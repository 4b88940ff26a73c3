package org.velreren.video.module.events;

import android.support.annotation.Keep;

/**
 * Posted when a process starts before permissions are granted; names that process.
 */
@Keep
public class Lifecycle_Launch_initWithoutPermission {
    public String processname;
}
