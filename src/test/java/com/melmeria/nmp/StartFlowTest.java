/*
 * Drives the app's start sequence under Robolectric against the backend the StandIn rule provides,
 * checking which screen each step starts and what it leaves in preferences. Most tests build
 * SplashActivity, answer the privacy dialog, then follow the Intent that Screens.waitForNext
 * returns. Guide and advertisement tests start those screens directly and advance the main
 * looper's clock so their delayed jumps to MainActivity can run. Preferences carry the state
 * between steps: the "main_qx_dialog" power order and the saved guide version decide whether the
 * dialog and the guide appear, and AuthPrefs holds the account, password and token used for
 * auto-login.
 */
package com.melmeria.nmp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.advertisement.activity.AdvertisementActivity;
import com.melmeria.nmp.appboot.AppGuideActivity;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs2.PowerOrderPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: privacy dialog, auto-login, guide or advertisement, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Compared with getClassName() of the started Intents, so it must be the fully qualified class
     * name.
     */
    private static final String MAIN = "com.melmeria.nmp.main.activity.MainActivity";

    /**
     * Its backend store is also read by the tests to get the values the screens should show or
     * save.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The application the activities run in, so preferences written through it are the ones
     * SplashActivity reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, which must show the privacy dialog: if no dialog is
     * showing, getLatestDialog is null and the click fails. Returning the splash lets the caller
     * wait for the Intent it starts after the dialog is accepted.
     */
    private Activity splashAccepted() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        Screens.click(privacy.getWindow().getDecorView(), "同意");
        return splash;
    }

    @Test
    public void firstStartShowsGuideThenMain() {
        Activity splash = splashAccepted();
        Intent next = Screens.waitForNext(splash);
        assertEquals(AppGuideActivity.class.getName(), next.getComponent().getClassName());
        // Accepting stores 1 under this key. declinedPrivacyFinishes expects 0 when the dialog is
        // refused, and laterStartShowsAdvertisementThenMain sets 1 to skip the dialog.
        assertEquals(1, PowerOrderPrefs.getPowerOrder(app, "main_qx_dialog"));
        assertTrue(splash.isFinishing());

        Activity guide = Screens.launch(next);
        ((android.view.ViewGroup) guide.findViewById(R.id.app_guide_viewpage)).getChildAt(0).performClick();
        // The guide starts MainActivity only after a delay, so two seconds of looper time must
        // pass before the started Intent is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MAIN, shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two clicks land before the delayed jump runs. After three seconds exactly one MainActivity
     * Intent is queued, and a second read returns null.
     */
    @Test
    public void guideTappedTwiceOpensMainOnce() {
        Activity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
        View page = ((android.view.ViewGroup) guide.findViewById(R.id.app_guide_viewpage)).getChildAt(0);
        page.performClick();
        page.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MAIN, shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void backDuringTheAdOpensNoMainScreen() {
        org.robolectric.android.controller.ActivityController<AdvertisementActivity> ad =
                Robolectric.buildActivity(AdvertisementActivity.class).setup();
        // Back is pressed, then the screen is torn down completely before the clock runs. Four
        // seconds of looper time lets any pending delayed jump fire, and none may start a screen.
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void laterStartShowsAdvertisementThenMain() {
        // A stored power order of 1 and a guide version mark the dialog as accepted and the guide
        // as seen, so the splash goes straight to the advertisement.
        PowerOrderPrefs.setPowerOrder(app, "main_qx_dialog", 1);
        new AppPrefs(app).saveAppGuideVersion("1.0");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        Intent next = Screens.waitForNext(splash);
        assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());

        Activity ad = Screens.launch(next);
        View picture = ad.findViewById(R.id.iv_ad);
        StandIn.waitFor(picture::hasOnClickListeners);    // the ad with a jump URL arrived
        // The wait above ensures the ad answer has arrived before the clock runs. Otherwise the
        // three seconds could pass with nothing to jump from.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MAIN, shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adTapOpensMainThenTheAdPage() {
        Activity ad = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        View picture = ad.findViewById(R.id.iv_ad);
        StandIn.waitFor(picture::hasOnClickListeners);
        picture.performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();     // the latest first: the ad page over the main screen
        assertEquals(MAIN, shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // The expected URL comes from the "ads" row with id 2. startsWith lets the screen append
        // to it.
        String latest = standIn.backend.store.find("ads", "id", 2).get("jump_url").getAsString();
        assertTrue(page.getStringExtra("com.dalvolia.core.extra.WEB_URL").startsWith(latest));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void declinedPrivacyFinishes() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不使用");
        assertTrue(splash.isFinishing());
        // Refusing writes nothing, so the power order reads 0 and no screen is started.
        assertEquals(0, PowerOrderPrefs.getPowerOrder(app, "main_qx_dialog"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void privacyLinksOpenTheTermsPages() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.click(dialog, "《隐私政策》");
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.dalvolia.core.WebActivity", page.getComponent().getClassName());
        assertEquals("新势力隐私政策", page.getStringExtra("com.dalvolia.core.extra.WEB_TITLE"));
        // The link opens the terms page over the dialog without dismissing it, so the user comes
        // back to the unanswered dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedCredentialsLogIn() {
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setPassword("secret1");
        // Auto-login runs before the splash starts its next screen, so once waitForNext returns
        // the token is already stored.
        Screens.waitForNext(splashAccepted());

        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000001");
        assertNotNull(prefs.getToken());
        // The token must match the user row in the store, which shows it came from the login
        // answer.
        assertEquals(user.get("token").getAsString(), prefs.getToken());
        assertTrue(prefs.isLoggedIn());
        assertEquals("张药师", prefs.getAuthUser().getNick());
    }

    @Test
    public void wrongStoredPasswordStaysLoggedOut() {
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setPassword("wrong");
        Screens.waitForNext(splashAccepted());
        // A refused login stores nothing that makes the user count as logged in.
        assertFalse(prefs.isLoggedIn());
    }
}
