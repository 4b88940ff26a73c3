package com.iqiyi.share.sdk.videoedit.model;

import java.io.Serializable;

/**
 * The music chosen for an edit (before or after shooting), kept in CameraData, LocalImageData and
 * EditData and saved with the edit data: its id, file, where in it playback starts, its type, its
 * length, name, uploaded file id and play speed. The screens set it under two sets of names
 * (setMusicId or id, setMusicType/setType or itemType, speed or playSpeed, ...): each pair is one
 * field.
 */
public class MusicEditModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String path;
    private long startTime;
    private int itemType;
    private long duration;
    private double playSpeed = 1.0;
    private String name;
    private String fileId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMusicId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMusicPath(String path) {
        this.path = path;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMusicStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMusicType(int itemType) {
        this.itemType = itemType;
    }

    public void setType(int itemType) {
        this.itemType = itemType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMusicDuration(long duration) {
        this.duration = duration;
    }

    public double getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(double playSpeed) {
        this.playSpeed = playSpeed;
    }

    public double getSpeed() {
        return playSpeed;
    }

    public void setSpeed(double speed) {
        this.playSpeed = speed;
    }

    public String getName() {
        return name;
    }

    public void setMusicName(String name) {
        this.name = name;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
