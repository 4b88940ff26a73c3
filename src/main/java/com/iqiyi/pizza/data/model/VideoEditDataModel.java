/*
 * Holds the full editing state of one video draft: clips, effects, overlays, music selections and
 * volumes, resolution and filter indices, and per-index clip and music tables. It also keeps draft
 * bookkeeping such as create and modify times, publish state, export path and publish data. It is
 * a plain Serializable bean that callers fill through setters. deepClone copies the whole object
 * graph by writing it to an in-memory object stream and reading it back, and compareTo orders
 * drafts newest-modified first. Every object reachable from its fields, SDK types included, must
 * itself be serializable for deepClone or any Java serialization of a draft to succeed.
 */
package com.iqiyi.pizza.data.model;

import com.iqiyi.share.sdk.videoedit.model.Total;
import com.iqiyi.share.sdk.videoedit.model.VisualEffect;
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel;
import com.iqiyi.share.sdk.videoedit.model.TimeEffect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 视频编辑储存的model
 */

public class VideoEditDataModel implements Serializable, Comparable<VideoEditDataModel> {

    /**
     * A fixed serialVersionUID lets drafts saved earlier still deserialize after compatible
     * changes; changing it makes every stored draft unreadable by Java serialization.
     */
    private static final long serialVersionUID = 100000000004L;

    /**
     * Publish states 0 to 5 for publishState; setPublishState stores any int as given, so only
     * these six values carry a defined meaning here.
     */
    public static final int DRAFT_STATE_IDLE = 0;
    public static final int DRAFT_STATE_PENDING = 1;
    public static final int DRAFT_STATE_ENCODING = 2;
    public static final int DRAFT_STATE_PUBLISHING = 3;
    public static final int DRAFT_STATE_PUBLISH_FAIL = 4;
    public static final int DRAFT_STATE_PUBLISH_SUCCESS = 5;

    /**
     * Source kinds for videoType, which starts as VIDEO_TYPE_CAMERA (0); setVideoType accepts any
     * int.
     */
    public static final int VIDEO_TYPE_CAMERA = 0;
    public static final int VIDEO_TYPE_LOCAL_VIDEO = 1;
    public static final int VIDEO_TYPE_PROTO = 2;
    public static final int VIDEO_TYPE_LOCAL_PICTURE = 3;

    /**
     * These initializers run only when a draft is constructed; a deserialized draft takes each
     * field from the stream, or the type default (0, false, null) if the stream lacks that field.
     */
    private long createTime = 0;
    private long lastModifyTime = 0; // 最近一次修改时间

    // 是否编辑完成
    private boolean hasEditFinished = false;

    private int publishState = DRAFT_STATE_IDLE;

    private boolean isMaxProgress = false; // 进度是否已经达到最大

    /*** 导出视频路径 ***/
    private String exportFilePath;

    /*** 视频类型 ***/
    private int videoType = VIDEO_TYPE_CAMERA;

    private Scene scene;

    /**
     * Preset for newly constructed drafts; a restored draft carries whatever value was saved with
     * it.
     */
    private int appVersionCode = 2070100;

    private VideoEditPublishInfoModel videoEditInfo; // 编辑导出信息

    private PublishModel publishModel; // 发布相关信息

    private List<Total> totalList; // 特效列表

    private List<VisualEffect> visualEffects; // 视觉特效列表

    private List<OverlayEditModel> overlayList; // 水印列表

    private TimeEffect timeEffect; // 时间特效模型

    /**
     * Getters return, and setters store, the very list and map references, so changes made through
     * a returned collection change this draft and any holder of the same reference.
     */
    private List<VideoEditModel> videoClipList; // 所有的视频片段数据模型

    private MusicEditModel musicClip; // 音乐模型

    private MusicEditModel preselectedMusic; // 前置选取的音乐模型

    private MusicEditModel postSelectedMusic; // 后置选取的音乐模型

    private int originalSoundVolume;

    private int musicVolume;

    private int standardResolutionIndex; // 分辨率索引

    private int selectedFilterIndex; // 选择的滤镜特效索引

    /**
     * Declared as HashMap rather than Map, so callers must supply a HashMap; keys are Integer
     * indices.
     */
    private HashMap<Integer, MusicModel> protoMusicMap; // 巅峰剧场的音乐表

    private List<Long> propsIdList; // 贴纸id列表

    private List<CoRecordVideoEditModel> advancedProtoVideoList; // 高级巅峰剧场视频列表

    private int coRecordTrans; // 合拍的转场效果

    private int imageVideoCoverIndex; // 图片视频中封面的位置

    private HashMap<Integer, VideoEditModel> protoVideoMap; // 视频片段的模型表

    private List<VideoEditModel> mvModelVideoList; // MV模板中的视频片段

    public List<CoRecordVideoEditModel> getAdvancedProtoVideoList() {
        return this.advancedProtoVideoList;
    }

    public int getAppVersionCode() {
        return this.appVersionCode;
    }

