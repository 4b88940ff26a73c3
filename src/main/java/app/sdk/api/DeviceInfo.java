/*
 * Supplies device, OS and platform identifier strings, set through SdkConfig into SdkManager.
 */
package app.sdk.api;

public interface DeviceInfo {
  String getPlatform();

  String getVersion();

  String getDeviceId();

  String getImei();

  String getMacAddress();

  String getKey();

  String getOsVersion();

  String getModel();
}
