/*
 * Opens a URL, or a route that takes a BaseCallback2, from a given Context.
 */
package app.sdk.api;

import android.content.Context;

import app.sdk.BaseCallback2;

public interface Router {
  /**
   * 跳转url
   */
  void openUrl(Context context, String url);

  void openRouter(Context context, BaseCallback2 baseCallback2);
}
