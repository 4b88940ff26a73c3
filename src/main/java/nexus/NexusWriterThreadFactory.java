/*
 * Names each writer thread "nexus-writer" and marks it as a daemon, so it does not keep the JVM
 * alive.
 */
package nexus;

import java.util.concurrent.ThreadFactory;

class NexusWriterThreadFactory implements ThreadFactory {
  private final NexusWriter nexusWriter;
  
    NexusWriterThreadFactory(NexusWriter nexusWriter) {
      this.nexusWriter = nexusWriter;
    }
    
	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, "nexus-writer");
		t.setDaemon(true);
		return t;
	}
}
