/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

import org.json.JSONObject;

import java.util.LinkedList;

/** Keeps the pushed programs in order and reports each push and delete; it preloads nothing. */
public class ProgramsManager implements IMctoProgramsManager {
    private final IMctoProgramsManagerHandler handler;
    private final LinkedList<String> programs = new LinkedList<>();

    private ProgramsManager(IMctoProgramsManagerHandler handler) {
        this.handler = handler;
    }

    public static IMctoProgramsManager CreateMctoProgramsManager(IMctoProgramsManagerHandler handler) {
        return new ProgramsManager(handler);
    }

    public static void DestoryMctoProgramsManager(IMctoProgramsManager manager) {
        ((ProgramsManager) manager).programs.clear();
    }

    @Override
    public synchronized void PushFront(MctoPlayerMovieParams params) {
        programs.remove(params.filename);
        programs.addFirst(params.filename);
        handler.OnProgramPushed(info(params));
    }

    @Override
    public synchronized void Delete(MctoPlayerMovieParams params) {
        if (programs.remove(params.filename)) handler.OnProgramDeleted(info(params));
    }

    private static String info(MctoPlayerMovieParams params) {
        return "{\"filename\":" + JSONObject.quote(params.filename) + "}";
    }
}
