/*
 * Turns a download URL into one that addresses its server by IP, using DnsResolver lookups through
 * a DNS server chosen for the device's mobile carrier. getIpDirectUrl calls getDomainIp, which
 * answers from a per-domain cache or, on a miss, picks a server IP at random from the carrier's
 * list in dnsIpMap and queries it. The server lists come from the interceptor when it supplies a
 * non-empty map, and from DnsConfig's local map otherwise, loaded on first use. The manager is a
 * process-wide singleton, so the cache and the map are shared by all callers.
 */
package com.iqiyi.video.download.filedownload.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.http.dns.interceptor.IDnsInterceptor;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.velreren.baselib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.velreren.context.utils.OperatorUtil;

/**
 * httpDns获取最优ip的管理类
 */
public class HttpDnsManager {
    public static final String TAG = "CdnDownloadFileTask_HttpDnsManager";
    /**
     * Matches a dotted IPv4 address with each of its four parts in the range 0 to 255;
     * Pattern.matches requires the whole string to match.
     */
    public static final String REGEX_IP = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile HttpDnsManager instance;
    /**
     * Holds only non-empty answers and has no expiry, so a domain is queried over the network
     * until one lookup succeeds and is never queried again after that.
     */
    private ConcurrentHashMap<String, String> domainIpCache = new ConcurrentHashMap<>();
    /**
     * Maps a carrier key to candidate DNS server IPs; it stays empty until ensureDnsIpMap fills
     * it.
     */
    private HashMap<String, ArrayList<String>> dnsIpMap = new HashMap<>();

    private IDnsInterceptor dnsInterceptor;

    private HttpDnsManager() {
    }

    public static HttpDnsManager getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    public void setDnsInterceptor(IDnsInterceptor dnsInterceptor) {
        this.dnsInterceptor = dnsInterceptor;
    }

    private HashMap<String, ArrayList<String>> ensureDnsIpMap() {
        // The map is loaded only while it is null or empty, so the source chosen at the first
        // non-empty load stays for the life of the singleton.
        if (null == dnsIpMap || dnsIpMap.size() == 0) {
            if (dnsInterceptor != null) {
                HashMap<String, ArrayList<String>> ipMapTemp = dnsInterceptor.getDnsIpMap();
                if (ipMapTemp != null && !ipMapTemp.isEmpty()) {
                    dnsIpMap = ipMapTemp;
                } else {
                    dnsIpMap = DnsConfig.sLocalIpHashMap;
                }
            } else {
                dnsIpMap = DnsConfig.sLocalIpHashMap;
            }
        }
        return dnsIpMap;
    }

    /**
     * 通过dns服务器获取运营商最优ip
     */
    public String getDomainIp(Context context, String domain) {
        String ipAddress = "";
        // Without an interceptor, no lookup is made and the empty string is returned, so
        // setDnsInterceptor must be called first to enable direct-IP URLs.
        if (dnsInterceptor != null) {
            try {
                if (domainIpCache.containsKey(domain)) {
                    ipAddress = domainIpCache.get(domain);
                    DlLog.log(TAG, "get domain from cache:" + domain + ", ipAddress : " + ipAddress);
                } else {
                    // 查询最优dns服务器，进行域名解析
                    String bestDnsServerIp = getPrefIpByOperator(context);
                    // A new resolver is created for each cache miss, so the fixed host name is
                    // resolved again for every uncached domain.
                    DnsResolver resolver = new DnsResolver(bestDnsServerIp, "hd.cloud.videosite.example");
                    ipAddress = resolver.getDomainIp(domain);
                    if (!TextUtils.isEmpty(ipAddress)) {
                        domainIpCache.put(domain, ipAddress);
                    }
                    DlLog.log(TAG, "get domain from net:" + domain + ", ipAddress : " + ipAddress);
                }
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }
        }
        return ipAddress;
    }

    public String getIpDirectUrl(Context context, String originUrl) {
        String ipDirectUrl = "";
        if (!TextUtils.isEmpty(originUrl)) {
            DlLog.log(TAG, "original url:", originUrl);
            String host = StringUtils.getHost(originUrl);
            String ipAddress = getDomainIp(context, host);
            // Both checks are needed: getDomainIp may return null or empty, and the answer is used
            // only if it has IPv4 form.
            if (!TextUtils.isEmpty(ipAddress) && isIP(ipAddress)) {
                ipDirectUrl = originUrl.replaceFirst(Pattern.quote(host), ipAddress);
                DlLog.log(TAG, "ip direct url:", ipDirectUrl);
            } else {
                DlLog.log(TAG, "get error pref ip:", ipAddress);
            }
        }
        return ipDirectUrl;
    }

    /**
     * 根据不同的运营商选择最佳的dns服务器ip
     */
    public String getPrefIpByOperator(Context context) {
        String bestDnsServerUrl = "";
        OperatorUtil.OPERATOR operatorType = OperatorUtil.getOperatorTypeV2(context);
        // Each known carrier type selects its own key; UNKNOWN and any other value share the
        // "unknown" list, which yields "" if the map has no such key.
        switch (operatorType) {
            case China_Mobile:
                bestDnsServerUrl = pickIpByKey("cmcc", ensureDnsIpMap());
                break;
            case China_Unicom:
                bestDnsServerUrl = pickIpByKey("cucc", ensureDnsIpMap());
                break;
            case China_Telecom:
                bestDnsServerUrl = pickIpByKey("ctcc", ensureDnsIpMap());
                break;
            case UNKNOWN:
                bestDnsServerUrl = pickIpByKey("unknown", ensureDnsIpMap());
                break;
            default:
                bestDnsServerUrl = pickIpByKey("unknown", ensureDnsIpMap());
                break;
        }
        DlLog.log(TAG, "operator", operatorType, " prefIp:", bestDnsServerUrl);
        return bestDnsServerUrl;
    }

    private String pickIpByKey(String key, HashMap<String, ArrayList<String>> ipMap) {
        if (ipMap == null || key == null) {
            return "";
        }
        ArrayList<String> arrayList = ipMap.get(key);
        return pickRandomIp(arrayList);
    }

    private String pickRandomIp(ArrayList<String> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return "";
        }
        if (arrayList.size() == 1) {
            return arrayList.get(0);
        }
        int listSize = arrayList.size();
        // nextInt(listSize) gives an index from 0 to listSize - 1, so each candidate is equally
        // likely.
        int index = new Random().nextInt(listSize);
        if (index < listSize) {
            return arrayList.get(index);
        } else {
            return "";
        }
    }

    public static boolean isIP(CharSequence input) {
        return isMatch(REGEX_IP, input);
    }

    public static boolean isMatch(String regex, CharSequence input) {
        // A null or empty input is rejected before matching.
        return (input != null && input.length() > 0) && Pattern.matches(regex, input);
    }
}
