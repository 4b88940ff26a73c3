/*
 * Holds click event fields for a message that MessageAnnotation names pingback_qos and marks as
 * encoded. Every field is a public string, so callers fill it in directly; only the type and
 * status fields have preset values.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "pingback_qos", requestUrl = "http://msg.stats.example/v5/alt/act")
public class ClickPingbackNewStatistics {
    public String pageId;

    public String block;

    public String rseat;

    public String local;

    public String clickTarget;

    public String clickPosition;

    public String clickContent;

    public String fsid;

    /**
     * 默认值20
     */
    public String pingbackType = "20";

    /**
     * 默认值0
     */
    public String pingbackStatus = "0";
}
