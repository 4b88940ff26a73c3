package org.velreren.android.pingback;

/**
 * What a PingbackAssembler builds: a pingback to be sent.
 */
public interface IPingback {
}
