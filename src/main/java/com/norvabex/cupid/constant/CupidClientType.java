/*
 * Lists device client types with integer codes 1 to 11 in declaration order, read through value();
 * CupidInitParam keeps the chosen code in its int clientType field.
 */
package com.norvabex.cupid.constant;

public enum CupidClientType {

  CLIENT_TYPE_IPHONE(1),

  CLIENT_TYPE_IPAD(2),

  CLIENT_TYPE_GPHONE(3),

  CLIENT_TYPE_GPAD(4),

  CLIENT_TYPE_WINPAD(5),

  CLIENT_TYPE_WINPHONE(6),

  CLIENT_TYPE_GTV(7),

  CLIENT_TYPE_PC(8),

  CLIENT_TYPE_MAC(9),

  CLIENT_TYPE_TVSTICK(10),

  CLIENT_TYPE_CAR(11);

  private int value;

  CupidClientType(int value) {
    this.value = value;
  }

  public int value() {
    return value;
  }

}
