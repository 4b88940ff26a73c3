/*
 * Resolves a domain to an IP with two HTTP queries. The preferred server IP given at construction
 * first resolves a fixed host name to a second server address, which is kept in resolvedIp. That
 * second address then answers the lookup for each requested domain. Every query goes through
 * queryDnsServer, which checks headers that the response must echo and returns the first
 * semicolon-separated field of the body. Network and check failures reach the caller as
 * exceptions.
 */
package com.iqiyi.video.download.filedownload.http.dns;

import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DnsResolver {
    private String  prefIp;
    private String  hostName; //需要使用prefip解析的域名
    /**
     * Null until the first lookup sets it, then reused for every later call on this instance; if
     * the first query returns empty, it stays empty and the next call queries again.
     */
    private String resolvedIp; //最终通过域名解析的ip
    private Random random;

    public DnsResolver(String prefIp, String hostName){
        this.prefIp= prefIp;
        this.hostName = hostName;
        this.resolvedIp = null;
        // SecureRandom supplies the per-request Check-Number that a response must echo in its
        // headers.
        this.random = new SecureRandom();
    }

    /**
     * 通过dns服务器查询获取最优ip
     */
    private String queryDnsServer(String requestUrl) throws Exception {
        StringBuilder result;
        BufferedReader reader = null;
        int checkNumber = random.nextInt();

        // send request
        result = new StringBuilder();
        URL url = new URL(requestUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
        conn.setRequestProperty("Check-Number", Integer.toString(checkNumber));
        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        DlLog.log(HttpDnsManager.TAG,  "requestUrl:" ,requestUrl);
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            result.append(line);
        }
        reader.close();
        DlLog.log(HttpDnsManager.TAG, "result:",result);

        // check checknumber
        boolean checked = false;
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && "Check-Number".equalsIgnoreCase(entry.getKey())) {
                // Only the first value of the header is compared, after trimming; a mismatch
                // aborts the query with an exception.
                if (!entry.getValue().get(0).trim().equals(Integer.toString(checkNumber))) {
                   throw new Exception( "Check-Number not match.");
                }
                checked = true;
            } else if (entry.getKey() != null && "Query-Result".equalsIgnoreCase(entry.getKey())) {
                String checkQueryResultSign = entry.getValue().get(0);
                if (!result.toString().equals(checkQueryResultSign)) {
                    throw new Exception("Query-Result not match");
                }
            }
        }
        if (!checked) {
            throw new Exception("Check-Number missing.");
        }
        } finally {
            if (reader != null) {
                reader.close();
            }
            conn.disconnect();
        }
        if (TextUtils.isEmpty(result.toString())) {
            return "";
        }
        // Example: a body of "a;b;c" yields "a", while a body of only ";" splits to no elements
        // and yields "".
        String[] results = (result.toString()).split(";");
        if (results.length >= 1) {
            return results[0];
        }
        return "";
    }

    /**
     * 通过prefip对域名进行解析获取解析后的ip
     */
    public String getDomainIp(String domain) throws Exception {
        String ipAddress = null;
        // A null or empty domain skips all queries and returns null, not the empty string.
        if (domain != null && domain.length() != 0) {
            if (TextUtils.isEmpty(resolvedIp)) {
                // 若为空，先将临时域名通过prefIp进行解析得到最终dnsIp
                resolvedIp = queryDnsServer(String.format("http://%s/d?dn=%s&business=gphone_baseline", prefIp, hostName));
            }
            String requestUrl = String.format("http://%s/d?dn=%s&business=gphone_baseline", resolvedIp, domain);
            String result = queryDnsServer(requestUrl);
            ipAddress = "";
            if (TextUtils.isEmpty(result)) {
                return ipAddress;
            }
            // queryDnsServer already returns only the first field, so splitting again leaves a
            // non-empty result unchanged.
            String[] results = result.split(";");
            if (results.length >= 1) {
                ipAddress = results[0];
            }
        }
        return ipAddress;
    }
}
