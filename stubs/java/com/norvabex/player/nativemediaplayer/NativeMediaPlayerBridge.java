/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.nativemediaplayer;

public class NativeMediaPlayerBridge {
    private final long nativePlayer;

    public NativeMediaPlayerBridge(long nativePlayer) {
        this.nativePlayer = nativePlayer;
    }
}
