/*
 * Account operations supplied to the SDK: login state, login and logout from an Activity, binding
 * a session id, and string getters for profile, identity and app credentials. An implementation
 * goes in through SdkConfig.Builder.setAccount and comes back out from SdkManager.getAccount after
 * init.
 */
package app.sdk.api;

import android.app.Activity;
import android.content.Context;

import app.sdk.launch.LaunchOptions;

/**
 * 用户账号操作(登录、退出、绑定、和获取用户信息）
 */

public interface UserAccount {
  boolean isLoggedIn();

  void login(Activity activity);

  void login(Activity activity, boolean hideLocal);

  void launch(Context context, LaunchOptions options);

  void logout(Activity activity);

  void bind(Context context, String sessionId, String fromApi);

  String getUserName();

  String getNickname();

  String getUid();

  String getSessionId();

  String getUserIcon();

  String getUserPhone();

  String getDfp();

  String getPtid();

  boolean isDebug();

  int getLoginType();

  String getAgentType();

  /**
   * 用户头像
   */
  String getAvatarUrl();

  String getAppKey();

  String getSecret();

  String getChannel();
}
