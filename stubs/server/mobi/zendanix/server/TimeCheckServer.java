// Stand-in for the ZendaNix server, which can't be had here: it serves the test package's time check
// and nothing else, on this machine's loopback. The time check is the test package's expiry check and
// stays in force: every answer is status 0 (not valid), whatever is asked.
// Start: java stubs/server/mobi/zendanix/server/TimeCheckServer.java [port]   (default 18080)
package mobi.zendanix.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class TimeCheckServer {

    /** The port that the example's manifest (ZENDANIX_SERVER_URL) points at. */
    public static final int PORT = 18080;

    private static final AtomicInteger checks = new AtomicInteger();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/time/verify", exchange -> {
            byte[] body = "{\"code\":0,\"message\":\"ok\",\"status\":0}".getBytes(StandardCharsets.UTF_8);
            System.out.println("time check #" + checks.incrementAndGet() + " " + exchange.getRequestURI() + ": status 0");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** How many time checks were answered since this process started. */
    public static int checks() {
        return checks.get();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("ZendaNix server stand-in on http://localhost:" + port);
    }
}
