/*
 * Creates daemon threads named nexus-reader; as daemons, they do not keep the JVM running once the
 * other threads end.
 */
package nexus;

import java.util.concurrent.ThreadFactory;

class NexusReaderThreadFactory implements ThreadFactory {
    private final NexusReader nexusReader;

    NexusReaderThreadFactory(NexusReader nexusReader) {
        this.nexusReader = nexusReader;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "nexus-reader");
        t.setDaemon(true);
        return t;
    }
}
