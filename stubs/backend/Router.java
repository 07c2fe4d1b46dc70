/*
 * STAND-IN backend (see Backend.java): maps method + path pattern to a handler. Patterns are the
 * app's Retrofit paths, e.g. "startup/ad/detail/" or "sku/api/pro/area/{skuId}"; leading and
 * trailing '/' are ignored.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class Router {
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler h) { return add("GET", pattern, h); }
    public Router post(String pattern, Handler h) { return add("POST", pattern, h); }
    public Router put(String pattern, Handler h) { return add("PUT", pattern, h); }
    public Router patch(String pattern, Handler h) { return add("PATCH", pattern, h); }
    public Router delete(String pattern, Handler h) { return add("DELETE", pattern, h); }

    public synchronized Router add(String method, String pattern, Handler h) {
        for (Route r : routes) {
            if (r.method.equals(method) && r.pattern.equals(trim(pattern))) {
                // two parts wrote the same endpoint: the first (data files in name order) answers
                System.err.println("backend: route registered twice, second one ignored: " + method + " " + pattern);
                return this;
            }
        }
        routes.add(new Route(method, trim(pattern), h));
        return this;
    }

    /** Exact patterns win over patterns with {params}. */
    synchronized Route.Match match(String method, String path) {
        Route.Match best = null;
        for (Route r : routes) {
            if (!r.method.equals(method)) continue;
            Route.Match m = r.match(path);
            if (m != null && (best == null || m.params.size() < best.params.size())) best = m;
        }
        return best;
    }

    static String trim(String p) {
        int s = 0, e = p.length();
        while (s < e && p.charAt(s) == '/') s++;
        while (e > s && p.charAt(e - 1) == '/') e--;
        return p.substring(s, e);
    }
}
