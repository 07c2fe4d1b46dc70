/*
 * STAND-IN backend (see Backend.java): one registered route.
 */
package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Matches paths segment by segment; each {name} segment's text becomes a parameter, and segment
 * counts must agree.
 */
class Route {
    final String method;
    final String pattern;
    final Router.Handler handler;

    Route(String method, String pattern, Router.Handler handler) {
        this.method = method;
        this.pattern = pattern;
        this.handler = handler;
    }

    static class Match {
        final Route route;
        final Map<String, String> params = new HashMap<>();

        Match(Route route) {
            this.route = route;
        }
    }

    Match match(String path) {
        String[] p = pattern.split("/", -1);
        String[] s = path.split("/", -1);
        if (p.length != s.length) return null;
        Match m = new Match(this);
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{") && p[i].endsWith("}")) m.params.put(p[i].substring(1, p[i].length() - 1), s[i]);
            else if (!p[i].equals(s[i])) return null;
        }
        return m;
    }
}
