package testing;

import android.os.Looper;

import backend.Backend;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit rule for Robolectric tests: starts the backend stand-in (once), reseeds its store before each
 * test and points the app's base URLs at it (system property nmp.backend.url).
 * <pre>@Rule public final StandIn standIn = new StandIn();</pre>
 */
public class StandIn extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() {
        // Bugly's crash handler (NmpApplication) ends the whole test JVM on an uncaught error in a
        // background thread; the JVM's own handler only prints it, so the test fails instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
        backend = Backend.start();
        backend.reset();
        // AppUtils2.isFastClick ignores a tap within 0.8 s of the last one, which may have been an earlier test's;
        // an earlier test's ButterKnife tap that closed its screen leaves ButterKnife's taps off.
        try {
            java.lang.reflect.Field last = app.util.AppUtils2.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            HomeLogin.allowTaps();
            // Glide keeps the context of the test that first used it, which Robolectric has torn down since
            // (an earlier test's screens may still use that Glide, so it is dropped, not shut down).
            java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            // a start that failed (an earlier test's screen bound after its context was gone) leaves this flag set
            java.lang.reflect.Field starting = com.bumptech.glide.Glide.class.getDeclaredField("isInitializing");
            starting.setAccessible(true);
            starting.setBoolean(null, false);
            // an earlier test's screens stay registered on EventBus and would answer this test's events
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // FileProvider keeps the folders of the test that first asked it, which Robolectric has removed since
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Fresco.initialize (Meet tab) lets SoLoader read the app's native library folder, which
        // Robolectric leaves unset.
        org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                org.robolectric.RuntimeEnvironment.getApplication().getCacheDir().getPath();
    }

    /**
     * Runs the main looper until cond holds (answers arrive on Rx io threads and are posted to the
     * main thread); fails after 10 s.
     */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
