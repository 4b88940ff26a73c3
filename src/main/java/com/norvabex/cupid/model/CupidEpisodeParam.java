/*
 * Carries per-episode playback state: page and scene codes, user type, offline and download flags,
 * episode id, start offset, definition, source, and the previous video's timestamp and vvId. The
 * constructor fills the ten given fields and sets each remaining field to a fixed default. After
 * that, each field changes only through its own setter, with no validation and no cross-field
 * checks.
 */
package com.norvabex.cupid.model;

import com.norvabex.cupid.constant.CupidPlayAction;

/**
 * Episode related parameters.
 *
 */
public class CupidEpisodeParam {

  private int pageType;

  private int playbackScene;

  private short userType;

  private boolean offlineVideo;

  private boolean downloading;

  private String episodeId;

  private long videoStartOffset;

  /**
   * Start offset as given to the constructor, truncated to int.
   */
  private int videoStartOffsetInt;

  private int videoDefinition;

  private int playSource;

  private long lastVideoTimestamp;

  private int playAction;

  private boolean needReport;

  /**
   * Play mode in last video.
   */
  private int playMode;

  /**
   * The last video vvId.
   */
  private int lastVideoVVId;

  private int vvFromType;

  private int vvFromSubType;

  public CupidEpisodeParam(int pageType, int playbackScene, short userType, boolean offlineVideo,
      boolean downloading, String episodeId, long videoStartOffset, int videoDefinition,
      int playSource, long lastVideoTimestamp) {
    this.pageType = pageType;
    this.playbackScene = playbackScene;
    this.userType = userType;
    this.offlineVideo = offlineVideo;
    this.downloading = downloading;
    this.episodeId = episodeId;
    this.videoStartOffset = videoStartOffset;
    // The narrowing cast keeps the low 32 bits, so offsets above Integer.MAX_VALUE wrap; for
    // example, 5000000000L becomes 705032704.
    this.videoStartOffsetInt = (int) videoStartOffset;
    this.videoDefinition = videoDefinition;
    this.playSource = playSource;
    this.lastVideoTimestamp = lastVideoTimestamp;
    // Starts as PLAY_ACTION_UNKNOWN, whose code is 0; setPlayAction replaces it with another code.
    this.playAction = CupidPlayAction.PLAY_ACTION_UNKNOWN.value();
    this.needReport = false;
    this.playMode = 0;
    this.lastVideoVVId = 0;
    // Both vv-from fields start at -1 rather than 0, unlike playMode and lastVideoVVId.
    this.vvFromType = -1;
    this.vvFromSubType = -1;
  }

  public int getPageType() {
    return pageType;
  }

  public void setPageType(int pageType) {
    this.pageType = pageType;
  }

  public int getPlaybackScene() {
    return playbackScene;
  }

  public void setPlaybackScene(int playbackScene) {
    this.playbackScene = playbackScene;
  }

  public short getUserType() {
    return userType;
  }

  public void setUserType(short userType) {
    this.userType = userType;
  }

  public boolean isOfflineVideo() {
    return offlineVideo;
  }

  /**
   * The setter is named setIsOfflineVideo rather than setOfflineVideo, so JavaBeans introspection
   * does not pair it with isOfflineVideo as one property; the same holds for setIsDownloading.
   */
  public void setIsOfflineVideo(boolean offlineVideo) {
    this.offlineVideo = offlineVideo;
  }

  public boolean isDownloading() {
    return downloading;
  }

  public void setIsDownloading(boolean downloading) {
    this.downloading = downloading;
  }

  public String getEpisodeId() {
    return episodeId;
  }

  public void setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
  }

  public long getVideoStartOffset() {
    return videoStartOffset;
  }

  /**
   * Changes only the long offset; videoStartOffsetInt keeps the value cast in the constructor.
   */
  public void setVideoStartOffset(long videoStartOffset) {
    this.videoStartOffset = videoStartOffset;
  }

  public int getVideoDefinition() {
    return videoDefinition;
  }

  public void setVideoDefinition(int videoDefinition) {
    this.videoDefinition = videoDefinition;
  }

  public int getLastVideoVVId() {
    return lastVideoVVId;
  }

  public void setLastVideoVVId(int lastVideoVVId) {
    this.lastVideoVVId = lastVideoVVId;
  }

  public int getPlaySource() {
    return playSource;
  }

  public void setPlaySource(int playSource) {
    this.playSource = playSource;
  }

  public long getLastVideoTimestamp() {
    return lastVideoTimestamp;
  }

  public void setLastVideoTimestamp(long lastVideoTimestamp) {
    this.lastVideoTimestamp = lastVideoTimestamp;
  }

  public int getPlayAction() {
    return playAction;
  }

  /**
   * Takes a raw int, so any value is stored, not only CupidPlayAction codes.
   */
  public void setPlayAction(int playAction) {
    this.playAction = playAction;
  }

  public int getPlayMode() {
    return playMode;
  }

  public void setPlayMode(int playMode) {
    this.playMode = playMode;
  }

  public void setVVFromType(int vvFromType) {
    this.vvFromType = vvFromType;
  }

  public void setVVFromSubType(int vvFromSubType) {
    this.vvFromSubType = vvFromSubType;
  }

}
