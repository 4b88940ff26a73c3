/*
 * Two private string fields, both empty by default, for an encoded dragon_qos message. The class
 * has no accessors.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "dragon_qos", requestUrl = "http://msg.stats.example/qos")
public class DeliverQosDragonStatistics {
    private String dragonInfo   = "";
    private String dragonDetail = "";
}