    public int getCoRecordTrans() {
        return this.coRecordTrans;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Backed by mvModelVideoList and paired with setEditModelVideoList, despite the different
     * name.
     */
    public List<VideoEditModel> getEditModelVideoList() {
        return this.mvModelVideoList;
    }

    public String getExportFilePath() {
        return this.exportFilePath;
    }

    public int getImageVideoCoverIndex() {
        return this.imageVideoCoverIndex;
    }

    public long getLastModifyTime() {
        return this.lastModifyTime;
    }

    public MusicEditModel getMusicClip() {
        return this.musicClip;
    }

    public int getMusicVolume() {
        return this.musicVolume;
    }

    public int getOriginalSoundVolume() {
        return this.originalSoundVolume;
    }

    public List<OverlayEditModel> getOverlayList() {
        return this.overlayList;
    }

    public MusicEditModel getPostSelectedMusic() {
        return this.postSelectedMusic;
    }

    public MusicEditModel getPreselectedMusic() {
        return this.preselectedMusic;
    }

    public List<Long> getPropsIdList() {
        return this.propsIdList;
    }

    public HashMap<Integer, MusicModel> getProtoMusicMap() {
        return this.protoMusicMap;
    }

    public HashMap<Integer, VideoEditModel> getProtoVideoMap() {
        return this.protoVideoMap;
    }

    public PublishModel getPublishModel() {
        return this.publishModel;
    }

    public int getPublishState() {
        return publishState;
    }

    public Scene getScene() {
        return scene;
    }

    public int getSelectedFilterIndex() {
        return this.selectedFilterIndex;
    }

    public int getStandardResolutionIndex() {
        return this.standardResolutionIndex;
    }

    public TimeEffect getTimeEffect() {
        return this.timeEffect;
    }

    public List<Total> getTotalList() {
        return this.totalList;
    }

    public List<VideoEditModel> getVideoClipList() {
        return this.videoClipList;
    }

    public VideoEditPublishInfoModel getVideoEditInfo() {
        return videoEditInfo;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public List<VisualEffect> getVisualEffects() {
        return this.visualEffects;
    }

    /**
     * Paired with setEditFinished; false until that setter is called.
     */
    public boolean hasEditFinished() {
        return hasEditFinished;
    }

    public boolean isMaxProgress() {
        return this.isMaxProgress;
    }

    public void setAdvancedProtoVideoList(List<CoRecordVideoEditModel> advancedProtoVideoList) {
        this.advancedProtoVideoList = advancedProtoVideoList;
    }

    public void setCoRecordTrans(int coRecordTrans) {
        this.coRecordTrans = coRecordTrans;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Sets the flag read by hasEditFinished.
     */
    public void setEditFinished(boolean editFinished) {
        hasEditFinished = editFinished;
    }

    public void setEditModelVideoList(List<VideoEditModel> mvModelVideoList) {
        this.mvModelVideoList = mvModelVideoList;
    }

    public void setExportFilePath(String exportFilePath) {
        this.exportFilePath = exportFilePath;
    }

    public void setImageVideoCoverIndex(int imageVideoCoverIndex) {
        this.imageVideoCoverIndex = imageVideoCoverIndex;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setMaxProgress(boolean maxProgress) {
        isMaxProgress = maxProgress;
    }

    public void setMusicClip(MusicEditModel musicClip) {
        this.musicClip = musicClip;
    }

    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    public void setOriginalSoundVolume(int originalSoundVolume) {
        this.originalSoundVolume = originalSoundVolume;
    }

    public void setOverlayList(List<OverlayEditModel> overlayList) {
        this.overlayList = overlayList;
    }

    public void setPostSelectedMusic(MusicEditModel postSelectedMusic) {
        this.postSelectedMusic = postSelectedMusic;
    }

    public void setPreselectedMusic(MusicEditModel preselectedMusic) {
        this.preselectedMusic = preselectedMusic;
    }

    public void setPropsIdList(List<Long> props) {
        propsIdList = props;
    }

    public void setProtoMusicMap(HashMap<Integer, MusicModel> protoMusicMap) {
        this.protoMusicMap = protoMusicMap;
    }

    public void setProtoVideoMap(HashMap<Integer, VideoEditModel> protoVideoMap) {
        this.protoVideoMap = protoVideoMap;
    }

    public void setPublishModel(PublishModel shareInfoModel) {
        this.publishModel = shareInfoModel;
    }

    /**
     * Expected to take one of the DRAFT_STATE_* constants defined above.
     */
    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public void setSelectedFilterIndex(int selectedFilterIndex) {
        this.selectedFilterIndex = selectedFilterIndex;
    }

    public void setStandardResolutionIndex(int standardResolutionIndex) {
        this.standardResolutionIndex = standardResolutionIndex;
    }

    public void setTimeEffect(TimeEffect timeEffect) {
        this.timeEffect = timeEffect;
    }

    public void setTotalList(List<Total> totalList) {
        this.totalList = totalList;
    }

    public void setVideoClipList(List<VideoEditModel> videoClipList) {
        this.videoClipList = videoClipList;
    }

    public void setVideoEditInfo(VideoEditPublishInfoModel videoEditInfo) {
        this.videoEditInfo = videoEditInfo;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVisualEffects(List<VisualEffect> visualEffects) {
        this.visualEffects = visualEffects;
    }

    /**
     * The copy shares no object with this draft, so edits to its lists, maps or models leave the
     * original untouched. It comes back typed as Object and must be cast by the caller. Any
     * non-serializable object in the graph makes the write throw, and that exception propagates to
     * the caller.
     */
    public Object deepClone() throws Exception {

        // 将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        // Serializes the whole reachable graph; an object referenced from two fields is written
        // once, so the copy keeps that sharing within itself.
        oo.writeObject(this);

        // 从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        // Reading back builds brand-new objects, and this fresh graph is the clone.
        return (oi.readObject());
    }

    @Override
    public int compareTo(VideoEditDataModel another) {
        // 按最近修改时间倒序
        return Long.compare(another.lastModifyTime, lastModifyTime);
    }
}
