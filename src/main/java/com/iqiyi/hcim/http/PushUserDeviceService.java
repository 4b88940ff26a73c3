/*
 * Sends push-device calls over HTTP for the current user (add, get, update, delete and push count)
 * through one lazily created singleton. The constructor reads the SDK config once, picks a host by
 * business and builds one HttpRequestHelper that every call shares. Each method puts the token in
 * a Bundle and, where needed, extends the caller's domain path with the push token and an action
 * suffix. It then sends a GET, POST or JSON POST and wraps the reply in HttpResult with a new
 * PushUserDeviceParser.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.PushUserDevice;

/**
 * Simple implement of {@link PushUserDeviceApi}.
 */
public class PushUserDeviceService implements PushUserDeviceApi {

    private final HttpRequestHelper mRequester;

    /**
     * Maps the configured business to a host. ITALK gets a fixed host, and PAOPAO, CMC and TOUTIAO
     * share the environment's open API host. Any other business falls through to null.
     */
    private String getHost(String business) {
        Business biz = Business.nameOf(business);
        switch (biz) {
            case ITALK:
                return "chat-extend.example";
            case PAOPAO:
            case CMC:
            case TOUTIAO:
                return EnvironmentHelper.getOpenApiHost();
        }
        return null;
    }

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class. The
     * constructor, and its read of HCSDK's config, runs at that point, so the config must be
     * available by then.
     */
    private static class SingletonHolder {
        private static final PushUserDeviceApi INSTANCE = new PushUserDeviceService();
    }

    public static PushUserDeviceApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public HttpResult add(String token, String domain, PushUserDevice deviceInfo) {
        Bundle params = new Bundle();
        params.putString("token", token);
        return HttpResult.fill(mRequester.performPostJson(domain, params, deviceInfo.toJson()), new PushUserDeviceParser(this));
    }

    @Override
    public HttpResult delete(String token, String domain, String pushToken) {
        Bundle params = new Bundle();
        params.putString("token", token);
        // Example: domain "dev" and pushToken "abc" give the path "dev/abc/delete", sent as a
        // plain POST with only the token.
        domain = String.format("%s/%s/delete", domain, pushToken);
        return HttpResult.fill(mRequester.performPost(domain, params), new PushUserDeviceParser(this));
    }

    @Override
    public HttpResult<PushUserDevice> get(String token, String domain) {
        Bundle params = new Bundle();
        params.putString("token", token);
        return HttpResult.fill(mRequester.performGet(domain, params), new PushUserDeviceParser(this));
    }

    @Override
    public HttpResult update(String token, String domain, String pushToken, PushUserDevice deviceInfo) {
        Bundle params = new Bundle();
        params.putString("token", token);
        // Update puts the push token straight after the domain with no suffix, e.g. "dev/abc", and
        // sends the device JSON as the body.
        domain = String.format("%s/%s", domain, pushToken);
        return HttpResult.fill(mRequester.performPostJson(domain, params, deviceInfo.toJson()), new PushUserDeviceParser(this));
    }

    @Override
    public HttpResult updatePushCount(String token, String domain, String pushToken, int count) {
        Bundle params = new Bundle();
        params.putString("token", token);
        params.putString("count", String.valueOf(count));
        // The count goes as a string parameter next to the token, and the path becomes e.g.
        // "dev/abc/pushCount".
        domain = String.format("%s/%s/pushCount", domain, pushToken);
        return HttpResult.fill(mRequester.performPost(domain, params), new PushUserDeviceParser(this));
    }

    private PushUserDeviceService() {
        HCConfig config = HCSDK.getInstance().getConfig();
        String version = config.getClientVersion();
        String business = config.getBusiness();
        String domain = config.getServiceName();
        // The @host() and @path(domain) tokens stay literal here. They are passed to
        // HttpRequestHelper together with bizHost and the service name.
        String baseUrl = "https://" + "@host()" + "/api/public/userdevice/" + "@path(domain)" + "/";
        String bizHost = getHost(business);
        mRequester = new HttpRequestHelper(baseUrl, bizHost, version, domain);
    }
}
