/*
 * Carries the four service implementations (session, account, router and device info) that
 * SdkManager.init copies out. The nested Builder fills a single SdkConfig in place and hands that
 * same object back from build(). Any service that is never set stays null.
 */
package app.sdk;

import app.sdk.api.DeviceInfo;
import app.sdk.api.Router;
import app.sdk.api.SessionHandler;
import app.sdk.api.UserAccount;

public class SdkConfig {

  /**
   * These fields are package-private so the nested Builder can assign them directly without
   * setters.
   */
  SessionHandler session;

  UserAccount account;

  Router launcher;

  DeviceInfo deviceInfo;

  public SdkConfig() {
  }

  public SessionHandler getSession() {
    return session;
  }

  public UserAccount getAccount() {
    return account;
  }

  public Router getLauncher() {
    return launcher;
  }

  public DeviceInfo getDeviceInfo() {
    return deviceInfo;
  }

  public static final class Builder {
    private SdkConfig config = new SdkConfig();

    public Builder setAccount(UserAccount account) {
      config.account = account;
      return this;
    }

    public Builder setSession(SessionHandler sessionHandler) {
      config.session = sessionHandler;
      return this;
    }

    public Builder setLauncher(Router router) {
      config.launcher = router;
      return this;
    }

    public Builder setDeviceInfo(DeviceInfo deviceInfo) {
      config.deviceInfo = deviceInfo;
      return this;
    }

    /**
     * Returns the same instance on every call, so setter calls made after build() still change a
     * config that was already returned.
     */
    public SdkConfig build() {
      if (config == null) {
        config = new SdkConfig();
      }
      return config;
    }
  }
}
