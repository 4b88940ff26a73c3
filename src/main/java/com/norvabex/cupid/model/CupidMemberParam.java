package com.norvabex.cupid.model;

/**
 * Membership parameters.
 */
public class CupidMemberParam {
  private short vip;

  private String passportId;

  private String passportCookie;

  /**
   * Never null after the three-argument constructor, which sets it to an empty string; the
   * four-argument one and the setter store what they get.
   */
  private String userProperty;

  /**
   * Member related parameters.
   * @param vip Vip type.
   * @param passportId Passport user id.
   * @param passportCookie Passport cookie.
   */
  public CupidMemberParam(short vip, String passportId, String passportCookie) {
    this.vip = vip;
    this.passportId = passportId;
    this.passportCookie = passportCookie;
    this.userProperty = "";
  }

  /**
   * Member related parameters.
   * @param vip Vip type.
   * @param passportId Passport user id.
   * @param passportCookie Passport cookie.
   * @param userProperty User property string.
   */
  public CupidMemberParam(short vip, String passportId, String passportCookie,
      String userProperty) {
    // Same as the three-argument form, except userProperty is taken as given.
    this.vip = vip;
    this.passportId = passportId;
    this.passportCookie = passportCookie;
    this.userProperty = userProperty;
  }

  /**
   * vip is a short, so callers passing an int code must cast it.
   */
  public short getVip() {
    return vip;
  }

  public void setVip(short vip) {
    this.vip = vip;
  }

  public String getPassportId() {
    return passportId;
  }

  public void setPassportId(String passportId) {
    this.passportId = passportId;
  }

  public String getPassportCookie() {
    return passportCookie;
  }

  public void setPassportCookie(String passportCookie) {
    this.passportCookie = passportCookie;
  }

  public String getUserProperty() {
    return userProperty;
  }

  public void setUserProperty(String userProperty) {
    this.userProperty = userProperty;
  }
}
