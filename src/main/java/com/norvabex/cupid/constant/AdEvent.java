package com.norvabex.cupid.constant;

/**
 * Ad feedback event wrapper.
 */
public enum AdEvent {

  /**
   * Ad impression.
   */
  AD_EVENT_IMPRESSION(0),

  /**
   * Ad video page start.
   */
  AD_EVENT_START(1),

  /**
   * Ad video page stop.
   */
  AD_EVENT_STOP(2),

  /**
   * Ad video play complete.
   */
  AD_EVENT_COMPLETE(3),

  /**
   * Ad video page skipped.
   */
  AD_EVENT_SKIP(4),

  /**
   * Ad clicked.
   */
  AD_EVENT_CLICK(5),

  /**
   * Skip button clicked.
   */
  AD_EVENT_SKIPBTN_CLICK(6),

  /**
   * The cashier page opened.
   */
  AD_EVENT_CASHIER_SHOW(7),

  /**
   * The cashier page clicked.
   */
  AD_EVENT_CASHIER_CLICK(8),

  /**
   * The cashier page closed.
   */
  AD_EVENT_CACHIER_CLOSE(9),

  /**
   * Like ad.
   */
  AD_EVENT_LIKE(10),

  /**
   * Unlike ad.
   */
  AD_EVENT_UNLIKE(11),

  /**
   * The close button clicked.
   */
  AD_EVENT_CLOSE(12),

  /**
   * Load ad page error by WebView (http error).
   */
  AD_EVENT_WEBVIEW_HTTP_ERROR(13),

  /**
   * Load ad page error by WebView (timeout).
   */
  AD_EVENT_WEBVIEW_TIMEOUT(14),

  /**
   * Long view reward skipped.
   */
  AD_EVENT_LONG_VIEW_REWARD_SKIP(15),

  /**
   * Seek in ad page.
   */
  AD_EVENT_SEEK(16),

  /**
   * Skip roll card showing.
   */
  AD_EVENT_SKIPROLL_CARD_SHOW(17),

  /**
   * Skip roll card closing.
   */
  AD_EVENT_SKIPROLL_CARD_CLOSE(18),

  /**
   * Ad page loaded successfully by WebView.
   */
  AD_EVENT_WEBVIEW_SUCCESS(19);

  /**
   * The code for each event, fixed per constant. Codes now run 0 to 19 in declaration order, but
   * reordering constants would change ordinal() and not these codes.
   */
  private int value;

  AdEvent(int value) {
    this.value = value;
  }

  /**
   * Use this, not ordinal(), wherever the numeric event code is needed.
   */
  public int value() {
    return value;
  }
}
