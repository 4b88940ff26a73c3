/*
 * Interface for building a T pingback from a URL, plus recycle.
 */
package org.velreren.android.pingback;

public interface PingbackAssembler <T extends IPingback> {
    T assemble(String url);

    void recycle();
}
