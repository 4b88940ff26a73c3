package com.norvabex.player;

/**
 * Helper class for resources identifiers.
 */
public final class R {
    private R() {
    }
}
