/*
 * Single public controllerCode field, preset to "0", for an encoded ybcontroller_qos message.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "ybcontroller_qos", requestUrl = "http://msg.stats.example/v5/mbd/sjzs")
public class DeliverQosYBControllerStatistics {
    public String controllerCode = "0";

}
