/*
 * Opens content either from LaunchOptions or from a URL with optional Bundle extras. The Bundle
 * overload may throw UnsupportedEncodingException.
 */
package app.sdk.api;

import android.content.Context;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;

import app.sdk.launch.LaunchOptions;

public interface Launcher {
  /**
   * 启动
   */
  void launch(Context context, LaunchOptions options);

  void launch(Context context, String pureUrl, Bundle exParams) throws UnsupportedEncodingException;

  void launch(Context context, String pureUrl);
}
