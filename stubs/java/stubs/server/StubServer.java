/*
 * Stand-in for the app's game server, which can't be had here. A JDK HttpServer on 127.0.0.1 that
 * answers a request for /a/b/c with the JSON file a/b/c.json of its data folder (system property
 * "stub.data", default stubs/server-data, read per request), or 404. start() sets the app's one server
 * setting, the system property "app.server" (host:port).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubServer {

    public static final String SERVER_PROPERTY = "app.server";
    public static final String DATA_PROPERTY = "stub.data";

    private static HttpServer sServer;

    private StubServer() {
    }

    /** Starts the server once per process and points the app at it. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/", StubServer::answer);
            sServer.start();
            System.setProperty(SERVER_PROPERTY, "127.0.0.1:" + sServer.getAddress().getPort());
        }
        return System.getProperty(SERVER_PROPERTY);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Path data = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server-data"));
        Path file = data.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "") + ".json").normalize();
        byte[] body = file.startsWith(data) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub server at " + start());
    }
}
