/*
 * Declares the LifecycleObserver interface with no methods.
 */
package org.velreren.video.module.splashscreen;

public interface LifecycleObserver {
}
