/*
 * A stand-in for the XMPP error element of the IM SDK's older XMPP transport (chat.xmpp, the
 * maker's own library, not served by any registry), not the real library: the condition and code
 * that HCReceiver checks.
 */
package chat.xmpp.core.packet;

public class XmppError {

    /** The defined condition of an error; NOTINMUC: the sender is not in the group. */
    public enum ErrorCondition {
        NOTINMUC
    }

    private final ErrorCondition condition;
    private final int code;

    public XmppError(ErrorCondition condition, int code) {
        this.condition = condition;
        this.code = code;
    }

    public ErrorCondition getCondition() {
        return condition;
    }

    public int getCode() {
        return code;
    }
}
