package com.peldenor.sipjni;

/**
 * Told the call id the stack gave a SIP MESSAGE when it went out.
 */
public interface SipMessageSendCallback {
    boolean onMessageSend(String callId);
}
