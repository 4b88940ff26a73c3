/*
 * Resolves a domain to an IP address through an HTTP DNS service in two hops. It first resolves
 * the service's own name against the configured server and keeps that address, then asks the
 * resolved server for the target domain. Each HTTP reply must echo a random Check-Number header
 * and, if a Query-Result header is present, that header must equal the body; any mismatch throws
 * IOException. A reply may list several addresses separated by semicolons, and only the first is
 * kept.
 */
package com.iqiyi.video.download.filedownload.cdn.dns;

import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

public class HttpDnsClient {

	private String dnsServer; // host of the http dns server
	private String dnsName;
	private String resolvedServer;
	private Random random;

	public HttpDnsClient(String dnsServer, String dnsName) {
		this.dnsServer = dnsServer;
		this.dnsName = dnsName;
		this.resolvedServer = null;
		random = new Random();
	}

	private String requestIp(String requestUrl) throws IOException {
		// A fresh value for each request, so an echoed header from a different reply will not
		// match.
		int randomNum = random.nextInt();
		String result = null;
		StringBuilder sb = new StringBuilder();
		URL url = new URL(requestUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
		conn.setRequestProperty("Check-Number", Integer.toString(randomNum));

		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		try {
		DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "requestUrl:", requestUrl);
		while ((result = in.readLine()) != null) {
			sb.append(result);
		}
		} finally {
			in.close();
		}
		DebugLogger.logDebug("CdnDownloadFileTask_HttpDnsManager", "result:", sb);
		Map<String, List<String>> headerMap = conn.getHeaderFields();
		Iterator<Entry<String, List<String>>> entryIterator = headerMap.entrySet().iterator();
		boolean checked = false;
		// Header names are compared case-insensitively, the null key of the status line is
		// skipped, and only the first value of each header is checked.
		while (entryIterator.hasNext()) {
			Entry<String, List<String>> entry = entryIterator.next();
			if (entry.getKey() != null && "Check-Number".equalsIgnoreCase(entry.getKey())) {
				List<String> list = entry.getValue();
				String rnd = list.get(0);
				if (!rnd.trim().equals(Integer.toString(randomNum))) {
					throw new IOException("Check-Number not match.");
				}
				checked = true;
			} else if (entry.getKey() != null && "Query-Result".equalsIgnoreCase(entry.getKey())) {
				List<String> list = entry.getValue();
				String ips = list.get(0);
				if (!sb.toString().equals(ips)) {
					throw new IOException("Query-Result not match");
				}
			}
		}
		// A reply without Check-Number is rejected even when its body looks valid.
		if (!checked) {
			throw new IOException("Check-Number missing.");
		}

		if (!TextUtils.isEmpty(sb.toString())) {
			String[] resultList = sb.toString().split(";");
			if ((resultList != null) && (resultList.length >= 1)) {
				return resultList[0];
			}
		}
		return "";
		} finally {
			conn.disconnect();
		}
	}

	public String resolve(String oriDomain) throws IOException {
		// Null or empty input returns null. An empty lookup result returns an empty string, and an
		// IOException from either request reaches the caller.
		if (oriDomain == null || oriDomain.length() == 0) {
			return null;
		}

		// The server address is looked up once per client and reused by later calls. An empty
		// result leaves the field empty, so the next call looks it up again.
		if (TextUtils.isEmpty(resolvedServer)) {
			resolvedServer = requestIp(String.format("http://%s/d?dn=%s&business=gphone_baseline",
					dnsServer, dnsName));
		}

		String result = requestIp(String.format("http://%s/d?dn=%s&business=gphone_baseline",
                resolvedServer, oriDomain));
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        String[] resultList = result.split(";");
        if ((resultList != null) && (resultList.length >= 1)) {
            return resultList[0];
        } else {
            return "";
        }
    }
}
