// Stand-in for the app's content server (catalog, markers, push registration, feedback, banners):
// a small local HTTP server on 127.0.0.1 that answers the API of network/ApiService from data.json.
// It also stands in for YouTube's image host: as the HTTP proxy, it answers /vi/<id>/0.jpg with
// thumbnail.jpg for a video that its data holds.
package fishbookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FishbookServer {
    public static final String DEFAULT_DATA = "stubs/fishbookserver/data.json";
    private static final String THUMBNAIL = "stubs/fishbookserver/thumbnail.jpg";
    private static final String API_PATH = "/site_controller_jsonInfo/api/";
    private static final Pattern THUMBNAIL_PATH = Pattern.compile("/vi/([^/]+)/0\\.jpg");
    /** Filters of getShortDataForMarkers, each compared with the marker field of the same name. */
    private static final String[] MARKER_FILTERS = {"status", "articleType", "recipeType", "artCategory", "type", "cluster"};

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    private FishbookServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FishbookServer start(int port) throws IOException {
        return new FishbookServer(port, DEFAULT_DATA);
    }

    public static FishbookServer start(int port, String dataFile) throws IOException {
        return new FishbookServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        FishbookServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println(server.getUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Every registerGCMClient received with a token: id, serialNumber, appType. */
    public synchronized List<Map<String, String>> getRegistrations() {
        return new ArrayList<>(registrations);
    }

    /** Every sendAppFeedback received: gId, appType, comment. */
    public synchronized List<Map<String, String>> getFeedback() {
        return new ArrayList<>(feedback);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher thumbnail = THUMBNAIL_PATH.matcher(exchange.getRequestURI().getPath());
        if (thumbnail.matches()) {
            // Every video the data holds gets the same thumbnail.jpg, unlike YouTube's image host,
            // which serves each video its own image.
            byte[] image = holdsVideo(thumbnail.group(1)) ? Files.readAllBytes(Paths.get(THUMBNAIL)) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(image.length > 0 ? 200 : 404, image.length > 0 ? image.length : -1);
            exchange.getResponseBody().write(image);
            exchange.close();
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject answer = null;
        if (API_PATH.equals(exchange.getRequestURI().getPath()) && "GET".equals(exchange.getRequestMethod())) {
            try {
                answer = answer(query.getOrDefault("cmd", ""), query);
            } catch (NumberFormatException e) {
                // a malformed number is answered as a bad request
            }
        }
        byte[] body = (answer != null ? gson.toJson(answer) : "{\"success\":false}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(String cmd, Map<String, String> query) {
        switch (cmd) {
            case "getClassifiers":
                return classifiers(query);
            case "getJsonDataForMarkers":
                return markers(query, new String[]{"status", "id"});
            case "getShortDataForMarkers":
                return markers(query, MARKER_FILTERS);
            case "registerGCMClient":
                return register(query);
            case "sendAppFeedback":
                return feedback(query);
            case "getBanners":
                return banners(query.get("place"));
            default:
                return null;
        }
    }

    /** By type and id: that one item. By type, limit and page: one page, newest (highest id) first. */
    private JsonObject classifiers(Map<String, String> query) {
        List<JsonObject> items = select(data.getAsJsonArray("classifiers"), query, new String[]{"type", "id"});
        JsonObject response = new JsonObject();
        response.addProperty("success", !query.containsKey("id") || !items.isEmpty());
        response.addProperty("total", items.size());
        response.add("data", toArray(query.containsKey("id") ? items : page(items, query)));
        return response;
    }

    /** Markers matching the filters given, paged when a limit is given, newest (highest id) first. */
    private JsonObject markers(Map<String, String> query, String[] filters) {
        List<JsonObject> items = select(data.getAsJsonArray("markers"), query, filters);
        List<JsonObject> onPage = query.containsKey("limit") ? page(items, query) : items;
        JsonObject response = new JsonObject();
        response.addProperty("total", items.size());
        response.addProperty("onThisPage", onPage.size());
        response.addProperty("page", Integer.parseInt(query.getOrDefault("page", "1")));
        response.add("items", toArray(onPage));
        return response;
    }

    private JsonObject register(Map<String, String> query) {
        boolean success = !query.getOrDefault("id", "").isEmpty();
        if (success) {
            registrations.add(subset(query, "id", "serialNumber", "appType"));
        }
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        response.addProperty("total", 0);
        response.add("data", new JsonArray());
        return response;
    }

    private JsonObject feedback(Map<String, String> query) {
        boolean sent = !query.getOrDefault("comment", "").isEmpty();
        feedback.add(subset(query, "gId", "appType", "comment"));
        JsonObject payload = new JsonObject();
        payload.addProperty("text", sent ? "Thank you for your feedback" : "Empty feedback");
        JsonObject response = new JsonObject();
        response.addProperty("sent", sent);
        response.add("payload", payload);
        return response;
    }

    /** One banner (html, height) for the place; a place without one gets an empty, unsuccessful answer. */
    private JsonObject banners(String place) {
        JsonElement banner = place != null ? data.getAsJsonObject("banners").get(place) : null;
        JsonObject empty = new JsonObject();
        empty.addProperty("html", "");
        empty.addProperty("height", 0);
        JsonObject response = new JsonObject();
        response.addProperty("success", banner != null);
        response.add("data", banner != null ? banner.deepCopy() : empty);
        return response;
    }

    /** Whether a video of the data has this YouTube id: a classifier's link, or a marker's youtubeID. */
    private synchronized boolean holdsVideo(String id) {
        for (String list : new String[]{"classifiers", "markers"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                JsonArray videos = item.getAsJsonObject().getAsJsonArray("videos");
                for (JsonElement video : videos != null ? videos : new JsonArray()) {
                    String link = video.isJsonObject() ? video.getAsJsonObject().get("youtubeID").getAsString() : video.getAsString();
                    if (link.equals(id) || link.endsWith("=" + id) || link.endsWith("/" + id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Items whose fields equal every filter given in the query, highest id first. */
    private static List<JsonObject> select(JsonArray all, Map<String, String> query, String[] filters) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : all) {
            JsonObject item = element.getAsJsonObject();
            boolean matches = true;
            for (String filter : filters) {
                if (query.containsKey(filter)) {
                    JsonElement value = item.get(filter);
                    matches &= value != null && value.getAsString().equals(query.get(filter));
                }
            }
            if (matches) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return items;
    }

    /** Pages are numbered from 1: page 2 with limit 15 is items 15 to 29. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "15"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int from = Math.min(items.size(), Math.max(0, (page - 1) * limit));
        return items.subList(from, Math.min(items.size(), from + limit));
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }

    private static Map<String, String> subset(Map<String, String> query, String... keys) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : keys) {
            values.put(key, query.get(key));
        }
        return values;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
