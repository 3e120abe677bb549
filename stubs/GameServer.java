/*
 * Stand-in for the game maker's server, which is not part of this project (see README).
 * It answers the two requests of the framework's gadgets, over HTTP on this machine:
 *   GET /version?id=..&vg=<version>&...  ->  "update|latest|download url|related url" when the
 *        latest version it was started with is newer than vg, else "current|latest|...|..."
 *   GET /score?id=..&name=..&score=..   ->  the rank of that score among all scores it was sent
 *        (kept in memory; 1 is the best)
 * Start: java stubs/GameServer.java <port> <latest version>   (JDK only)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    private static final List<Integer> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String latest = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/version", exchange -> {
            Map<String, String> query = query(exchange);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String status = compare(latest, query.get("vg")) > 0 ? "update" : "current";
            System.out.println("version check: " + query);
            answer(exchange, status + "|" + latest + "|" + base + "/download/" + query.get("id") + "-" + latest + ".jad|"
                    + base + "/related?id=" + query.get("id"));
        });
        server.createContext("/score", exchange -> {
            Map<String, String> query = query(exchange);
            int score = Integer.parseInt(query.get("score"));
            int rank = 1;
            synchronized (scores) {
                scores.add(score);
                for (int other : scores) {
                    if (other > score) {
                        rank++;
                    }
                }
            }
            System.out.println("score: " + query.get("name") + " " + score + " rank " + rank);
            answer(exchange, Integer.toString(rank));
        });
        server.start();
        System.out.println("game server stand-in on port " + port + ", latest version " + latest);
    }

    /** Compares dotted version numbers: positive when a is newer than b. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
