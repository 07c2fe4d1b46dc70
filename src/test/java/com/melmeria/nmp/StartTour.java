package com.melmeria.nmp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; run it with {@code mvn -B -ntp -q test -Dtest=StartTour}): starts the
 * backend stand-in, then the app from SplashActivity, accepts the privacy dialog, follows the started
 * screens to the main screen and prints each screen reached with the texts it shows, then each tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTour {
    private static final String MAIN = "com.melmeria.nmp.main.activity.MainActivity";
    private static final String[] TABS = {"首页", "会场", "发现", "消息", "我的"};

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void tour() {
        System.out.println("backend stand-in: " + standIn.backend.url());
        // a user who logged in before: the start logs in again with the stored account (auto-login)
        com.melmeria.nmp.account.AuthPrefs prefs = new com.melmeria.nmp.account.AuthPrefs(
                org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setAccount("13800000001");
        prefs.setPassword("secret1");
        System.out.println("stored account 13800000001");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen.getClass().getSimpleName(), Screens.texts(screen));
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("privacy dialog", Screens.texts(privacy));
        System.out.println("-> tap 同意");
        Screens.click(privacy.getWindow().getDecorView(), "同意");

        while (!screen.getClass().getName().equals(MAIN)) {
            screen = Screens.launch(Screens.waitForNext(screen));
            settle();
            print(screen.getClass().getSimpleName(), Screens.texts(screen));
            if (screen.getClass().getSimpleName().equals("AppGuideActivity")) {
                System.out.println("-> tap the guide page");
                View pager = screen.findViewById(R.id.app_guide_viewpage);
                ((android.view.ViewGroup) pager).getChildAt(0).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        for (String tab : TABS) {
            for (int hint : new int[]{R.string.hint_home, R.string.hint_me}) {
                if (Screens.texts(screen).contains(screen.getString(hint))) {
                    System.out.println("-> tap the hint");
                    Screens.click(screen.getWindow().getDecorView(), screen.getString(hint));
                }
            }
            System.out.println("-> tap tab " + tab);
            Screens.click(screen.getWindow().getDecorView(), tab);
            settle();
            print(screen.getClass().getSimpleName() + " / " + tab, Screens.texts(screen));
        }
    }

    /** Lets answers of the backend arrive and the screen lay out (runs the main looper for about two seconds). */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return System.currentTimeMillis() > end;
        });
    }

    private static void print(String title, List<String> texts) {
        System.out.println("== " + title + " ==");
        for (String t : texts) System.out.println("   " + t.replace('\n', ' '));
    }
}
