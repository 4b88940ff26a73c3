package org.velreren.video.module.events;

import android.support.annotation.Keep;

/**
 * Posted by EventMetroManager for this step of the activity lifecycle.
 */
@Keep
public class Lifecycle_PostSplash_OnResume extends Lifecycle_Activity {
}
