/*
 * Deprecated lazily created singleton that contributes nothing beyond the GlobalParameters
 * parameter set it inherits.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

@Deprecated
public class StartExitCommonParameter extends GlobalParameters {

    private static volatile StartExitCommonParameter instance;

    private StartExitCommonParameter() {
        super();
    }


    @GetInstance
    public static StartExitCommonParameter getInstance() {
        // Double-checked locking on the class object. Together with the volatile field, this
        // returns one shared instance across threads.
        if (instance == null) {
            synchronized (StartExitCommonParameter.class) {
                if (instance == null) {
                    instance = new StartExitCommonParameter();
                }
            }
        }
        return instance;
    }
}
