/*
 * Deprecated lazily created singleton that adds no keys of its own; its append is the inherited
 * GlobalParameters one.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

@Deprecated
public class PlayerCommonParameter extends GlobalParameters {

    private static volatile PlayerCommonParameter instance;

    private PlayerCommonParameter() {
        super();
    }

    @GetInstance
    public static PlayerCommonParameter getInstance() {
        // Double-checked locking. The volatile field lets this unsynchronized check see only a
        // fully built instance, and the lock ensures only one instance is created.
        if (instance == null) {
            synchronized (PlayerCommonParameter.class) {
                if (instance == null) {
                    instance = new PlayerCommonParameter();
                }
            }
        }
        return instance;
    }
}
