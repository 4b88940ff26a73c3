package app.sdk.api;

/**
 * 会话管理
 */

public interface SessionHandler {

  /**
   * 获取用户标识
   */
  String getUserId();

  /**
   * 获取用户Session
   */
  String getToken();

  /**
   * 清除用户标识
   */
  void clear();
}
