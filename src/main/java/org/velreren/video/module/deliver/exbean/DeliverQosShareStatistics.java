/*
 * Share event fields for a share_qos message whose annotation sets isEncode to false. shareNonce
 * is final and is filled once per instance from Math.random(), so it holds text such as 0.4183… in
 * the range 0 to below 1.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = false, name = "share_qos", requestUrl = "http://msg.stats.example/b")
public class DeliverQosShareStatistics {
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
