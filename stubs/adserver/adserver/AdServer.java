// Stand-in for the maker's ad server (not reachable from here): serves the other-apps list from
// stubs/adserver/apps.json and the thumbnails in stubs/adserver/thumbs on 127.0.0.1:80. The
// hosts file beside it, named by surefire's jdk.net.hosts.file, maps the app's server host here.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {
    static final Path DATA = Paths.get("stubs", "adserver");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/art_work/api/AdvertiseNewApplications/", exchange -> send(exchange, DATA.resolve("apps.json"), "application/json"));
        server.createContext("/thumbs/", exchange -> send(exchange, DATA.resolve("thumbs").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()), "image/png"));
        server.start();
    }

    private static void send(HttpExchange exchange, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
