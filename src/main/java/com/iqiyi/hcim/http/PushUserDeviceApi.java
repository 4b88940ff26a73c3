/*
 * Push device calls keyed by the auth token and the service domain; delete, update and
 * updatePushCount also name the device by its pushToken, and get returns the stored
 * PushUserDevice.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.PushUserDevice;

/**
 * The calls of the push user-device service; PushUserDeviceService implements them.
 */
public interface PushUserDeviceApi {

    HttpResult add(String token, String domain, PushUserDevice deviceInfo);

    HttpResult delete(String token, String domain, String pushToken);

    HttpResult<PushUserDevice> get(String token, String domain);

    HttpResult update(String token, String domain, String pushToken, PushUserDevice deviceInfo);

    HttpResult updatePushCount(String token, String domain, String pushToken, int count);
}
