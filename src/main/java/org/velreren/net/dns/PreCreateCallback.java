/*
 * Prefetch callback that pre-creates a connection for a resolved host only when preCreateFlags
 * holds an entry for it, passing that entry's Boolean as the isNet argument; failed prefetches are
 * ignored.
 */
package org.velreren.net.dns;

import java.util.Map;

import netdns.api.DnsResult;

import org.velreren.net.HttpLog;

/**
 * Dns 解析成功后预创建连接的回调
 */
class PreCreateCallback implements IDnsPrefetchCallback {

    DnsCacheManager manager;

    Map preCreateFlags;

    @Override
    public void onDnsResolved(String host, DnsResult result) {
        // 判断新的解析 host 是否需要预创建连接
        if (preCreateFlags != null && !preCreateFlags.isEmpty()) {
            Boolean isNet = (Boolean) preCreateFlags.get(host);
            // Hosts without an entry are skipped, so the map's keys select hosts.
            if (isNet != null) {
                // 需要预创建连接，调用 ConnectionPreCreator 接口的预创建方法
                HttpLog.verbose("create connection for %s", host);
                manager.connectionPreCreator.preCreateConnection(host, isNet);
            }
        }
    }

    @Override
    public void onPrefetchFailed(String host) {
    }
}
