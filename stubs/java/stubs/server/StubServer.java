/*
 * Stand-in for the app's game server, which can't be had here. A JDK HttpServer on 127.0.0.1 that
 * answers a request for /a/b/c with the JSON file a/b/c.json of its data folder (system property
 * "stub.data", default stubs/server-data, read per request), else with the file a/b/c itself (a game's
 * apk), or 404; "${app.server}" in a JSON file stands for its own address. start() sets the app's one
 * server setting, the system property "app.server" (host:port).
 * A request that carries "_hash" was encrypted by the app (EncryptSDK stand-in): its payload (POST
 * body, else the "data" query value) is decrypted first (400 when the key or payload is wrong) and
 * the answer file is sent encrypted the same way.
 */
package stubs.server;

import com.daltedex.encrypt.EncryptSDK;
import com.daltedex.encrypt.ReqInfo;
import com.daltedex.encrypt.Result;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
        String payload = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String hash = query(exchange, "_hash");
        ReqInfo info = null;
        if (hash != null) {
            String method = exchange.getRequestMethod().toLowerCase();
            info = new ReqInfo(exchange.getRequestURI().getPath(), method, "",
                    "post".equals(method) ? payload : String.valueOf(query(exchange, "data")));
            if (!hash.equals(EncryptSDK.getHash()) || EncryptSDK.decrypt(info).code != Result.OK) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
        }
        Path data = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server-data")).normalize();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Path file = data.resolve(path + ".json").normalize();
        if (!Files.isRegularFile(file)) {
            file = data.resolve(path).normalize(); // a file served as it is, such as a game's apk
        }
        byte[] body = file.startsWith(data) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (body != null && file.toString().endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${" + SERVER_PROPERTY + "}",
                    System.getProperty(SERVER_PROPERTY)).getBytes(StandardCharsets.UTF_8);
        }
        if (info != null && body != null) {
            body = EncryptSDK.encrypt(new ReqInfo(info.url, info.method, "", new String(body, StandardCharsets.UTF_8)))
                    .data.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub server at " + start());
    }
}
