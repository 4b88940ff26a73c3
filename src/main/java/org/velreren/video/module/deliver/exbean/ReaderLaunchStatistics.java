/*
 * Message bean tagged for encoding under the plugin_reader name, sending one field.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "plugin_reader", requestUrl = "http://msg.example/v5/yd/actv")
public class ReaderLaunchStatistics {

    /**
     * Defaults to start unless a caller assigns another event type.
     */
    public String eventType = "start";
}
