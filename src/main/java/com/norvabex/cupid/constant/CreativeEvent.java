package com.norvabex.cupid.constant;

/**
 * Creative event wrapper.
 */
public enum CreativeEvent {

  CREATIVE_LOADING(0),

  CREATIVE_SUCCESS(1),

  /**
   * CDN http error.
   */
  CREATIVE_FAILURE_CDN_HTTP_ERROR(2),

  /**
   * CDN time out.
   */
  CREATIVE_FAILURE_CDN_TIMEOUT(3),

  /**
   * CDN parse error.
   */
  CREATIVE_FAILURE_CDN_PARSE_ERROR(4),

  /**
   * Http error.
   */
  CREATIVE_FAILURE_HTTP_ERROR(5),

  /**
   * Time out.
   */
  CREATIVE_FAILURE_TIMEOUT(6),

  /**
   * Data error.
   */
  CREATIVE_FAILURE_DATA_ERROR(7),

  /**
   * Creative type error.
   */
  CREATIVE_FAILURE_TYPE_ERROR(8),

  /**
   * Over size of creative.
   */
  CREATIVE_FAILURE_OVER_SIZE(9);

  /**
   * Code 0 is loading and 1 is success; codes 2 to 9 each name a kind of failure.
   */
  private int value;

  CreativeEvent(int value) {
    this.value = value;
  }

  public int value() {
    return value;
  }
}
