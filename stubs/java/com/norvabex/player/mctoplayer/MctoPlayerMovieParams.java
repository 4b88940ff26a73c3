/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerMovieParams {
    public int type;
    public String filename;
    public MctoPlayerMovieSetting player_movie_setting;
    public long cupid_vvid;
    public String extend_info;
}
