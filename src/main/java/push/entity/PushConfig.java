/*
 * Holds a push type, mode and priority together with a primary and a secondary MessageFactory, all
 * set once in the constructor; only priority and the two factories are read back through getters.
 */
package push.entity;

import com.iqiyi.pushservice.PushType;

import app.message.factory.MessageFactory;

public class PushConfig {
	private PushType pushType;
	private int mode;
	private int priority;
	private MessageFactory primary;
	private MessageFactory secondary;

	public PushConfig(PushType pushType, int mode, int priority,
			MessageFactory primary, MessageFactory secondary) {
		this.pushType = pushType;
		this.mode = mode;
		this.priority = priority;
		this.primary = primary;
		this.secondary = secondary;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public MessageFactory getSecondary() {
		return secondary;
	}
	
	public MessageFactory getPrimary() {
		return primary;
	}
}
