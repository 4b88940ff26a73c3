package com.iqiyi.webcontainer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The timing and event record of one page load, filled in by the web container while the page runs
 * and posted once as the "webv" pingback (QYWebviewBusinessUtil.buildJSTimingBody). Text fields start
 * empty because callers append to them (dlog, derr, url302).
 */
public class JsTimingItem {
    public boolean shouldPingback = false;

    public String pu = "";
    public String u = "";
    public String v = "";
    public String ntwk = "";
    public String eschm = "";
    public String entra = "";
    public String commictype = "";
    public String sttime = "";
    public String entime = "";

    public String url = "";
    public String durl = "";
    public String derr = "";
    public String dlog = "";
    public String url302 = "";
    public List<String> api = new ArrayList<>();

    public String resltm = "";
    public String jstm = "";
    public String tltm = "";
    public String dnstm = "";
    public String tcptm = "";
    public String reqtm = "";
    public String restm = "";
    public String domtm = "";
    public String whitm = "";
    public String ititm = "";
    public String httperr = "";
    public List<String> htmlerr = new ArrayList<>();
    public String long_res_t = "";
}
