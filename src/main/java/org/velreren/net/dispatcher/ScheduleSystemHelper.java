package org.velreren.net.dispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.velreren.net.HttpLog;

/**
 * @Package org.velreren.net.dispatcher
 * @Description: Rewrites request urls to go through the schedule system proxy.
 */
public class ScheduleSystemHelper {

    /**
     * Null until a fetch succeeds. After that, the first stored list is kept for the life of the
     * process.
     */
    private static String[] proxyIps = null;

    public static String resolveUrl(String url){
        if(url == null){
            return null;
        }

        // A null URL or any scheme other than http or https returns null, and no fetch is made.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            HttpLog.info("unsupported scheme: %s", url);
            return null;
        }

        // Several threads may fetch at the same time. Only the first non-null result is stored,
        // because it is checked again under the lock.
        if(proxyIps == null){
            String[] ips = fetchProxyIps("203.0.113.10");
            if(ips != null && proxyIps == null){
                synchronized (ScheduleSystemHelper.class){
                    if(proxyIps == null){
                        proxyIps = ips;
                    }
                }
            }
        }

        String sign;
        if (url.startsWith("https://")) {
            sign = url.substring("https://".length());
        } else {
            sign = url.substring("http://".length());
        }

        String proxyIp = "schedule-proxy.example";
        if(proxyIps != null && proxyIps.length > 0){
            proxyIp = proxyIps[0];
        }

        return "https://" + proxyIp + "/3f1/" + sign;
    }



    // Reads the ';'-separated proxy address list served by the given host.
    private static String[] fetchProxyIps(String ipRegisterHost){
        String urlString = "https://"+ipRegisterHost+"/3f1";
        BufferedReader reader = null;
        try{
            StringBuilder builder = new StringBuilder();

            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);

            // For a failed connection or an HTTP error status, getInputStream throws IOException,
            // which is caught below.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = null;
            while((line = reader.readLine()) != null){
                // Lines are joined without separators, so a list split across lines must still use
                // ';' between entries.
                builder.append(line);
            }
            reader.close();

            String ipInfo = builder.toString();
            // Example: body "a;b" gives ["a","b"]. An empty body gives [""], which the next line
            // turns into null.
            String[] ips = ipInfo.split(";");

            return (ips.length > 0 && !ips[0].isEmpty())?ips : null;

        }catch (IOException e){
            HttpLog.warn("failed to get Schedule System Proxy IP");
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }

        return null;
    }
}
