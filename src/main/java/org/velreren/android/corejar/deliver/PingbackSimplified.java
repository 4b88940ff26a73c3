/*
 * Holds two flags, both set true by the private constructor, and a string parameter map. A
 * synchronized pool of up to five instances is declared beside them, and instances can only be
 * made inside the class.
 */
package org.velreren.android.corejar.deliver;

import android.support.v4.util.Pools;

import java.util.HashMap;
import java.util.Map;

public final class PingbackSimplified {
    private static final Pools.Pool<PingbackSimplified> instancePool = new Pools.SynchronizedPool<>(5);

    /** 默认 true */
    private boolean pingbackEnabled;
    /** 默认 true */
    private boolean simplifiedEnabled;
    private Map<String, String> params = new HashMap<String, String>();

    private PingbackSimplified() {
        pingbackEnabled = true;
        simplifiedEnabled = true;
    }
}
