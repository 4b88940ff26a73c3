/*
 * Annotated as an encoded mdb_qos message. It holds a private payload that callers can read
 * through getPayload but cannot set through any method here, and a public
 * DeliverQosDragonStatistics reference.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "mdb_qos", requestUrl = "http://logs.analytics.example/g")
public class DeliverQosStatistics {
    private String payload;
    /**
     * Unlike payload, this nested statistics object carries HideAnnotation.
     */
    @HideAnnotation
    public DeliverQosDragonStatistics dragonStatistics;

    public String getPayload() {
        return payload;
    }
}
