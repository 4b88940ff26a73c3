/*
 * Checks that DnsResolver resolves a host to every IP an HTTP answer lists, and refuses an answer
 * that does not echo the request's Check-Number header. One local server answers both the lookup
 * of the DNS server and the host query.
 */
package com.velreren.net.adapter.tool;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class DnsResolverTest {

    @Test
    public void anAnswerWithoutTheCheckNumberIsRefused() throws Exception {
        final boolean[] echo = {true};
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String self = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/d", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The DNS-server lookup is matched by the exact query dn=dns.example. Any other
                // query gets two semicolon-separated IPs, and both must come back in order.
                boolean dnsServer = "dn=dns.example".equals(exchange.getRequestURI().getQuery());
                byte[] body = (dnsServer ? self : "192.0.2.7;192.0.2.8").getBytes("UTF-8");
                if (echo[0]) {
                    exchange.getResponseHeaders().add("Check-Number", exchange.getRequestHeaders().getFirst("Check-Number"));
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            DnsResolver resolver = new DnsResolver(self, "dns.example");
            assertEquals(Arrays.asList(InetAddress.getByName("192.0.2.7"), InetAddress.getByName("192.0.2.8")),
                    resolver.getDomainIpList("video.example"));

            // From here the header is no longer echoed. The resolver must fail with the message
            // below, and any exception type is accepted.
            echo[0] = false;
            try {
                resolver.getDomainIpList("video.example");
                fail("an answer without the Check-Number was taken");
            } catch (Exception expected) {
                assertEquals("Check-Number missing.", expected.getMessage());
            }
        } finally {
            // The server was bound to port 0, which picks a free port. stop(0) closes it without
            // waiting for exchanges in progress.
            server.stop(0);
        }
    }
}
