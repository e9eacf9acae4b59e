/*
 * Stand-in for the app's backend (version file, login, app list, app pages and icons, push
 * subscription), which cannot be had here. A small server on 127.0.0.1 that answers from
 * stubs/backend/data.json; start() points the JVM's http.proxyHost/http.proxyPort at it, so the
 * URLs in the app's code reach it as written, and it answers by host and path.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    private static final String DIR = "stubs/backend/";

    /** The data file as read; a test may change "version" and "forced". */
    public static JSONObject data;
    /** Push subscriptions received: the form fields of each. */
    public static final List<Map<String, String>> subscriptions = new ArrayList<Map<String, String>>();

    private static HttpServer server;

    public static synchronized void start() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), "UTF-8"));
        subscriptions.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        answer(exchange);
                    }
                    catch (JSONException e) {
                        send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
                    }
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void answer(HttpExchange exchange) throws IOException, JSONException {
        URI uri = exchange.getRequestURI();
        String host = String.valueOf(uri.getHost());
        String path = uri.getPath();
        Map<String, String> params = form(uri.getRawQuery());
        params.putAll(form(new String(read(exchange.getRequestBody()), "UTF-8")));
        boolean keyed = data.getString("key").equals(params.get("key"));

        if (host.equals("www.appserver.example") && path.equals("/v.json")) {
            json(exchange, new JSONObject().put("version", data.getInt("version")).put("forced", data.getBoolean("forced")));
        }
        else if (host.equals("www.appserver.example") && path.equals("/api/login") && keyed) {
            JSONObject user = user("email", params.get("email"));
            if (user != null && user.getString("password").equals(params.get("password")))
                json(exchange, new JSONObject().put("status", true).put("userId", user.getInt("id")));
            else
                json(exchange, new JSONObject().put("status", false));
        }
        else if (host.equals("www.appserver.example") && path.equals("/api/apps") && keyed) {
            JSONObject user = user("id", params.get("user"));
            json(exchange, user == null ? new JSONArray() : user.getJSONArray("apps"));
        }
        else if (host.equals("s3-eu-west-1.amazonaws.com") && path.startsWith("/app-users/")) {
            // /app-users/<first four>/<appCode>, and /img/<appIcon> below it
            String[] parts = path.split("/");
            JSONObject app = parts.length >= 4 ? app(parts[3]) : null;
            if (app == null || !parts[2].equals(parts[3].substring(0, Math.min(4, parts[3].length()))))
                send(exchange, 404, "text/plain", new byte[0]);
            else if (parts.length == 6 && parts[4].equals("img") && parts[5].equals(app.getString("appIcon")))
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "icon.png")));
            else if (parts.length == 4)
                send(exchange, 200, "text/html; charset=UTF-8",
                        ("<html><body><h1>" + app.getString("name") + "</h1></body></html>").getBytes("UTF-8"));
            else
                send(exchange, 404, "text/plain", new byte[0]);
        }
        else if (host.equals("push.example") && path.equals("/api/subscribe") && exchange.getRequestMethod().equals("POST")) {
            if (params.containsKey("uuid") && params.containsKey("appCode")) {
                synchronized (subscriptions) {
                    subscriptions.add(params);
                }
                json(exchange, new JSONObject().put("success", true));
            }
            else
                json(exchange, new JSONObject().put("error", "uuid and appCode are required"));
        }
        else if (!keyed && path.startsWith("/api/")) {
            send(exchange, 403, "text/plain", new byte[0]);
        }
        else
            send(exchange, 404, "text/plain", new byte[0]);
    }

    private static JSONObject user(String field, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString(field).equals(value))
                return users.getJSONObject(i);
        return null;
    }

    private static JSONObject app(String appCode) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONArray apps = users.getJSONObject(i).getJSONArray("apps");
            for (int j = 0; j < apps.length(); j++)
                if (appCode.equals(apps.getJSONObject(j).optString("appCode", null)))
                    return apps.getJSONObject(j);
        }
        return null;
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        if (encoded != null && !encoded.isEmpty())
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && !kv[1].isEmpty())
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        return fields;
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", body.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
