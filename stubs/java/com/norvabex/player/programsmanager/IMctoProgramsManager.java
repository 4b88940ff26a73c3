/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

public interface IMctoProgramsManager {
    void PushFront(MctoPlayerMovieParams params);
    void Delete(MctoPlayerMovieParams params);
}
