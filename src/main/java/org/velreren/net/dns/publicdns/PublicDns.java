/*
 * Resolves a host name by sending raw DNS queries over UDP to one configured server on port 53 and
 * collecting the addresses from the answers. On networks that support IPv6, an AAAA (type 28)
 * query is tried first and its failure is only logged. The A (type 1) query always follows, and
 * its failure fails the whole lookup. DnsMessageCodec builds each query with a fresh id and checks
 * that the reply echoes it.
 */
package org.velreren.net.dns.publicdns;

import android.net.TrafficStats;
import android.text.TextUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import common.dns.DnsLookup;
import common.dns.DnsResult;

import org.velreren.net.exception.PublicDnsException;
import org.velreren.net.toolbox.NetworkUtils;

public class PublicDns implements DnsLookup {

    /**
     * public dns server address
     */
    private InetAddress server = null;

    public PublicDns(final String dnsServer) {
        setServer(dnsServer);
    }

    private void setServer(String dnsServer) {
        try {
            // A null or empty server name falls back to the fixed default address. If the name
            // cannot be resolved, server stays null and lookup retries with the default.
            if (TextUtils.isEmpty(dnsServer))
                server = InetAddress.getByName("223.5.5.5");
            else
                server = InetAddress.getByName(dnsServer);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DnsResult lookupResult(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = lookup(hostname);
        if (addresses != null) {
            return new DnsResult(addresses, 4);
        }
        throw new PublicDnsException("PublicDns qyLookup failed for " + hostname);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // This second attempt covers a failure during construction; if even the default cannot be
        // set, lookup fails before any socket is opened.
        if (server == null) {
            setServer("223.5.5.5");
        }
        if (server == null) {
            throw new PublicDnsException("PublicDns failed for " + hostname);
        }
        // IPv6 addresses are added before IPv4 ones, so callers that take the first entry get an
        // IPv6 address whenever the AAAA query answered.
        List<InetAddress> addressList = new ArrayList<>();
        try {
            if (NetworkUtils.isIpv6Supported()) // 判断是否IPV6环境
            {
                try {
                short id = DnsMessageCodec.nextId();
                PublicDnsRecord[] response = DnsMessageCodec.parseResponse(sendQuery(DnsMessageCodec.buildQuery(hostname, id, 28)), id, hostname);
                if (response != null) {
                    for (PublicDnsRecord record : response) {
                        if (record.type == 28) {
                            addressList.add(InetAddress.getByName(record.address));
                        }
                    }
                }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            short id = DnsMessageCodec.nextId();
            PublicDnsRecord[] response = DnsMessageCodec.parseResponse(sendQuery(DnsMessageCodec.buildQuery(hostname, id, 1)), id, hostname);
            if (response != null) {
                for (PublicDnsRecord record : response) {
                    if (record.type == 1) {
                        addressList.add(InetAddress.getByName(record.address));
                    }
                }
            }
            // The list can be empty when the server answers without any A or AAAA record, for
            // example with only CNAME records, which are filtered out above.
            return addressList;
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new PublicDnsException("PublicDns queryDns failed for " + hostname);
    }

    /**
     * Sends the query over UDP and returns the raw response.
     */
    private byte[] sendQuery(byte[] requestData) throws IOException {
        // Replies longer than this buffer are cut off by receive, and the whole buffer is handed
        // to the parser.
        byte[] response = new byte[1500]; // MTU of ethernet is 1500 bytes.
        DatagramSocket client = null;
        try {
            // Tags this thread's socket traffic for Android's traffic statistics; the finally
            // block clears the tag so it does not carry over to later work on the same thread.
            TrafficStats.setThreadStatsTag("PublicDns".hashCode());
            client = new DatagramSocket();

            DatagramPacket packet = new DatagramPacket(requestData, requestData.length, server, 53);
            client.setSoTimeout(6000);
            client.send(packet);

            // Datagrams from any other address or port are discarded. Each receive waits up to the
            // 6-second timeout, and a timeout ends the loop with an IOException.
            while (true) {
                DatagramPacket responsePacket = new DatagramPacket(response, response.length);
                client.receive(responsePacket);
                if (server.equals(responsePacket.getAddress()) && responsePacket.getPort() == 53) {
                    break;
                }
            }
        } finally {
            if (client != null) {
                client.close();
            }
            TrafficStats.clearThreadStatsTag();
        }
        return response;
    }


}
