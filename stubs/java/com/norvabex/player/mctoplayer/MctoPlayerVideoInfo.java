/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerVideoInfo {
    public int width;
    public int height;
    public int pano_type;
}
