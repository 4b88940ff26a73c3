/*
 * Distinguishes pass-through messages from those shown as notifications.
 */
package push.type;

public enum  MessageType {
	MESSAGE_TYPE_PASS_THROUGH,
	MESSAGE_TYPE_NOTIFICATION
}
