/*
 * Serializable data holder grouping three lists of error-prompt records (concurrent-prompt
 * entries, share tips and playback toasts), each list typed by one of the nested classes. Every
 * field is public and mutable with no checks, so any list may be null, and toString then prints
 * null for it. Each toString labels values in snake_case rather than by the Java field names.
 */
package org.velreren.basecore.concurrentInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ErrorCodeInfoReturn implements Serializable {
    public ArrayList<ErrorCodeInfo> errorCodeInfos;
    public ArrayList<ShareTip> shareTips;
    public ArrayList<PlayToast> playToasts;

    @Override
    public String toString() {
        // The label "concurrent" stands for the errorCodeInfos list; each list prints its elements
        // through the nested classes' own toString.
        return "ErrorCodeInfoReturn{" +
                "concurrent=" + errorCodeInfos +
                ", share_tip=" + shareTips +
                ", play_toast=" + playToasts +
                '}';
    }

    /**
     * Toast entry that pairs an error code with its title text; both values print quoted.
     */
    public static class PlayToast implements Serializable{
        public String mbdErrorCode;
        public String properTitle;

        @Override
        public String toString() {
            return "PlayToast{" +
                    "mbd_error_code='" + mbdErrorCode + '\'' +
                    ", proper_title='" + properTitle + '\'' +
                    '}';
        }
    }

    /**
     * Share tip holding version and icon strings plus a pair of title fields, one plain and one
     * marked traditional.
     */
    public static class ShareTip implements Serializable{
        public String version;
        public String icon;
        public String properTitle;
        public String properTitleTraditional;

        @Override
        public String toString() {
            return "ShareTip{" +
                    "version='" + version + '\'' +
                    ", icon='" + icon + '\'' +
                    ", proper_title='" + properTitle + '\'' +
                    ", proper_title_traditional='" + properTitleTraditional + '\'' +
                    '}';
        }
    }

    /**
     * One prompt-dialog entry keyed by mbdErrorCode. Every value is a String, including the
     * unfreeze time bounds, so any numeric use needs parsing first.
     */
    public static class ErrorCodeInfo implements Serializable{
        public String buttonName;//并发提示框按钮文字
        public String buttonNameTraditional;//并发提示框按钮文字（繁体）
        public String buttonNameNew;//并发提示框按钮文案（新）
        public String buttonNameNewTraditional;//并发提示框按钮文本（新，繁体）
        public String mbdErrorCode;//唯一CODE码
        public String properTitle;//并发提示框文字
        public String properTitleTraditional;//并发提示框文字(繁体）
        public String entityUrl;//并发提示框按钮跳转地址
        public String urlNew;//按钮跳转新地址
        public String platform;//平台
        public String unfreezeTimeMin;//解冻时间最小值
        public String unfreezeTimeMax;//解冻时间最大值

        @Override
        public String toString() {
            return "ErrorCodeInfo{" +
                    "button_name='" + buttonName + '\'' +
                    ", button_name_traditional='" + buttonNameTraditional + '\'' +
                    ", button_name_new='" + buttonNameNew + '\'' +
                    ", button_name_new_traditional='" + buttonNameNewTraditional + '\'' +
                    ", mbd_error_code='" + mbdErrorCode + '\'' +
                    ", proper_title='" + properTitle + '\'' +
                    ", proper_title_traditional='" + properTitleTraditional + '\'' +
                    ", entity_url='" + entityUrl + '\'' +
                    ", url_new='" + urlNew + '\'' +
                    ", platform='" + platform + '\'' +
                    ", unfreeze_time_min='" + unfreezeTimeMin + '\'' +
                    ", unfreeze_time_max='" + unfreezeTimeMax + '\'' +
                    '}';
        }
    }
}
