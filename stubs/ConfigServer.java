/*
 * Stand-in for the vendor's ad config server: answers every request to /config with the config
 * file it was started with, its "server_time" stamped with the current time. Listens on this
 * machine only.
 *
 *   java stubs/ConfigServer.java <port> <config.json>
 *   e.g. java stubs/ConfigServer.java 18089 src/main/assets/ServerResponse.json
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String config = Files.readString(Path.of(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = config.replaceFirst("\"server_time\"\\s*:\\s*\\d+", "\"server_time\": " + System.currentTimeMillis())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("config server listening on http://127.0.0.1:" + port + "/config");
    }
}
