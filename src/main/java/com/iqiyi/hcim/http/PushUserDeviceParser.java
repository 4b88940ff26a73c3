/*
 * Converts a response into a PushUserDevice: HttpRequestHelper.parseJsonOrEmpty turns the string
 * into a JSON object and PushUserDevice.fill reads the fields from it.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.PushUserDevice;

/**
 * Parse push user device data
 *
 */
class PushUserDeviceParser implements ResponseParser<PushUserDevice> {

    final PushUserDeviceService service;

    PushUserDeviceParser(PushUserDeviceService service) {
        this.service = service;
    }

    @Override
    public PushUserDevice parse(String response) {
        return PushUserDevice.fill(HttpRequestHelper.parseJsonOrEmpty(response));
    }
}
