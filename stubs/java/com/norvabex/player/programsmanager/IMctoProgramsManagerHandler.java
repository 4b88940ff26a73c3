/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.programsmanager;

public interface IMctoProgramsManagerHandler {
    void OnProgramPushed(String info);
    void OnProgramDeleted(String info);
    void OnProgramPlaying(String info);
    void OnProgramPreloaded(String info);
}
