/*
 * Manages the current user's push metadata, including mute lists, over HTTP through one lazily
 * created singleton. The constructor reads the SDK config, keeps the service name in mDomain,
 * picks a host by business and builds the HttpRequestHelper that every call shares. Each method
 * sends the token and appends an action suffix such as delete, mute or update to the caller's
 * domain path. It wraps the reply in HttpResult with a parser chosen per call. Add and update
 * serialise the metadata with mDomain.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.PushUserMeta;

import java.util.Collection;

/**
 * Simple implement of {@link PushUserMetaApi}.
 */
public class PushUserMetaService implements PushUserMetaApi {

    /**
     * Service name from the config. It differs from the per-call domain path argument and is used
     * when metadata is turned into JSON.
     */
    private final String mDomain;
    private final HttpRequestHelper mRequester;

    /**
     * Same business-to-host mapping as the device service, so any business outside the four listed
     * gets null.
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
     * INSTANCE is created on the first getInstance call, so HCSDK's config must be readable by
     * then.
     */
    private static class SingletonHolder {
        private static final PushUserMetaApi INSTANCE = new PushUserMetaService();
    }

    public static PushUserMetaApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public HttpResult<PushUserMeta> add(String token, String domain, PushUserMeta metaInfo) {
        Bundle params = new Bundle();
        params.putString("token", token);
        return HttpResult.fill(mRequester.performPostJson(domain, params, metaInfo.toJson(mDomain)), new PushUserMetaParser(this));
    }

    @Override
    public HttpResult delete(String token, String domain) {
        Bundle params = new Bundle();
        params.putString("token", token);
        // Example: domain "u1" becomes "u1/delete", sent as a plain POST with only the token.
        domain = String.format("%s/delete", domain);
        return HttpResult.fill(mRequester.performPost(domain, params), new PushUserMetaParser2(this));
    }

    @Override
    public HttpResult<PushUserMeta> get(String token, String domain) {
        Bundle params = new Bundle();
        params.putString("token", token);
        return HttpResult.fill(mRequester.performGet(domain, params), new PushUserMetaParser2(this));
    }

    @Override
    public HttpResult<PushUserMeta> mute(String token, String domain, Collection<String> muteUsers, Collection<String> muteGroups) {
        Bundle params = new Bundle();
        params.putString("token", token);
        // Only null leaves a parameter out. A non-null collection, even an empty one, is joined
        // and sent.
        if (muteUsers != null) {
            params.putString("muteusers", mRequester.joinIds(muteUsers, false));
        }
        if (muteGroups != null) {
            params.putString("mutegroups", mRequester.joinIds(muteGroups, false));
        }
        domain = String.format("%s/mute", domain);
        return HttpResult.fill(mRequester.performPost(domain, params), new PushUserMetaParserB(this));
    }

    @Override
    public HttpResult<PushUserMeta> unmute(String token, String domain, Collection<String> muteUsers, Collection<String> muteGroups) {
        Bundle params = new Bundle();
        params.putString("token", token);
        if (muteUsers != null) {
            // Unmute joins with true where mute passes false, and posts to the mute path plus
            // "/delete". For example, domain "u1" gives "u1/mute/delete".
            params.putString("muteusers", mRequester.joinIds(muteUsers, true));
        }
        if (muteGroups != null) {
            params.putString("mutegroups", mRequester.joinIds(muteGroups, true));
        }
        domain = String.format("%s/mute/delete", domain);
        return HttpResult.fill(mRequester.performPost(domain, params), new PushUserMetaParserC(this));
    }

    @Override
    public HttpResult<PushUserMeta> update(String token, String domain, PushUserMeta metaInfo) {
        Bundle params = new Bundle();
        params.putString("token", token);
        domain = String.format("%s/update", domain);
        return HttpResult.fill(mRequester.performPostJson(domain, params, metaInfo.toJson(mDomain)), new PushUserMetaParser(this));
    }

    private PushUserMetaService() {
        HCConfig config = HCSDK.getInstance().getConfig();
        String version = config.getClientVersion();
        String business = config.getBusiness();
        mDomain = config.getServiceName();
        // The literal @host() and @path(domain) tokens are passed as they are to
        // HttpRequestHelper, together with bizHost and mDomain.
        String baseUrl = "https://" + "@host()" + "/api/public/usermeta/" + "@path(domain)" + "/";
        String bizHost = getHost(business);
        mRequester = new HttpRequestHelper(baseUrl, bizHost, version, mDomain);
    }
}
