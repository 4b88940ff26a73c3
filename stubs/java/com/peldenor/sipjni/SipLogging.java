/* A stand-in for the native SIP stack's log switch (libsipjni, not served by any registry): there is no native log to switch. */
package com.peldenor.sipjni;

public class SipLogging {

    public static void enable(boolean enable) {
    }
}
