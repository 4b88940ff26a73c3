/*
 * Creates daemon threads named nexus-listener; as daemons, they do not keep the JVM running once
 * the other threads end.
 */
package nexus;

import java.util.concurrent.ThreadFactory;

class NexusListenerThreadFactory implements ThreadFactory {
    private final NexusReader nexusReader;

    NexusListenerThreadFactory(NexusReader nexusReader) {
        this.nexusReader = nexusReader;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "nexus-listener");
        t.setDaemon(true);
        return t;
    }
}
