/*
 * Holds the export results that publishing needs: a draft path plus the output video width, height
 * and bitrate, kept as a Serializable bean with plain accessors.
 */
package com.iqiyi.pizza.data.model;

import java.io.Serializable;

/**
 * 发布需要用到的导出的信息
 */

public class VideoEditPublishInfoModel implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and changing its
     * members can make previously serialized instances unreadable.
     */
    private String nleDraftPath;

    private int videoWidth;
    private int videoHeight;

    private int videoBitrate;

    public String getNleDraftPath() {
        return nleDraftPath;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setNleDraftPath(String nleDraftPath) {
        this.nleDraftPath = nleDraftPath;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
