// Stand-in for the account website, not the real site: it refuses every sign-in code and every token.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class AccountSite {
    private final HttpServer server;

    /** Serves /api/mod-session on 127.0.0.1 at the given port until stopped. */
    public AccountSite(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/mod-session", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
