/*
 * Public string fields describing one traffic check for an encoded traffic message. The fields
 * cover component versions, the video ids, the request source, the play and download notice, tip
 * and allow values, the flow type, and the action values. No field has a default, so each stays
 * null until the caller sets it. toString renders them all for logging.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "traffic", requestUrl = "http://msg.stats.example/v5/ypt/flux_manager")
public class DeliverTrafficStatistics {
    public String cubeVersion; //cube版本号
    public String tvId; //tvid
    public String videoId; //vid
    public String hcdnVersion; //hcdn版本号
    public String pumaVersion; //puma版本号
    public String requestSource; // 接口调用来源
    public String playNotice;
    public String downloadNotice;
    public String playTip;
    public String downloadTip;
    public String playAllow;
    public String downloadAllow;
    public String flowType; //流量类型
    public String action;
    public String jniAction;
    public String logData;

    /**
     * Prints every field in declaration order under short snake_case keys. Any unset field appears
     * as 'null'. With only tvId set to 123, the output begins
     * DeliverTrafficStatistics{cubev='null', tvid='123', vid='null'.
     */
    @Override
    public String toString() {
        return "DeliverTrafficStatistics{" +
                "cubev='" + cubeVersion + '\'' +
                ", tvid='" + tvId + '\'' +
                ", vid='" + videoId + '\'' +
                ", hcdn_v='" + hcdnVersion + '\'' +
                ", pumav='" + pumaVersion + '\'' +
                ", req_src='" + requestSource + '\'' +
                ", play_notice='" + playNotice + '\'' +
                ", dw_notice='" + downloadNotice + '\'' +
                ", play_tip='" + playTip + '\'' +
                ", dw_tip='" + downloadTip + '\'' +
                ", play_allow='" + playAllow + '\'' +
                ", dw_allow='" + downloadAllow + '\'' +
                ", flow_type='" + flowType + '\'' +
                ", action='" + action + '\'' +
                ", jni_act='" + jniAction + '\'' +
                ", log='" + logData + '\'' +
                '}';
    }
}
