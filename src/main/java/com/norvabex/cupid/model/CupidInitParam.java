/*
 * Collects the settings passed at initialisation: client and app codes, user ids, storage paths,
 * app and OS versions, screen metrics, user agent and device identifiers. It can be built empty
 * and filled through setters, or built with the fourteen-argument constructor, which also sets
 * deviceInfo and sessionInfo to empty strings and appId to APP_ID_UNKNOWN's code. Fields are plain
 * values with no checks, and the int fields hold enum codes rather than the enums themselves.
 */
package com.norvabex.cupid.model;

import com.norvabex.cupid.constant.CupidAppId;

/**
 * All the initialization parameters.
 */
public class CupidInitParam {

  /**
   * See {@link com.norvabex.cupid.constant.Client}.
   */
  private int client;

  /**
   * See {@link com.norvabex.cupid.constant.CupidAppId}.
   */
  private int appId;

  /**
   * See {@link com.norvabex.cupid.constant.CupidClientType}.
   */
  private int clientType;

  /**
   * Cupid user id.
   */
  private String cupidUserId;

  private String uaaUserId;

  /**
   * Database path in local device.
   */
  private String dbPath;

  /**
   * App version.
   */
  private String appVersion;

  /**
   * Screen width.
   */
  private int screenWidth;

  /**
   * Screen height.
   */
  private int screenHeight;

  /**
   * Screen density.
   */
  private int dpi;

  /**
   * OS version.
   */
  private String osVersion;

  /**
   * Mobile key.
   */
  private String mobileKey;

  /**
   * User agent.
   */
  private String userAgent;

  /**
   * Tv system domain suffix.
   */
  private String tvDomainSuffix;
  
  /**
   * The path for ad caster configuration files.
   */
  private String adCasterPath;

  /**
   * Additional device information.
   */
  private String deviceInfo;

  /**
   * Session information.
   */
  private String sessionInfo;

  /**
   * IMEI for acquiring device identity.
   */
  private String imei;

  /**
   * Android id for acquiring device identity.
   */
  private String androidId;

  /**
   * Mac address for acquiring device identity.
   */
  private String macAddress;


  /**
   * Leaves every field at its Java default, so ints are 0 and strings are null; appId is 0 rather
   * than taken from APP_ID_UNKNOWN, and deviceInfo and sessionInfo are null rather than empty.
   */
  public CupidInitParam() {}

  /**
   * The parameter order differs from the field order: clientType comes second and appId is absent.
   * imei, androidId and macAddress are not taken here.
   */
  public CupidInitParam(int client, int clientType, String cupidUserId, String uaaUserId,
      String dbPath, String appVersion,int screenWidth, int screenHeight, int dpi,
      String osVersion, String mobileKey,
      String userAgent, String tvDomainSuffix, String adCasterPath) {
    this.client = client;
    this.clientType = clientType;
    this.cupidUserId = cupidUserId;
    this.uaaUserId = uaaUserId;
    this.dbPath = dbPath;
    this.appVersion = appVersion;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.dpi = dpi;
    this.osVersion = osVersion;
    this.mobileKey = mobileKey;
    this.userAgent = userAgent;
    this.tvDomainSuffix = tvDomainSuffix;
    this.adCasterPath = adCasterPath;
    // This class sets deviceInfo and sessionInfo only in this constructor.
    this.deviceInfo = "";
    this.sessionInfo = "";
    // appId is not a constructor argument; it changes only through setAppId.
    this.appId = CupidAppId.APP_ID_UNKNOWN.value();
  }

  public int getClient() {
    return client;
  }

  /**
   * Accepts any int; nothing checks it against the Client codes 1 to 17.
   */
  public void setClient(int client) {
    this.client = client;
  }

  public int getClientType() {
    return clientType;
  }

  /**
   * Accepts any int; values outside the CupidClientType codes 1 to 11 are stored as given.
   */
  public void setClientType(int clientType) {
    this.clientType = clientType;
  }

  public String getCupidUserId() {
    return cupidUserId;
  }

  public void setCupidUserId(String cupidUserId) {
    this.cupidUserId = cupidUserId;
  }

  public String getDbPath() {
    return dbPath;
  }

  public void setDbPath(String dbPath) {
    this.dbPath = dbPath;
  }

  public String getUaaUserId() {
    return uaaUserId;
  }

  public void setUaaUserId(String uaaUserId) {
    this.uaaUserId = uaaUserId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public int getScreenWidth() {
    return screenWidth;
  }

  /**
   * Screen width, height and dpi are stored with no range or sign check, so 0 or negative values
   * pass through.
   */
  public void setScreenWidth(int screenWidth) {
    this.screenWidth = screenWidth;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public void setScreenHeight(int screenHeight) {
    this.screenHeight = screenHeight;
  }

  public int getDpi() {
    return dpi;
  }

  public void setDpi(int dpi) {
    this.dpi = dpi;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public String getMobileKey() {
    return mobileKey;
  }

  public void setMobileKey(String mobileKey) {
    this.mobileKey = mobileKey;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public String getTvDomainSuffix() {
    return tvDomainSuffix;
  }

  public void setTvDomainSuffix(String tvDomainSuffix) {
    this.tvDomainSuffix = tvDomainSuffix;
  }

  public String getAdCasterPath() {
    return adCasterPath;
  }

  public void setAdCasterPath(String adCasterPath) {
    this.adCasterPath = adCasterPath;
  }

  public String getImei() {
    return imei;
  }

  /**
   * imei, androidId and macAddress come only from their setters; on an object from either
   * constructor they read null until set.
   */
  public void setImei(String imei) {
    this.imei = imei;
  }

  public String getAndroidId() {
    return androidId;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public int getAppId() {
    return appId;
  }

  public void setAppId(int appId) {
    this.appId = appId;
  }  
}
