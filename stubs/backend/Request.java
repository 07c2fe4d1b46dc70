/*
 * STAND-IN backend (see Backend.java): one HTTP request as a route handler sees it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public final String method;
    /** Path without leading and trailing '/', e.g. "startup/ad/detail". */
    public final String path;
    public final Map<String, String> pathParams = new HashMap<>();
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> form = new HashMap<>();
    /** The body parsed as JSON (null when it is no JSON). */
    public final JsonElement json;
    public final byte[] body;
    public final HttpExchange exchange;
    private final Store store;

    Request(HttpExchange ex, Store store) throws IOException {
        this.exchange = ex;
        this.store = store;
        method = ex.getRequestMethod();
        path = Router.trim(URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8"));
        parse(ex.getRequestURI().getRawQuery(), query);
        body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("x-www-form-urlencoded")) parse(text, form);
        JsonElement j = null;
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                j = JsonParser.parseString(text);
            } catch (RuntimeException ignored) {
            }
        }
        json = j;
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            into.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A value by name from the path, the query, the form, then the JSON body (null if absent). */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
            JsonElement e = json.getAsJsonObject().get(name);
            return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body as an object, or the form fields as one. */
    public JsonObject bodyObject() {
        if (json != null && json.isJsonObject()) return json.getAsJsonObject();
        JsonObject o = new JsonObject();
        form.forEach(o::addProperty);
        return o;
    }

    /** The token of "Authorization: Token  <token>" (any spacing), or null. */
    public String token() {
        String h = header("Authorization");
        if (h == null || h.trim().isEmpty()) return null;
        String[] parts = h.trim().split("\\s+");
        return parts[parts.length - 1];
    }

    /** The user (collection "users") whose token the request carries, or null. */
    public JsonObject user() {
        String t = token();
        return t == null ? null : store.find("users", "token", t);
    }

    /** Like user(), but answers 403 when the token is missing or unknown (the app then logs in again, LoginHelper). */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) throw new Reply.Error(403, Reply.detail("未认证"));
        return u;
    }
}
