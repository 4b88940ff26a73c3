/*
 * Holds shared string keys for extra parameters, plus a small mutable record of whether a creative
 * came from cache and a free-form property string.
 */
package com.norvabex.cupid.constant;

/**
 * Extra parameter keys and values.
 *
 */
public class ExtraParams {

  public static final String CREATIVE_ID = "creative_id";

  public static final String NEED_PARSE = "need_parse";

  public static final String TV_ID = "tv_id";

  /**
   * If given creative loads from cache.
   */
  private boolean fromCache = false;
  
  /**
   * Extra properties.
   */
  private String properties = "";

  public boolean isFromCache() {
    return fromCache;
  }

  public void setFromCache(boolean fromCache) {
    this.fromCache = fromCache;
  }

  public String getProperties() {
    return properties;
  }

  /**
   * No null check is made, so passing null replaces the empty-string default and getProperties
   * then returns null.
   */
  public void setProperties(String properties) {
    this.properties = properties;
  }

}
