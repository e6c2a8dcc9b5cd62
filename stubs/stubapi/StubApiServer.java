// Stand-in for the app's backend (the JSON API whose addresses native-lib hands the app): a small
// HTTP server that computes every answer from the data file of categories and videos it is given.
package stubapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Serves, under the path of the base address, "latest" (every video, the file's last first),
 * "categories" and "videos?cid=N" (the videos of category N), each as {"data":[...]}. A video
 * entry carries its category's fields too: cid, category_name, category_image, thingsvalue, myvalue.
 */
public class StubApiServer {
    private final JSONArray categories, videos;

    StubApiServer(JSONObject data) throws JSONException {
        categories = data.getJSONArray("categories");
        videos = data.getJSONArray("videos");
    }

    /**
     * Starts serving dataFile at baseUrl (e.g. http://127.0.0.1:8089/api/) until stopped.
     */
    public static HttpServer start(String baseUrl, String dataFile) throws IOException, JSONException {
        URI base = URI.create(baseUrl);
        final String path = base.getPath();
        final StubApiServer api = new StubApiServer(new JSONObject(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String query = uri.getQuery() == null ? "" : uri.getQuery();
                JSONArray answer;
                try {
                    answer = api.answer(uri.getPath().substring(path.length()), query);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                byte[] body = (answer == null ? "Not found" : "{\"data\":" + answer + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    JSONArray answer(String route, String query) throws JSONException {
        if (route.equals("categories")) {
            return categories;
        } else if (route.equals("latest")) {
            JSONArray latest = new JSONArray();
            for (int i = videos.length() - 1; i >= 0; i--) {
                latest.put(withCategory(videos.getJSONObject(i)));
            }
            return latest;
        } else if (route.equals("videos") && query.startsWith("cid=")) {
            String cid = query.substring(4);
            JSONArray found = new JSONArray();
            for (int i = 0; i < videos.length(); i++) {
                if (videos.getJSONObject(i).getString("cat_id").equals(cid)) {
                    found.put(withCategory(videos.getJSONObject(i)));
                }
            }
            return found;
        }
        return null;
    }

    private JSONObject withCategory(JSONObject video) throws JSONException {
        JSONObject entry = new JSONObject(video.toString());
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.getString("ct_id").equals(video.getString("cat_id"))) {
                entry.put("cid", category.getString("ct_id"));
                entry.put("category_name", category.getString("category_name"));
                entry.put("category_image", category.getString("category_image"));
                entry.put("thingsvalue", category.getString("thingsvalue"));
                entry.put("myvalue", category.getString("myvalue"));
            }
        }
        return entry;
    }
}
