package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the SDK's server, which can't be had here: on this machine's loopback it answers
 * GET /h5init with the JSON the SDK's init reads, code 0 and a new token for a non-empty key, code 1
 * for an empty one. start() points the SDK at it through the system property mgsdk.server.
 */
public class SdkServer {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/h5init", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            System.out.println("SdkServer: GET /h5init?" + query);
            String key = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("key=")) {
                    key = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
            String json = key.isEmpty()
                    ? "{\"token\":\"\",\"code\":1,\"check_flag\":0,\"msg\":\"no app key\"}"
                    : "{\"token\":\"" + UUID.randomUUID() + "\",\"code\":0,\"check_flag\":0}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("mgsdk.server",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
        return server;
    }
}
