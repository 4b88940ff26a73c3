package com.norvabex.cupid.constant;

/**
 * The state change of the playback page.
 *
 */
public enum CupidPlayAction {

  /**
   * Unknown.
   */
  PLAY_ACTION_UNKNOWN(0),

  /**
   * Change play definition.
   */
  PLAY_ACTION_SWITCH_DEFINITION(1),

  /**
   * Reset player.
   */
  PLAY_ACTION_REBOOT_PLAYER(2);

  /**
   * Code 0, PLAY_ACTION_UNKNOWN, is what CupidEpisodeParam starts with.
   */
  private int value;

  CupidPlayAction(int value) {
    this.value = value;
  }

  public int value() {
    return value;
  }

}
