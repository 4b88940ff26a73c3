/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerError {
    public int business;
    public int type;
    public String details;
    public String extend_info;
}
