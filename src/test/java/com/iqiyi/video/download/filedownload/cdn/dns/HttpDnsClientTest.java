/*
 * Checks that HttpDnsClient resolves a host over HTTP through one local server, and that it
 * refuses an answer whose response does not echo the request's Check-Number header. The same
 * handler answers both the lookup of the DNS server and the host query.
 */
package com.iqiyi.video.download.filedownload.cdn.dns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDnsClientTest {

    @Test
    public void anAnswerWithoutTheCheckNumberIsRefused() throws Exception {
        // A one-element array lets the anonymous handler read a flag that the test flips later,
        // because a captured local must be effectively final.
        final boolean[] echo = {true};
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String self = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/d", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A query starting with dn=dns.example is the lookup of the DNS server, and it is
                // answered with this server's own address. Any other query gets two IPs, and the
                // client is expected to return only the first.
                boolean dnsServer = exchange.getRequestURI().getQuery().startsWith("dn=dns.example&");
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
            HttpDnsClient client = new HttpDnsClient(self, "dns.example");
            assertEquals("192.0.2.7", client.resolve("video.example"));

            // From here the handler stops echoing the header, so the next resolve must throw with
            // the exact message checked below.
            echo[0] = false;
            try {
                client.resolve("video.example");
                fail("an answer without the Check-Number was taken");
            } catch (IOException expected) {
                assertEquals("Check-Number missing.", expected.getMessage());
            }
        } finally {
            server.stop(0);
        }
    }
}
