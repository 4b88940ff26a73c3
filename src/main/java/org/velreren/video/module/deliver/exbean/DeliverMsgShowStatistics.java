/*
 * Preset private string fields for an encoded dragon_qos message. The class declares no methods,
 * so these values can be read or changed from outside only through reflection.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "dragon_qos", requestUrl = "http://msg.stats.example/b")
public class DeliverMsgShowStatistics {
    private String msgShowCode     = "21";
    private String msgShowId       = "508282_10";
    private String msgShowSource   = "508282_10";
    private String msgShowType     = "2"; /** 初始默认2 **/
    private String msgShowExtra    = "";
    private String msgShowStatus   = "0";


}
