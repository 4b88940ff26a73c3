/*
 * Public string fields, all preset, for an encoded push_app_store_activity message. Callers can
 * overwrite any of them before use.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "push_app_store_activity", requestUrl = "http://msg.stats.example/tmpstats.gif")
public class PushPingbackStatistics {
    public String sourceCode = "140704yyzx";

    public String pushType = "2";

    //默认为22
    public String pageCode = "22";

    public String pushChannel = "222";

    public String pushId = "8003";
}
