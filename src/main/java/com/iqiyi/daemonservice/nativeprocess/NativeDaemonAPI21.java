/*
 * Wraps a native daemon call whose library is loaded once, in the static block, and only on SDK
 * levels below P.
 */
package com.iqiyi.daemonservice.nativeprocess;

import android.content.Context;

import app.push.util.VersionUtils2;

public class NativeDaemonAPI21 extends NativeDaemonBase {

  static public boolean mLoadLibFlag = true;

  static {
    try {
      if (VersionUtils2.isSdkBelow(android.os.Build.VERSION_CODES.P)) {
        System.loadLibrary("nativeDaemonAPI21");
      }
    } catch (UnsatisfiedLinkError error) {
      // The flag stays true when loading is skipped on P and later, so false means a failed load.
      mLoadLibFlag = false;
      error.printStackTrace();
    }
  }

  public NativeDaemonAPI21(Context context) {
    super(context);
  }

  native public void doDaemon(String observerPath, String processName, String serviceName, String loggerName);
}
