/*
 * STAND-IN backend (see Backend.java): helpers for answers. A handler returns any object (Gson makes
 * the JSON) or throws Reply.Error for another HTTP status.
 */
package backend;

import com.google.gson.JsonObject;

public class Reply {
    public static class Error extends RuntimeException {
        public final int code;
        public final Object body;

        public Error(int code, Object body) {
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }
    }

    /** {"detail": text} */
    public static JsonObject detail(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", text);
        return o;
    }

    /** {"status": status, "detail": text}, the app's StatusInfo form. */
    public static JsonObject status(int status, String text) {
        JsonObject o = detail(text);
        o.addProperty("status", status);
        return o;
    }

    public static Error notFound(String what) {
        return new Error(404, detail(what + " not found"));
    }

    public static Error badRequest(String text) {
        return new Error(400, status(0, text));
    }
}
