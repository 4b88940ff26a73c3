/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.livecontroller;

public class LiveController {
    private static MctoLiveControllerParams params;

    public static void InitializeLiveController(MctoLiveControllerParams config) {
        params = config;
    }
}
