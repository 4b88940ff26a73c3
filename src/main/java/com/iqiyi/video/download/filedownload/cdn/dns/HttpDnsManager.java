/*
 * Rewrites download URLs into IP-direct URLs by resolving their host through HttpDnsClient, with
 * the DNS server chosen by the device's mobile operator. A process-wide singleton holds a
 * per-domain cache of resolved addresses and a lazily filled map from operator key to candidate
 * DNS server IPs. That map comes from the preference provider, or from DnsDefaults when the
 * provider is absent or returns nothing. getDirectUrl calls getIp, which on a cache miss calls
 * getOperatorPrefIp, which picks a random server through pickIp. Resolution runs only while
 * prefProvider is non-null; otherwise getIp returns an empty string.
 */
package com.iqiyi.video.download.filedownload.cdn.dns;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.cdn.dns.pref.DnsPrefProvider;
import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;
import com.velreren.baselib.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.velreren.context.utils.OperatorUtil;

public class HttpDnsManager {
    /**
     * Only non-empty results are stored, so a failed domain is looked up again on the next call;
     * nothing here removes entries.
     */
    private ConcurrentHashMap<String, String> domainCache = new ConcurrentHashMap<>();
    /**
     * Keys are "cmcc", "cucc", "ctcc" or "unknown". The map starts empty, so the first
     * getPrefIpMap call fills it.
     */
    private HashMap<String, ArrayList<String>> prefIpMap = new HashMap<>();

    private static volatile HttpDnsManager instance = null;
    private DnsPrefProvider prefProvider;

    private HttpDnsManager() {
    }


//  get the singleton HttpDnsManager instance
    public static HttpDnsManager getInstance() {
        // Double-checked locking; because the field is volatile, other threads see the fully
        // constructed instance.
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }


    // get ips map from prefer provider
    private HashMap<String, ArrayList<String>> getPrefIpMap() {
        // Loads only while the map is null or empty; once filled it is kept for the life of the
        // singleton.
        if (prefIpMap == null || prefIpMap.size() == 0) {
            if (prefProvider != null) {
                HashMap<String, ArrayList<String>> ipMap = prefProvider.loadPrefIpMap();
                 if (ipMap == null || ipMap.isEmpty()) {
                     prefIpMap = DnsDefaults.defaultPrefIpMap;
                 } else {
                     prefIpMap = ipMap;
                 }
            } else {
                prefIpMap = DnsDefaults.defaultPrefIpMap;
            }
        }
        return prefIpMap;
    }

	// get the download ip ,use httpdns as prefer
    public String getIp(Context context, String originalDomain) {

        String ipAddress = "";
		if (prefProvider != null) {
            // A cache hit skips the network entirely.
            if (domainCache.containsKey(originalDomain)) {
				ipAddress = domainCache.get(originalDomain);
                DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "get domain from cache:" + originalDomain + ", ipAddress : "+ipAddress);
            } else {
                // A new client is made for each miss, so every miss costs two HTTP requests: one
                // for the DNS service's own name and one for the domain.
                String operatorDnsServer = getOperatorPrefIp(context);
                HttpDnsClient instance = new HttpDnsClient(operatorDnsServer, "hd.cloud.example");
                // An IOException is swallowed, and the method then returns the initial empty
                // string.
                try {
					ipAddress = instance.resolve(originalDomain);
                    if (!TextUtils.isEmpty(ipAddress)) {
                        domainCache.put(originalDomain, ipAddress);
                    }
                    DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "get domain from net:" + originalDomain + ", ipAddress : "+ipAddress);
                } catch (IOException e) {
                }
            }
        }
        return ipAddress;
    }

	// get ip direct url ,user httpdns ip to replace
    public String getDirectUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
         DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "original url:",url);
        String originalDomain = StringUtils.getHost(url);
        String ip = getIp(context, originalDomain);
        // Anything that is not dotted-quad IPv4, such as a host name or an empty answer, makes the
        // method return an empty string instead of the original url.
        if (TextUtils.isEmpty(ip) || !( HttpDnsManager.isIpAddress(ip))) {
            DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "get error pref ip:",ip);
            return "";
        }
        String result = url.replaceFirst(Pattern.quote(originalDomain), ip);
        DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "ip direct url:",result);
        return result;
    }

	// get the operator dns server ip address
    public String getOperatorPrefIp(Context context) {

        String operatorDnsIps = "";
        OperatorUtil.OPERATOR operator = OperatorUtil.getOperator(context);
        // China_Mobile maps to "cmcc", China_Unicom to "cucc", China_Telecom to "ctcc", and every
        // other operator to "unknown". A key missing from the map yields an empty server string.
        switch (operator) {
            case China_Mobile: {
                operatorDnsIps = pickIp("cmcc", getPrefIpMap());
                break;
            }
            case China_Unicom: {
                operatorDnsIps = pickIp("cucc", getPrefIpMap());
                break;
            }
            case China_Telecom: {
                operatorDnsIps = pickIp("ctcc", getPrefIpMap());
                break;
            }
            case UNKNOWN: {
                operatorDnsIps = pickIp("unknown", getPrefIpMap());
                break;
            }
            default: {
                operatorDnsIps = pickIp("unknown", getPrefIpMap());
                break;
            }

        }
        DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "operator", operator, " prefIp:", operatorDnsIps);
        return operatorDnsIps;
    }

	// get random ip from ip map by key
    private String pickIp(String key, HashMap<String, ArrayList<String>> map) {
        if (map == null || key == null) {
            return "";
        }
        ArrayList<String> ips = map.get(key);
        return pickRandom(ips);
    }

    // get random ip from ip array list
    private String pickRandom(ArrayList<String> ips) {

        // A single entry is returned directly without creating a Random.
        if (ips == null || ips.isEmpty()) {
            return "";
        } else if (ips.size() == 1) {
            return ips.get(0);
        }
        Random r = new Random();
        int count = ips.size();

        // A uniform pick; with three IPs, i is 0, 1 or 2.
        int i = r.nextInt(count);
        if (i < count) {
            return ips.get(i);
        }
        return "";
    }

	// check ip address is valid
    public static boolean isIpAddress(CharSequence input) {
        final String lower = "(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])"; //0-255
        final String ipRegex =
                lower + "\\." + lower + "\\." + lower + "\\." + lower; //0-255.0-255.0-255.0-255
        return HttpDnsManager.matches(ipRegex, input);
    }

	// check input is match regex
    public static boolean matches(String regex, CharSequence input) {
        // Null or empty input returns false before the regex runs.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

}
