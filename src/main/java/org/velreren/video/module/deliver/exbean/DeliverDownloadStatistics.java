/*
 * Holds download result fields for a download_qos message marked as encoded. Every field is a
 * public string. timeType and clientType start with preset values, and the rest stay null until
 * the caller sets them. toString lists the values under short keys for logging.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "download_qos", requestUrl = "http://msg.stats.example/b")
public class DeliverDownloadStatistics {
    public String timeType = "11";
    public String clientType = "150204_offln";
    public String downloadType;
    public String downloadError;
    public String downloadErrorDesc;
    public String httpType;
    public String stat;
    public String qpid;
    public String ra;
    public String tm1;
    public String fileSize;
    public String cubeVersion; //cube版本号

    /**
     * Uses abbreviated keys in an order that differs from the declarations, with httpType printed
     * last as ht. Unset fields print as the text null, so a new instance yields t='11',
     * ct='150204_offln', dltype='null' and so on.
     */
    @Override
    public String toString() {
        return "DeliverDownloadStatistics{" +
                "t='" + timeType + '\'' +
                ", ct='" + clientType + '\'' +
                ", dltype='" + downloadType + '\'' +
                ", dlerr='" + downloadError + '\'' +
                ", dlerrdesc='" + downloadErrorDesc + '\'' +
                ", stat='" + stat + '\'' +
                ", qpid='" + qpid + '\'' +
                ", ra='" + ra + '\'' +
                ", tm1='" + tm1 + '\'' +
                ", filesz='" + fileSize + '\'' +
                ", cubev='" + cubeVersion + '\'' +
                ", ht='" + httpType + '\'' +
                '}';
    }
}
