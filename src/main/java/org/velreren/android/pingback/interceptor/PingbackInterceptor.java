/*
 * Declares a single predicate that decides, for each Pingback, whether to intercept it.
 */
package org.velreren.android.pingback.interceptor;

import org.velreren.android.pingback.Pingback;

public interface PingbackInterceptor {
    boolean shouldIntercept(Pingback pingback);
}
