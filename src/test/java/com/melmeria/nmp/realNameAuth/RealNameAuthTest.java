/*
 * Exercises the real-name check screen under Robolectric. withPhotos logs in, opens AuthActivity
 * and feeds it two results, each with a small JPEG written to external storage. It then waits
 * until both private upload URL fields are set. submit types the name and ID number and taps 提交.
 * Each test reads the outcome from the StandIn store, from a toast or from whether the screen is
 * finishing.
 */
package com.melmeria.nmp.realNameAuth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import testing.Accounts;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name check: both ID photos taken, cropped and uploaded, then name and number submitted. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the check for a user without one, and stands in for the camera and crop screens for both sides. */
    private AuthActivity withPhotos() throws Exception {
        Accounts.login(app, "13800000001", "secret1");
        AuthActivity auth = (AuthActivity) Screens.launch(new Intent(app, AuthActivity.class));
        // The intro text showing marks the screen as loaded before any result is delivered to it.
        StandIn.waitFor(() -> Screens.texts(auth).contains("实名认证仅针对个人会员，人工审核需要1-3个工作日"));
        for (int cropped : new int[]{7, 8}) {
            // The file is rewritten before each result, so each of the two request codes finds a
            // fresh 40 by 25 JPEG under the same name.
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "IdCardImage.jpg"))) {
                Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Results are delivered by calling onActivityResult directly, with RESULT_OK and no
            // data intent.
            auth.onActivityResult(cropped, Activity.RESULT_OK, null);
        }
        StandIn.waitFor(() -> uploaded(auth, "frontImageUrl") && uploaded(auth, "backImageUrl"));
        return auth;
    }

    /** Whether the side's upload has answered with the picture's URL (the screen keeps it privately). */
    private static boolean uploaded(AuthActivity auth, String field) {
        try {
            java.lang.reflect.Field f = AuthActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            // A field that is still null means that side's upload has not answered yet. A renamed
            // field fails the test with an AssertionError.
            return f.get(auth) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void submit(AuthActivity auth, String name, String number) {
        View root = auth.getWindow().getDecorView();
        Accounts.type(root, R.id.et_name, name);
        Accounts.type(root, R.id.et_card_id, number);
        Accounts.tap(root, "提交");
    }

    @Test
    public void submittedCheckWaitsForReview() throws Exception {
        AuthActivity auth = withPhotos();
        submit(auth, "李四", "330102199001011234");
        StandIn.waitFor(auth::isFinishing);
        JsonObject u = standIn.backend.store.find("users", "mobile", "13800000001");
        // Submitting stores status 1, and each side's stored picture name carries its own side, so
        // swapped uploads would fail these checks.
        assertEquals(1, u.get("id_auth_status").getAsInt());
        assertTrue(u.get("id_front").getAsString().contains("-front-"));
        assertTrue(u.get("id_back").getAsString().contains("-back-"));
    }

    @Test
    public void aCameraShotGoesToTheCropScreenAsContentUris() {
        Accounts.login(app, "13800000001", "secret1");
        AuthActivity auth = (AuthActivity) Screens.launch(new Intent(app, AuthActivity.class));
        // External storage is set as mounted before the camera result is delivered, because the
        // screen gets no data intent with the result.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        auth.onActivityResult(3, Activity.RESULT_OK, null);          // the front side taken
        // file: Uris handed to another app throw on Android 7 and later
        Intent crop = shadowOf(auth).getNextStartedActivity();
        assertEquals("content", crop.getData().getScheme());
        assertEquals("content", crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getScheme());
    }

    @Test
    public void anIdVerifiedByAnotherAccountIsRefused() throws Exception {
        AuthActivity auth = withPhotos();
        // This number differs from the one in the first test, and the store already has it
        // verified for another account. A toast must name that account, and the screen must stay
        // open.
        submit(auth, "李四", "330102198001011234");
        StandIn.waitFor(() -> Accounts.toast().contains("该身份证已被13800000003账号认证"));
        assertFalse(auth.isFinishing());
    }
}
