/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.livecontroller;

public class MctoLiveControllerParams {
    public String platform_code;
    public String device_id;
    public String app_version;
    public String os;
    public int p1_id;
    public int p2_id;
    public int platform;
    public String extend_info;
}
