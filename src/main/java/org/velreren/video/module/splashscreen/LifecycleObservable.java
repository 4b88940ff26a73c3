/*
 * Holds a list of LifecycleObserver instances that starts empty for each new object.
 */
package org.velreren.video.module.splashscreen;

import java.util.ArrayList;
import java.util.List;

public class LifecycleObservable {

    private List<LifecycleObserver> observers = new ArrayList<>();

}
