/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerParams {
    public String module_path_json;
    public String log_path_file;
    public String config_root_directory;
    public String data_root_directory;
    public int platform;
    public String platform_code;
    public boolean print_in_console;
    public String app_version;
    public String device_id;
    public int p1_id;
    public int p2_id;
    public int max_memory_size;
    public String extend_info;
    public String business_user;
}
