/*
 * Deprecated lazily created singleton whose appending is entirely the inherited GlobalParameters
 * behaviour.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

@Deprecated
public class QosCommonParameter extends GlobalParameters {

    private static volatile QosCommonParameter instance;

    private QosCommonParameter() {
        super();
    }

    @GetInstance
    public static QosCommonParameter getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (QosCommonParameter.class) {
                if (instance == null) {
                    instance = new QosCommonParameter();
                }
            }
        }
        return instance;
    }
}
