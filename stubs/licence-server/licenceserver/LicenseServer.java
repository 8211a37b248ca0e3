/*
 * Stand-in for the licence server that LicenseApiManager talks to (restAPIRoot in
 * res/raw/shl_project), on this machine only. It is written from the app's calls, not from any
 * real server: GET /ping answers 200; every licence request (is_registered, register, unregister,
 * unregister_all) is refused with 417 and a message naming what was asked, so no key is ever
 * accepted. GET /audio/<name> serves a file from the folder given at the start, for
 * FileDownloadTask (404 when it is missing).
 *
 * Run: java stubs/licence-server/licenceserver/LicenseServer.java <port> <audio folder>
 * (the tests start it so, in a process of its own).
 */
package licenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LicenseServer {

    public static HttpServer start(int port, final File audioFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String route = parts.length > 1 ? parts[1] : "";
            if (route.equals("ping")) {
                answer(exchange, 200, "pong".getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("audio")) {
                File file = new File(audioFolder, parts.length > 2 ? parts[2] : "");
                if (file.isFile()) {
                    answer(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    answer(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                answer(exchange, 417, refusal(route, parts).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    /**
     * is_registered names the device last; register and unregister name the two values the app
     * sends first, then the product and the device; unregister_all has no device.
     */
    static String refusal(String route, String[] parts) {
        String subject;
        if (route.equals("is_registered") && parts.length > 3) {
            subject = "This device (" + parts[3] + ") is not registered for " + parts[2] + ".";
        } else if (route.equals("register") && parts.length > 3) {
            subject = "The key " + parts[2] + " for " + parts[3] + " could not be registered.";
        } else if ((route.equals("unregister") || route.equals("unregister_all")) && parts.length > 3) {
            subject = "No device is registered with the key " + parts[2] + " for " + parts[3] + ".";
        } else {
            subject = "Unknown request " + route + ".";
        }
        return subject + " Please contact support@publisher.example";
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Licence server stand-in on localhost:" + args[0]);
    }
}
