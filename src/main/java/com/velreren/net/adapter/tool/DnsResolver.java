package com.velreren.net.adapter.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 
 * A simple class describes how to use HTTPDNS(HTTP Domain Name Service).
 *
 */
public class DnsResolver {

    private String server ;          // the top-level HTTPDNS server address
    private String httpDnsDomain ;   // domain name mapped to a nearest DNS server

    private String preferServer;    // nearest HTTPDNS address
    private Random rand;            // used to generate random number for check-number

    /**
     * Constructor
     * @param server top-level HTTPDNS server address
     * @param httpDnsDomain Domain name mapped to a nearest DNS server
     */
    public DnsResolver(String server, String httpDnsDomain) {
        this.server = server;
        this.httpDnsDomain = httpDnsDomain;
        this.preferServer = null;

        this.rand = new SecureRandom();
    }

    //
    // Send a HTTP GET request, both the input parameter and the response contains
    // an security check-number. Since only the caller knows the correct check-number
    // of the remote peer, this ensures the authenticity of the response.
    //
    private List<String> httpGet(String url) throws Exception {
        int checkNumber = rand.nextInt();       // security nonce required by HTTPDNS server

        StringBuilder builder = new StringBuilder();
        HttpURLConnection connect = (HttpURLConnection) new URL(url).openConnection();
        BufferedReader in = null;
        try {
            connect.setRequestProperty("Check-Number", Integer.toString(checkNumber));

            in = new BufferedReader(new InputStreamReader(connect.getInputStream()));
            while (true) {
                String line = in.readLine();
                if (null == line)
                    break;
                builder.append(line);
            }
            in.close();

            Map<String, List<String>> headers = connect.getHeaderFields();
            boolean checked = false;
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Check-Number")) {
                    if (!entry.getValue().get(0).trim().equals(Integer.toString(checkNumber))) {
                        throw new Exception("Check-Number not match.");
                    }
                    checked = true;
                } else if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Query-Result")) {
                    String queryResult = entry.getValue().get(0);

                    if (!builder.toString().equals(queryResult)) {
                        throw new Exception("Query-Result not match");
                    }
                }
            }
            if (!checked) {
                throw new Exception("Check-Number missing.");
            }

            String[] arr = builder.toString().split(";");

            return Arrays.asList(arr);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            connect.disconnect();
        }
    }

    /**
     * To get the IP address of a domain, a domain is specified as a parameter,
     * an IP list is then returned.
     *
     * @param domain a domain name
     */
    public List<InetAddress> getDomainIpList(String domain) throws Exception {
        List<InetAddress> result = null;

        if (null == domain || domain.length() == 0)
            return result;

        /*
         * Get the domain name of the nearest DNS server
         */
        if (null == preferServer) {
            String url = String.format("http://%s/d?dn=%s", server, httpDnsDomain);
            List<String> list = httpGet(url);

            if (null != list && list.size() > 0) {
                preferServer = list.get(0);
            }
        }

        if (null == preferServer) {
            return null;
        }

        /*
         * Get a list of IP addresses of the given domain using the nearest DNS server
         */
        String url = String.format("http://%s/d?dn=%s", preferServer, domain);
        List<String> list = httpGet(url);

        if (null != list && list.size() > 0) {
            result = new ArrayList<InetAddress>();
            for(String ip : list) {
                result.add(InetAddress.getByName(ip));
            }
        }

        return result;
    }
}
