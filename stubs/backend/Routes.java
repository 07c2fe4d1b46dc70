/*
 * STAND-IN backend (see Backend.java): what a part implements, as backend.parts.<Part>Routes
 * next to its data file stubs/backend/data/<part>.json.
 */
package backend;

public interface Routes {
    void register(Router router, Store store);
}
