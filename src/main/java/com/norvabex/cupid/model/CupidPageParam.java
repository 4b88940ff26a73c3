/*
 * Holds a page type code with an episode id and album id, both starting as empty strings so their
 * getters return an empty string rather than null until set.
 */
package com.norvabex.cupid.model;

/**
 * The basic parameter which page related.
 *
 */
public class CupidPageParam {

  private int pageType;

  private String episodeId;

  private String albumId;

  /**
   * Only pageType is required; the setters fill the ids later and do not reject null.
   */
  public CupidPageParam(int pageType) {
    this.pageType = pageType;
    this.episodeId = "";
    this.albumId = "";
  }

  public int getPageType() {
    return pageType;
  }

  public void setPageType(int pageType) {
    this.pageType = pageType;
  }

  public String getEpisodeId() {
    return episodeId;
  }

  public void setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
  }

  public String getAlbumId() {
    return albumId;
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

}
