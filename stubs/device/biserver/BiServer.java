/*
 * Each request reaches handle on the HTTP server's own thread: the body is parsed as a JSON
 * object, the kind is taken from the path or the event field, and the answer is worked out before
 * the post is added, so a user check never matches itself. Tests read the kept posts by kind
 * through posts().
 */
package biserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the BI server that the analytics SDK (com.doodlemobile.doodle_bi) posts to. A small
 * HTTP server on 127.0.0.1 that takes the SDK's four kinds of JSON post, keeps them, and answers
 * as the client code expects:
 * <ul>
 * <li>ad records ("doodle_event":"record_ad") and events (any post to a path starting with
 * /events): 200 "OK";</li>
 * <li>sessions ("session_event"): 200 with the session id echoed;</li>
 * <li>the user check ("check_user"): USER_EXIST when an earlier post carried the same advertising id
 * or ANDROID_ID, USER_NOT otherwise.</li>
 * </ul>
 * src/main/res/values/bi.xml points the app at {@link #PORT}; new BiServer(0) takes a free port.
 */
public final class BiServer {
    public static final int PORT = 18765;

    /** One kept post: its kind (record_ad, session_event, check_user or events), body and client port. */
    public static final class Post {
        public final String kind;
        public final JsonObject body;
        public final int clientPort;

        Post(String kind, JsonObject body, int clientPort) {
            this.kind = kind;
            this.body = body;
            this.clientPort = clientPort;
        }
    }

    private final HttpServer server;
    private final List<Post> posts = new CopyOnWriteArrayList<>();

    public BiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public List<Post> posts(String kind) {
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            if (post.kind.equals(kind)) {
                found.add(post);
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = JsonParser.parseString(text).getAsJsonObject();
        String kind = exchange.getRequestURI().getPath().startsWith("/events") ? "events"
                : body.get("doodle_event").getAsString();
        String answer = "OK";
        if (kind.equals("session_event")) {
            answer = body.getAsJsonObject("session").get("session_id").getAsString();
        } else if (kind.equals("check_user")) {
            answer = isKnown(body) ? "USER_EXIST" : "USER_NOT";
        }
        posts.add(new Post(kind, body, exchange.getRemoteAddress().getPort()));
        System.out.println("BiServer " + kind + " " + text);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean isKnown(JsonObject check) {
        for (Post post : posts) {
            for (String key : new String[]{"gad_id", "android_id"}) {
                JsonElement id = check.get(key);
                if (id != null && !id.isJsonNull() && id.equals(post.body.get(key))) {
                    return true;
                }
            }
        }
        return false;
    }
}
