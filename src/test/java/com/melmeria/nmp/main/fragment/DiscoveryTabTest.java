/*
 * Robolectric tests of the Discovery tab inside MainActivity. The first test starts with a user
 * who follows no channel. It goes through the first-run channel dialog to a subscription, then
 * uses a feed row's praise area, a moment's target link and the header's channel link, checking
 * the StandIn store and the activities started. The second test replaces Picasso's singleton so
 * that each image address gets its own bitmap. It changes the avatar and then the area from the
 * profile screen and waits until the feed shows the new avatar and a newly inserted moment. The
 * local waitFor advances the main looper's clock on each poll, which the frame-driven layout of
 * these lists needs.
 */
package com.melmeria.nmp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.dialog.ChannelDialog;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.me.activity.SettingUserActivity;
import com.melmeria.nmp.moments.activity.ChannelActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;
import testing.Accounts;
import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Discovery tab of the main screen: first-run channel dialog, the feed, praise through the row. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Screens left by earlier tests in this JVM stay registered on the bus: they are let go. */
    @Before
    public void dropStaleScreens() throws Exception {
        // Reads EventBus's private subscriber map by reflection. The keys are copied first because
        // unregister changes that map during the loop.
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
            // Only activities, fragments and dialogs are unregistered; other subscribers stay on
            // the bus.
            if (s instanceof android.app.Activity || s instanceof android.support.v4.app.Fragment
                    || s instanceof android.app.Dialog) bus.unregister(s);
        }
    }

    @Test
    public void firstRunDialogSubscribesAndTheFeedPraisesThroughTheRow() {
        HomeLogin.logIn(app, "13800000001", "secret1");      // subscribed to no channel yet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_moments).performClick();
        // Picks the feed fragment among those the tab added; if none matched, the later getView()
        // call fails on null.
        DiscoveryFragment feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) feed = (DiscoveryFragment) f;
        }

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChannelDialog);
        ChannelDialog dialog = (ChannelDialog) ShadowDialog.getLatestDialog();
        RecyclerView channels = dialog.findViewById(R.id.dialog_channel_rv);
        // The dialog must list exactly five items; position 4 is the confirm item, clicked after
        // position 0 is chosen.
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 5);
        // A view holder at position 4 exists only after a layout pass, hence the separate wait.
        waitFor(() -> channels.findViewHolderForAdapterPosition(4) != null);
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();   // 新药快讯
        channels.findViewHolderForAdapterPosition(4).itemView.performClick();   // go
        // The subscription counts as saved when exactly one moments_subs record exists for this
        // mobile and channel 1.
        waitFor(() -> standIn.backend.store.where("moments_subs",
                s -> Store.eq(s, "mobile", "13800000001") && Store.eq(s, "channel", 1)).size() == 1);

        ListView list = feed.getView().findViewById(R.id.lv);
        // Three moments must show once the subscribed feed loads; headers and footers are excluded
        // from the count.
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Moment rows start after the headers, and the newest, id 3, must come first.
        int first = list.getHeaderViewsCount();
        Moment newest = (Moment) list.getItemAtPosition(first);
        assertEquals(3, (int) newest.getId());

        // A row is built fresh from the adapter. Its praise click must add one praise by this user
        // for moment 3, and the list item must then report 1 praise.
        View row = list.getAdapter().getView(first, null, list);
        row.findViewById(R.id.praise_layout).performClick();
        waitFor(() -> standIn.backend.store.where("moments_praise",
                p -> Store.eq(p, "moment", 3) && Store.eq(p, "mobile", "13800000001")).size() == 1);
        waitFor(() -> ((Moment) list.getItemAtPosition(first)).getPraiseNum() == 1);

        View withTarget = list.getAdapter().getView(first + 1, null, list);     // moment 2 points at an activity
        withTarget.findViewById(R.id.moment_taregt_layout).performClick();
        assertEquals(ActiveDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // first - 1 is the last header, whose channel label opens ChannelActivity.
        View header = list.getAdapter().getView(first - 1, null, list);
        header.findViewById(R.id.tv_channel).performClick();
        assertEquals(ChannelActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The image host (image.static-host.example): each picture asked for is served as a bitmap of its own, kept by address. */
    private final java.util.Map<String, Bitmap> pictures = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Picasso's private singleton is cleared by reflection because setSingletonInstance throws
     * once an instance exists. The new instance's handler answers only for the image host.
     */
    private void serveThePictures() throws Exception {
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Picasso.setSingletonInstance(new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request r) {
                return r.uri != null && "image.static-host.example".equals(r.uri.getHost());
            }

            @Override
            public Result load(Request r, int networkPolicy) {
                // computeIfAbsent keeps one 48x48 bitmap per URI, so an identity check later tells
                // which address a view is showing.
                return new Result(pictures.computeIfAbsent(r.uri.toString(),
                        u -> Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)), Picasso.LoadedFrom.NETWORK);
            }
        }).build());
    }

    @Test
    public void theProfileEditedFromTheMeTabReachesTheFeed() throws Exception {
        serveThePictures();
        Accounts.login(app, "13800000003", "secret3");       // 王医生, no avatar yet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_moments).performClick();
        ListView list = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DiscoveryFragment)
                .findFirst().get().getView().findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && rows(list) == 3);
        // The avatar checked sits in the last header view, not in a moment row.
        ImageView avatar = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.iv_avatar);

        main.findViewById(R.id.tab_me).performClick();                          // 我 → 个人资料
        waitFor(() -> Screens.texts(main).contains("王医生"));
        main.findViewById(R.id.my_info).performClick();
        // MainActivity starts the profile screen for a result; Screens.launch builds it from that
        // intent.
        SettingUserActivity profile = (SettingUserActivity) Screens.launch(shadowOf(main).getNextStartedActivityForResult().intent);
        // Writes a small JPEG to the file the crop result is read from, before the result is
        // delivered with request code 2.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"))) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.onActivityResult(2, Activity.RESULT_OK, new Intent());           // the crop screen's result: a new avatar
        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000003");
        // Passes once the server user has avatar_lg as a string and the header's drawable is the
        // very bitmap served for that address.
        waitFor(() -> user.has("avatar_lg") && user.get("avatar_lg").isJsonPrimitive() && avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() == pictures.get(user.get("avatar_lg").getAsString()));

        // a moment posted meanwhile shows once a new province (上海市) has the feed pick its area again
        JsonObject moment = standIn.backend.store.byId("moments", 3).deepCopy();
        // Copies moment 3 under a new id with a later create_time so that it sorts first; the id
        // assigned by the store is kept for the final check.
        moment.remove("id");
        moment.addProperty("create_time", "2026-12-20T09:00:00");
        int posted = standIn.backend.store.insert("moments", moment).get("id").getAsInt();
        // Tapping the area entry starts the area picker for a result.
        Accounts.tap(profile.getWindow().getDecorView(), "地区");
        Intent start = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity picker = Screens.launch(start);
        ListView areas = picker.findViewById(R.id.area_list);
        for (String name : new String[]{"上海市", "浦东新区"}) {                   // the province, then its district
            waitFor(() -> {
                for (int i = 0; areas.getAdapter() != null && i < areas.getAdapter().getCount(); i++) {
                    // Clicks the matching item once it is in the adapter; || true ends the wait
                    // whether or not a listener handled the click.
                    if (name.equals(areas.getAdapter().getItem(i).toString())) return areas.performItemClick(null, i, i) || true;
                }
                return false;
            });
        }
        // The picker's result is handed back to the profile screen explicitly, which makes the
        // feed pick its area again.
        shadowOf(profile).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The feed must reload to four rows, with the inserted moment first.
        waitFor(() -> rows(list) == 4 && ((Moment) list.getItemAtPosition(list.getHeaderViewsCount())).getId() == posted);
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** As StandIn.waitFor (30 s), letting the main looper's clock run too (layout passes are posted as frames). */
    private static void waitFor(java.util.function.BooleanSupplier cond) {
        // Each round idles the looper for 20 ms of its clock, checks the condition, and sleeps 10
        // ms of real time, for up to 30 s of wall time.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 30 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
