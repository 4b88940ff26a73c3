/*
 * Keeps, process-wide, the services taken from an SdkConfig. getInstance returns one shared
 * instance. init must run before the getters, which return null until then. Calling init again
 * replaces every service, and the context, with the new values.
 */
package app.sdk;

import android.content.Context;

import app.sdk.api.DeviceInfo;
import app.sdk.api.Router;
import app.sdk.api.SessionHandler;
import app.sdk.api.UserAccount;

public class SdkManager {

  public Context context;
  private UserAccount account;
  private SessionHandler session;
  private Router launcher;
  private DeviceInfo deviceInfo;

  private SdkManager() {
  }


  public static SdkManager getInstance() {
    return Holder.instance;
  }

  public void init(Context ct, SdkConfig cfg) {
    this.context = ct;
    account = cfg.getAccount();
    session = cfg.getSession();
    launcher = cfg.getLauncher();
    deviceInfo = cfg.getDeviceInfo();
  }

  public UserAccount getAccount() {
    return account;
  }

  public SessionHandler getSession() {
    return session;
  }

  public Router getLauncher() {
    return launcher;
  }

  public DeviceInfo getDeviceInfo() {
    return deviceInfo;
  }

  /**
   * This holder class is only initialised on the first getInstance call, so the JVM's class
   * initialisation creates the single instance once without explicit locking.
   */
  private static class Holder {
    final static SdkManager instance = new SdkManager();
  }
}
