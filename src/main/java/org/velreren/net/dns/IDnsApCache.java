package org.velreren.net.dns;

import netdns.api.DnsResult;

/**
 * Lets callers store a DnsResult under a network key.
 */
public interface IDnsApCache {
    /**
     * 提供一个定制cache更新ip的接口。
     * @param currentKey 网络key
     * @param url  不一定是全url
     * @param result 当前ap关联的dns信息
     */
    void putCache(String currentKey, String url, DnsResult result);
}
