/*
 * Abstract lifecycle owner with a private active flag that starts false.
 */
package org.velreren.video.module.splashscreen;

public abstract class WALifecycleOwner {

    private boolean active = false;

}
