// Local replacement (a stand-in, see README) for the two servers the app reads, which can't be
// reached here: the YouTube Data API v3 under /youtube/v3/ and the app's data host under /git/.
// Every answer is computed from the request and the files in stubs/data. Thumbnail URLs there
// start with {base}, which becomes this server's address; /img/ serves the images.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReplacementServer implements AutoCloseable {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Base addresses for YoutubeConfigs.YOUTUBE_BASE_URL and YoutubeConfigs.GIT_BASE_URL. */
    public final String apiUrl;
    public final String gitUrl;
    /** The data host's texts "trending", "channels" and "key", read from the .txt files. */
    public final Map<String, String> texts = new ConcurrentHashMap<>();

    private final File dir;
    private final String base;
    private final JsonArray videos;
    private final JsonArray channels;
    private final HttpServer http;

    public ReplacementServer(File dataDir) throws IOException {
        dir = dataDir;
        for (String name : new String[]{"trending", "channels", "key"}) {
            texts.put(name, read(name + ".txt").trim());
        }
        videos = GSON.fromJson(read("videos.json"), JsonArray.class);
        channels = GSON.fromJson(read("channels.json"), JsonArray.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/youtube/v3/", this::api);
        http.createContext("/git/", this::git);
        http.createContext("/img/", this::image);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        apiUrl = base + "/youtube/v3/";
        gitUrl = base + "/git/";
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String path = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        // A wrong or missing key gets 403 here, while the YouTube Data API answers an invalid key
        // with 400.
        if (!texts.get("key").equals(query.get("key"))) {
            send(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"API key not valid.\"}}");
        } else if (path.equals("videos")) {
            send(exchange, 200, items(byId(videos, query.get("id"))));
        } else if (path.equals("channels")) {
            send(exchange, 200, items(byId(channels, query.get("id"))));
        } else if (path.equals("search")) {
            send(exchange, 200, search(query));
        } else {
            send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
        }
    }

    /** A channel's videos newest first, or the videos related to one (all others, newest first), a page at a time. */
    private String search(Map<String, String> query) {
        String channelId = query.get("channelId");
        String related = query.get("relatedToVideoId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : videos) {
            JsonObject video = element.getAsJsonObject();
            String id = video.get("id").getAsString();
            String channel = video.getAsJsonObject("snippet").get("channelId").getAsString();
            // With neither channelId nor relatedToVideoId set, nothing matches and the page is
            // empty, whereas the real search endpoint returns general results.
            if (channelId != null ? channel.equals(channelId) : related != null && !id.equals(related)) {
                found.add(video);
            }
        }
        found.sort(Comparator.comparing((JsonObject v) -> v.getAsJsonObject("snippet").get("publishedAt").getAsString()).reversed());
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        String token = query.getOrDefault("pageToken", "");
        // Page tokens are plain offsets. With 12 matches and maxResults 5, token "5" gives items 5
        // to 9 and nextPageToken "10", and token "10" gives the last two with no next token. The
        // real API's tokens are opaque strings.
        int from = token.isEmpty() ? 0 : Integer.parseInt(token);
        JsonArray page = new JsonArray();
        for (JsonObject video : found.subList(Math.min(from, found.size()), Math.min(from + max, found.size()))) {
            JsonObject id = new JsonObject();
            // Results here carry no kind or etag of their own, and the answer has no pageInfo,
            // unlike the real search responses.
            id.addProperty("kind", "youtube#video");
            id.add("videoId", video.get("id"));
            JsonObject result = new JsonObject();
            result.add("id", id);
            result.add("snippet", video.get("snippet"));
            page.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", page);
        if (from + max < found.size()) {
            answer.addProperty("nextPageToken", String.valueOf(from + max));
        }
        return GSON.toJson(answer);
    }

    private void git(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/git/".length());
        JsonObject answer = new JsonObject();
        switch (file) {
            case "trending.json":
            case "channels.json":
            case "key.json":
                answer.addProperty("data", texts.get(file.substring(0, file.length() - 5)));
                send(exchange, 200, GSON.toJson(answer));
                break;
            case "local_trending.json":
                send(exchange, 200, items(byId(videos, texts.get("trending"))));
                break;
            case "local_channels.json":
                send(exchange, 200, items(channels));
                break;
            default:
                send(exchange, 404, "text/plain", "404: Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(dir, exchange.getRequestURI().getPath().substring(1));
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "404: Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The entries whose id is in the comma separated list, in its order; unknown ids are skipped. */
    private static JsonArray byId(JsonArray all, String ids) {
        JsonArray found = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            for (JsonElement element : all) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                    found.add(element);
                }
            }
        }
        return found;
    }

    private static String items(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return GSON.toJson(answer);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", json.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
