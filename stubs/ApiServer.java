// Stand-in for the app's API server, which can't be had here: a small JDK HttpServer that answers
// the two GETs of api.ApiInterface from the data file it is given.
// Run: java stubs/ApiServer.java stubs/api-data.txt [port, default 8080]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    static final Map<String, String> settings = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] parts = line.trim().split("\\s+", 2);
            if (line.isBlank() || line.startsWith("#") || parts.length < 2) {
                continue;
            }
            if (parts[0].equals("user")) {
                String[] user = parts[1].split("\\s+");
                tokens.put(user[0], user[1]);
            } else {
                settings.put(parts[0], parts[1]);
            }
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/get_user", ApiServer::getUser);
        server.createContext("/api/get_user_agent", exchange ->
                answer(exchange, "{\"tabela_ads\":" + quote(settings.get("ads")) + "}"));
        server.start();
        System.out.println("API server stand-in on http://localhost:" + port + "/ with " + tokens.size() + " users");
    }

    static void getUser(HttpExchange exchange) throws IOException {
        String id = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("user_unique_id=")) {
                id = URLDecoder.decode(pair.substring(15), StandardCharsets.UTF_8).replace("\"", "");
            }
        }
        String token = tokens.get(id);
        answer(exchange, token == null
                ? "{\"status\":" + quote(settings.get("missing")) + "}"
                : "{\"status\":" + quote(settings.get("found")) + ",\"response\":{\"user_unique_id\":"
                        + quote(id) + ",\"user_android_token\":" + quote(token) + "}}");
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + json);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
