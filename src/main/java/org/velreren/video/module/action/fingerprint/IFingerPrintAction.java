package org.velreren.video.module.action.fingerprint;

/**
 * Define action interfaces about fingerPrint
 */
public final class IFingerPrintAction {
}
