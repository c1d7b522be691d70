/*
 * Stand-in for the app's content server, which can't be had here. A small HTTP server on the
 * JDK's com.sun.net.httpserver, listening on 127.0.0.1, serving the calls that
 * org.solrevia.eksaath.Api.ApiService declares from the posts of a data file (content.json) and
 * the files beside it (files/). Quiz scores and ratings are kept in memory.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    /** The data file and files folder that ship with the stand-in. */
    public static final Path DATA_DIR = Paths.get("stubs", "server", "data");

    private final JsonArray posts;
    private final Path filesDir;
    private final HttpServer server;
    private final List<Map<String, String>> postRequests = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, List<Integer>> scores = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, List<Integer>> ratings = Collections.synchronizedMap(new LinkedHashMap<>());

    public ContentServer(Path dataDir, int port) throws IOException {
        String json = new String(Files.readAllBytes(dataDir.resolve("content.json")), StandardCharsets.UTF_8);
        posts = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("posts");
        filesDir = dataDir.resolve("files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/posts", this::getPosts);
        server.createContext("/api/quiz-score", exchange -> keep(exchange, "score", scores, 0, Integer.MAX_VALUE));
        server.createContext("/api/rating", exchange -> keep(exchange, "rating", ratings, 1, 5));
        server.createContext("/files/", this::getFile);
    }

    /** Starts on a free port of 127.0.0.1 with the shipped data. */
    public static ContentServer start() throws IOException {
        ContentServer contentServer = new ContentServer(DATA_DIR, 0);
        contentServer.server.start();
        return contentServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The posts it serves; a caller may change them between syncs. */
    public JsonArray posts() {
        return posts;
    }

    /** The query of every posts request, in order. */
    public List<Map<String, String>> postRequests() {
        return postRequests;
    }

    public Map<Integer, List<Integer>> scores() {
        return scores;
    }

    public Map<Integer, List<Integer>> ratings() {
        return ratings;
    }

    private void getPosts(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        postRequests.add(query);
        String type = query.get("post_type");
        String since = query.get("s_filter[es_modified_date][value]");
        boolean after = "gt".equals(query.get("s_filter[es_modified_date][compare]")) && since != null;
        JsonArray found = new JsonArray();
        synchronized (posts) {
            for (JsonElement element : posts) {
                JsonObject post = element.getAsJsonObject();
                if (!post.get("type").getAsString().equals(type))
                    continue;
                if (after && modifiedSeconds(post) <= Long.parseLong(since))
                    continue;
                found.add(post);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("status", "success");
        reply.add("posts", found);
        // The data's file urls are relative ("files/..."): they are served from this server.
        String json = reply.toString().replace("\"url\":\"files/", "\"url\":\"" + baseUrl() + "files/");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void keep(HttpExchange exchange, String name, Map<Integer, List<Integer>> kept, int min, int max) throws IOException {
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            form = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonObject();
        String error = null;
        int postId = -1;
        int value = -1;
        try {
            postId = Integer.parseInt(form.get("post_id"));
            value = Integer.parseInt(form.get(name));
        } catch (NumberFormatException e) {
            error = "Invalid " + name;
        }
        if (error == null && findPost(postId) == null)
            error = "Unknown post " + postId;
        else if (error == null && (value < min || value > max))
            error = "The " + name + " must be from " + min + " to " + max;
        if (error == null) {
            kept.computeIfAbsent(postId, id -> Collections.synchronizedList(new ArrayList<>())).add(value);
            reply.addProperty("success", true);
            reply.addProperty("status", "success");
        } else {
            reply.addProperty("success", false);
            reply.addProperty("status", "error");
            reply.addProperty("error", error);
        }
        send(exchange, 200, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void getFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = filesDir.resolve(name).normalize();
        if (!file.startsWith(filesDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file), "application/octet-stream");
    }

    private JsonObject findPost(int id) {
        synchronized (posts) {
            for (JsonElement element : posts) {
                if (element.getAsJsonObject().get("id").getAsInt() == id)
                    return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The post's modified time in unix seconds, read in the app's date format. */
    private static long modifiedSeconds(JsonObject post) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(post.get("modified").getAsString()).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException("Bad date in " + post.get("slug"), e);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty())
            return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
