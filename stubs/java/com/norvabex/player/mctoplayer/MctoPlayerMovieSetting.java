/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerMovieSetting {
    public MctoPlayerVideostream bitstream;
    public MctoPlayerAudioTrackLanguage audiotrack_lang;
}
