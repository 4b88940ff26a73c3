/*
 * Lists the client applications, each with a fixed integer code from 1 to 17 that value() returns;
 * CupidInitParam's int client field refers to these codes.
 */
package com.norvabex.cupid.constant;

/**
 * Client application.
 */
public enum Client {

  CLIENT_PPS(1),

  CLIENT_A71(2),

  CLIENT_XIAOMI(3),

  CLIENT_A71_CARTOON(4),

  CLIENT_A71_HEADLINES(5),

  CLIENT_A71_VR(6),

  CLIENT_A71_TVGUO(7),

  CLIENT_A71_PAOPAO(8),

  CLIENT_A71_COMIC(9),

  CLIENT_A71_INNER_NOAD(10),

  CLIENT_APPLE_DEMO(11),

  CLIENT_BAIDU_BUS(12),

  CLIENT_SYNC_CINEMA(13),

  CLIENT_A71_MOVIE_TICKET(14),

  CLIENT_A71_HAODUO(15),

  CLIENT_A71_SPORTS(16),
  
  CLIENT_A71_FANFANXINGQIU(17);

  private int value;

  Client(int value) {
    this.value = value;
  }

  /**
   * Codes follow declaration order, so value() is ordinal() + 1; for example, CLIENT_A71_VR has
   * ordinal 5 and value 6.
   */
  public int value() {
    return value;
  }

}
