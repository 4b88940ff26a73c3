/*
 * Two static forwarders: a job and handle go to Ea, a continuation and future go to Da.
 */
package h.a;

import java.util.concurrent.Future;

public final class Ca {
    public static final ja a(za job, ja handle) {
        return Ea.a(job, handle);
    }

    public static final void a(m_2<?> continuation, Future<?> future) {
        Da.a(continuation, future);
    }
}
