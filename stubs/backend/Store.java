/*
 * STAND-IN backend (see Backend.java): the in-memory store. Each top-level key of a data file
 * stubs/backend/data/<part>.json is a collection (a JSON array of objects) or a document (an object).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonObject> docs = new LinkedHashMap<>();

    synchronized void clear() {
        collections.clear();
        docs.clear();
    }

    synchronized void seed(File file) {
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("backend: bad data file " + file, e);
        }
        for (String key : root.keySet()) {
            JsonElement v = root.get(key);
            if (v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) list(key).add(e.getAsJsonObject().deepCopy());
            } else {
                docs.put(key, v.getAsJsonObject().deepCopy());
            }
        }
    }

    /** The live list of a collection (created empty when unknown). */
    public synchronized List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A document (a single object of a data file), or an empty one. */
    public synchronized JsonObject doc(String name) {
        return docs.computeIfAbsent(name, k -> new JsonObject());
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) if (filter.test(o)) out.add(o);
        return out;
    }

    /** First object whose field equals value (compared as strings), or null. */
    public synchronized JsonObject find(String name, String field, Object value) {
        for (JsonObject o : list(name)) if (eq(o, field, value)) return o;
        return null;
    }

    public JsonObject byId(String name, Object id) {
        return find(name, "id", id);
    }

    /** Adds obj, giving it the next free numeric "id" when it has none. */
    public synchronized JsonObject insert(String name, JsonObject obj) {
        if (!obj.has("id")) {
            long max = 0;
            for (JsonObject o : list(name)) if (o.has("id")) max = Math.max(max, o.get("id").getAsLong());
            obj.addProperty("id", max + 1);
        }
        list(name).add(obj);
        return obj;
    }

    /** Copies the fields of changes into the object with this id; null when there is none. */
    public synchronized JsonObject update(String name, Object id, JsonObject changes) {
        JsonObject o = byId(name, id);
        if (o != null) for (String k : changes.keySet()) o.add(k, changes.get(k));
        return o;
    }

    public synchronized boolean delete(String name, Object id) {
        return list(name).removeIf(o -> eq(o, "id", id));
    }

    /**
     * One page (1-based) in the REST form the app reads: count, next, previous, results.
     * next/previous are page numbers as strings, null at the ends.
     */
    public static JsonObject page(List<JsonObject> items, int page, int size) {
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(items.size(), from + size); i++) results.add(items.get(i));
        out.addProperty("count", items.size());
        out.addProperty("next", from + size < items.size() ? String.valueOf(page + 1) : null);
        out.addProperty("previous", page > 1 ? String.valueOf(page - 1) : null);
        out.add("results", results);
        return out;
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** A copy of o without the named fields (e.g. a password). */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) c.remove(f);
        return c;
    }

    public static boolean eq(JsonObject o, String field, Object value) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return value == null;
        return value != null && (e.isJsonPrimitive() ? e.getAsString() : e.toString()).equals(String.valueOf(value));
    }
}
