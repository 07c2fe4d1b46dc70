/*
 * STAND-IN for the app's backend (https://www.shop-backend.example/ and its :8443 port). Not part of the app.
 * A small HTTP server on 127.0.0.1 (free port) that answers the endpoints the app calls from an in-memory
 * Store seeded by stubs/backend/data/<part>.json. Each part registers its endpoints in its own class
 * backend.parts.<Part>Routes (found by the name of its data file). See stubs/backend/README.md.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class Backend {
    /** The system property the app's RetrofitClient/DefaultRetrofitClient read as base URL. */
    public static final String PROPERTY = "nmp.backend.url";

    private static Backend running;

    public final Store store = new Store();
    public final Router router = new Router();
    private final File dataDir;
    private HttpServer server;

    public Backend(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts (once per class loader) the server, seeds it and sets {@link #PROPERTY}. */
    public static synchronized Backend start() {
        if (running == null) {
            String dir = System.getProperty("nmp.backend.data", "stubs/backend/data");
            Backend b = new Backend(new File(dir));
            b.load();
            b.listen();
            running = b;
        }
        System.setProperty(PROPERTY, running.url());
        return running;
    }

    /** Reseeds the store from the data files (routes stay). */
    public void reset() {
        store.clear();
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("backend: no data dir " + dataDir.getAbsolutePath());
        java.util.Arrays.sort(files);
        for (File f : files) store.seed(f);
    }

    private void load() {
        reset();
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            String part = f.getName().substring(0, f.getName().length() - 5);
            String cls = "backend.parts." + Character.toUpperCase(part.charAt(0)) + part.substring(1) + "Routes";
            try {
                ((Routes) Class.forName(cls).getDeclaredConstructor().newInstance()).register(router, store);
            } catch (ClassNotFoundException e) {
                // a data file without routes: its collections serve other parts' routes
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(cls, e);
            }
        }
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        int code = 200;
        Object body;
        boolean head = "HEAD".equals(ex.getRequestMethod());   // a GET answered without its body
        try {
            Request req = new Request(ex, store);
            Route.Match m = router.match(head ? "GET" : req.method, req.path);
            if (m == null) {
                System.err.println("backend: no route " + req.method + " /" + req.path);
                code = 404;
                body = Reply.detail("no route " + req.method + " /" + req.path);
            } else {
                req.pathParams.putAll(m.params);
                synchronized (store) {
                    body = m.route.handler.handle(req);
                }
            }
        } catch (Reply.Error e) {
            code = e.code;
            body = e.body;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = Reply.detail(String.valueOf(e));
        }
        boolean image = body instanceof byte[];  // a picture (e.g. the account part's captcha)
        byte[] out = image ? (byte[]) body : (body instanceof JsonElement ? body.toString() : new Gson().toJson(body))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json");   // as WebActivity compares it
        ex.sendResponseHeaders(code, head ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(out);
        }
    }

    /** Runs the stand-in alone: prints its URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().url());
        Thread.currentThread().join();
    }
}
