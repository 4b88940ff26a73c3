/*
 * Mutable holder for a group of file downloads: name, error details, file lists, byte and task
 * counters, and the file currently downloading. Setters only store values. The progress getters
 * derive their results from the counters on every call, so they stay correct only while the caller
 * keeps completeSize, totalSize, completeTasks and totalTasks up to date. getPercent works from
 * the byte sizes and does not use the value passed to setPercent.
 */
package com.iqiyi.video.download.filedownload.bean;

import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class FileDownloadGroupBean {
    private String groupName;
    private String errorCode;
    private String errorInfo;
    private List<FileDownloadObject> taskList;
    private long completeSize;
    private long totalSize;
    private int completeTasks;
    private int totalTasks;
    /**
     * May be null; getCurTaskName and getCurTaskPercent then fall back to "NoTaskName" and 0.
     */
    private FileDownloadObject curDownloadObject;
    /**
     * Stored separately from taskList; no method here keeps the two lists in step.
     */
    private List<FileDownloadObject> fileDownloadObjectList;
    private float percent;

    public List<FileDownloadObject> getFileDownloadObjectList() {
        return fileDownloadObjectList;
    }

    public void setFileDownloadObjectList(List<FileDownloadObject> fileDownloadObjectList) {
        this.fileDownloadObjectList = fileDownloadObjectList;
    }

    public String getDownloadingInfo() {
        // Joins name, task progress, current file name and its percent with "--", e.g.
        // "movies--2/5--a.mp4--40.0"; with no current file the tail is "NoTaskName--0.0".
        return groupName + "--" + getProgressInfo() + "--" + getCurTaskName() + "--" + getCurTaskPercent();
    }

    public FileDownloadObject getCurDownloadObject() {
        return curDownloadObject;
    }

    public void setCurDownloadObject(FileDownloadObject curDownloadObject) {
        this.curDownloadObject = curDownloadObject;
    }

    public String getCurTaskName() {
        return curDownloadObject != null ? curDownloadObject.getFileName() : "NoTaskName";
    }

    public float getCurTaskPercent() {
        return curDownloadObject != null ? curDownloadObject.getDownloadPercent() : 0;
    }

    public String getProgressInfo() {
        return completeTasks + "/" + totalTasks;
    }

    public float getTaskProgress() {
        // Fraction of finished tasks from 0 to 1, e.g. 2 of 5 gives 0.4; a zero totalTasks returns
        // 0 instead of a float NaN or Infinity.
        return totalTasks != 0 ? (float) completeTasks / totalTasks : 0;
    }

    public float getPercent() {
        // The *100 and /100 cancel out, so this is a 0 to 1 fraction, not a percentage: 300 of
        // 1200 bytes gives 300*100/1200 = 25, then /100 = 0.25; a zero totalSize returns 0.
        return totalSize != 0 ? (float) completeSize * 100 / totalSize / 100 : 0;
    }

    public List<FileDownloadObject> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<FileDownloadObject> taskList) {
        this.taskList = taskList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getCompleteTasks() {
        return completeTasks;
    }

    public void setCompleteTasks(int completeTasks) {
        this.completeTasks = completeTasks;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
