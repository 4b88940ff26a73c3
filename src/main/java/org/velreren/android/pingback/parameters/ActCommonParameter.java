/*
 * Deprecated singleton appender that adds the "qyidv2" value from the pingback manager's parameter
 * delegate, then passes the same pingback to GlobalParameters for the shared device, session and
 * network keys.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.annotations.GetInstance;

@Deprecated
public class ActCommonParameter extends GlobalParameters {

    private static volatile ActCommonParameter instance;

    private ActCommonParameter() {
        super();
    }

    @GetInstance
    public static ActCommonParameter getInstance() {
        if (instance == null) {
            synchronized (ActCommonParameter.class) {
                if (instance == null) {
                    instance = new ActCommonParameter();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean append(Pingback pingback) {
        // This is added before super.append runs. It therefore stays on the pingback even when the
        // inherited step throws or returns false because no context exists.
        pingback.addParamIfAbsent("qyidv2", pingback.getManager().getParameterDelegate().getQyIdV2());
        return super.append(pingback);
    }
}
