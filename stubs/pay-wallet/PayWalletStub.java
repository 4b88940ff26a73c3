/*
 * A plain stand-in for the pay and wallet servers (PayHost's pay, wallet, finance and account
 * hosts), not the real services. Every request is answered "unpaid": {"code":"UNPAID","msg":"unpaid"},
 * a failure code the app's pay and wallet pages show as such. Only a test's own call changes the
 * answer for a path: setReply(path, json) in process, or POST /__stub/reply?path=<path> with the JSON
 * as body from outside. Listens on 127.0.0.1 only.
 *
 * Run: java stubs/pay-wallet/PayWalletStub.java [port]   (default 8090)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayWalletStub {

    static final String UNPAID = "{\"code\":\"UNPAID\",\"msg\":\"unpaid\"}";

    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PayWalletStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void setReply(String path, String json) {
        replies.put(path, json);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String reply;
        if (path.equals("/__stub/reply")) {
            String query = exchange.getRequestURI().getQuery();
            setReply(query == null ? "" : query.replaceFirst("^path=", ""), body);
            reply = "{}";
        } else {
            reply = replies.getOrDefault(path, UNPAID);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        PayWalletStub stub = new PayWalletStub(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("pay/wallet stand-in on 127.0.0.1:" + stub.port());
    }
}
