/*
 * Single public pushCode field, preset to "0", for an encoded ybpush_qos message.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "ybpush_qos", requestUrl = "http://msg.stats.example/v5/mbd/sjzs")
public class DeliverQosYBPushStatistics {
    public String pushCode = "0";

}
