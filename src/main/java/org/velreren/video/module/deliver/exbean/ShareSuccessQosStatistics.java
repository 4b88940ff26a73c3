/*
 * Declares the same three share fields as DeliverQosShareStatistics but under the pingback_qos
 * name and a different request URL, also unencoded. Each instance gets its own random shareNonce
 * when it is created.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = false, name = "pingback_qos", requestUrl = "http://msg.stats.example/evt")
public class ShareSuccessQosStatistics {
    /**
     * QoS代码
     */
    public String shareCode = "20";
    /**
     * 渠道
     * 30_shr
     */
    public String shareChannel = "30_shr";
    /**
     * 随机数
     */
    public final String shareNonce = Math.random() + "";
}
