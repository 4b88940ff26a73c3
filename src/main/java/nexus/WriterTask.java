/*
 * Stamps its own hash code as the writer's id and runs writeLoop with it, so older loops stop.
 */
package nexus;

class WriterTask implements Runnable {
	private final NexusWriter nexusWriter;
	
		WriterTask(NexusWriter nexusWriter) {
			this.nexusWriter = nexusWriter;
		}
		
		@Override
		public void run() {
			nexusWriter.writerId = this.hashCode();
			nexusWriter.writeLoop(nexusWriter.writerId);
		}
	}
