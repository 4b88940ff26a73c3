/*
 * Message bean tagged for encoding under the plugin_reader name, sending one field.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "plugin_reader", requestUrl = "http://msg.example/v5/yd/pv")
public class ReaderClickStatistics {

    /**
     * Defaults to detailspg unless a caller assigns another page name.
     */
    public String pageName = "detailspg";
}
