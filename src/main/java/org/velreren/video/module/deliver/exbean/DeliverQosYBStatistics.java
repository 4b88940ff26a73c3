/*
 * Annotated as an encoded yb_qos message, but the class declares no fields.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "yb_qos", requestUrl = "http://msg.stats.example/yb")
public class DeliverQosYBStatistics {
}
