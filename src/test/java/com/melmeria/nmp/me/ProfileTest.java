/*
 * Robolectric tests of SettingUserActivity, the profile screen, against the backend store of the
 * StandIn rule. Before each test, open logs in, fetches the profile through UserApi with the
 * stored auth header and account, and launches the screen with it as an extra. Field edits go
 * through edit, which taps a row, launches the editor from the recorded intent, types, saves and
 * waits for the editor to finish. It then passes the editor's result code and intent back to the
 * profile screen with receiveResult. Tests compare the screen, the stored user row and AuthPrefs.
 */
package com.melmeria.nmp.me;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.me.activity.SettingUserActivity;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.realNameAuth.AuthActivity;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserProfile;

import org.junit.Before;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: each field edited in its own screen, saved through the backend and shown on return. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A new StandIn for each test; saved values are read back from standIn.backend.store.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open before each test.
     */
    private Activity profile;

    /** Opens the profile screen with the profile the Me tab loaded, as the Me tab does. */
    @Before
    public void open() {
        Accounts.login(app, "13800000003", "secret3");
        AuthPrefs prefs = new AuthPrefs(app);
        // blockingFirst waits for the first profile emitted, so the screen starts with loaded
        // data.
        UserProfile user = RetrofitClient.getInstance().create2(UserApi.class)
                .getMineByMobile(prefs.getAuthHeader(), prefs.getAccount()).blockingFirst();
        profile = Screens.launch(new Intent(app, SettingUserActivity.class).putExtra("com.melmeria.nmp.setting.USER", user));
    }

    private String shown(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** Taps the row, types the value in the editor screen, saves, and hands the editor's result back. */
    private void edit(String row, int input, String value, String save) {
        Accounts.tap(profile.getWindow().getDecorView(), row);
        // The row starts the editor for a result; the same intent is reused when the result is
        // handed back.
        Intent start = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity editor = Screens.launch(start);
        Accounts.type(editor.getWindow().getDecorView(), input, value);
        Accounts.tap(editor.getWindow().getDecorView(), save);
        // The editor finishes only after its save is answered; waiting first makes sure its result
        // code and intent are set.
        StandIn.waitFor(editor::isFinishing);
        shadowOf(profile).receiveResult(start, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editsAreSavedAndShownOnReturn() {
        // Saved first to show that the nick edit leaves the company as it was.
        String company = shown(R.id.company);
        edit("昵称", R.id.et_me_name, "王主任", "保存");
        assertEquals("王主任", shown(R.id.nick));
        assertEquals(company, shown(R.id.company));
        edit("公司", R.id.user_company_input, "示例医药集团", "保存");
        assertEquals("示例医药集团", shown(R.id.company));
        edit("个人介绍", R.id.intro_text, "专注心血管", "保存");
        assertEquals("专注心血管", shown(R.id.characteristic));
        edit("联系电话", R.id.mobile, "13912345678", "保存");
        // Only a prefix is checked, so any text shown after the number does not matter.
        assertTrue(shown(R.id.mobile).startsWith("13912345678"));

        // Each edit reached the backend: the stored user row holds all four new values.
        com.google.gson.JsonObject u = standIn.backend.store.find("users", "mobile", "13800000003");
        assertEquals("王主任", u.get("nick").getAsString());
        assertEquals("示例医药集团", u.get("company").getAsString());
        assertEquals("专注心血管", u.get("introduction").getAsString());
        assertEquals("13912345678", u.get("contact_mobile").getAsString());
        // The new nick is also kept in AuthPrefs.
        assertEquals("王主任", new AuthPrefs(app).getNiceName());
    }

    /** Picks the row named name in the area picker's list (once it has loaded). */
    private static void pick(Activity picker, String name) {
        android.widget.ListView list = picker.findViewById(R.id.area_list);
        // The list refills after each choice, so each pick waits for the named row to appear.
        StandIn.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // The || true ends the wait once the row is clicked, whatever performItemClick
                // returns.
                if (name.equals(list.getAdapter().getItem(i).toString())) return list.performItemClick(null, i, i) || true;
            }
            return false;
        });
    }

    @Test
    public void areaIsPickedProvinceThenCity() {
        Accounts.tap(profile.getWindow().getDecorView(), "地区");
        Intent start = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity picker = Screens.launch(start);
        pick(picker, "上海市");
        pick(picker, "浦东新区");
        // A province and then a city finish the picker.
        assertTrue(picker.isFinishing());
        shadowOf(profile).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIn.waitFor(() -> "浦东新区".equals(shown(R.id.area)));
        // The backend keeps the picked city's id, 901, while AuthPrefs holds the province's id, 9.
        assertEquals(901, standIn.backend.store.find("users", "mobile", "13800000003").getAsJsonObject("area").get("id").getAsInt());
        assertEquals(9, (int) new AuthPrefs(app).getAuthUser().getProvince().getId());
    }

    @Test
    public void takenNickIsRefused() {
        Accounts.tap(profile.getWindow().getDecorView(), "昵称");
        Activity editor = Screens.launch(Screens.waitForNext(profile));
        Accounts.type(editor.getWindow().getDecorView(), R.id.et_me_name, "张药师");
        Accounts.tap(editor.getWindow().getDecorView(), "保存");
        // The refusal comes from the backend answer, so the toast is awaited; the editor stays
        // open.
        StandIn.waitFor(() -> Accounts.toast().contains("该昵称已被使用"));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void invalidContactNumberIsRefused() {
        Accounts.tap(profile.getWindow().getDecorView(), "联系电话");
        Activity editor = Screens.launch(Screens.waitForNext(profile));
        Accounts.type(editor.getWindow().getDecorView(), R.id.mobile, "15412345678");
        Accounts.tap(editor.getWindow().getDecorView(), "保存");
        // Checked at once, with no wait: the number is refused without waiting on the backend.
        assertTrue(Accounts.toast().contains("请填入正确的联系电话"));
        assertFalse(editor.isFinishing());
    }

    /**
     * Returns the editor right after the submit tap, without waiting, so each caller decides what
     * to wait for.
     */
    private Activity password(String old, String fresh, String repeat) {
        Accounts.tap(profile.getWindow().getDecorView(), "修改密码");
        Activity editor = Screens.launch(Screens.waitForNext(profile));
        View root = editor.getWindow().getDecorView();
        Accounts.type(root, R.id.et_old_pswd, old);
        Accounts.type(root, R.id.et_new_pswd, fresh);
        Accounts.type(root, R.id.et_config_pswd, repeat);
        Accounts.tap(root, "提交");
        return editor;
    }

    @Test
    public void passwordChangeChecksTheOldOneAndTheRepeat() {
        Activity mismatch = password("secret3", "newpass1", "newpass2");
        // A repeat that does not match gives the app's own message, and the editor stays open.
        assertTrue(Accounts.toast().contains(app.getString(R.string.hint_pswd_not_match)));
        assertFalse(mismatch.isFinishing());

        password("wrong", "newpass1", "newpass1");
        // A wrong old password is refused through the backend, so the toast is awaited.
        StandIn.waitFor(() -> Accounts.toast().contains("原密码错误"));

        Activity ok = password("secret3", "newpass1", "newpass1");
        StandIn.waitFor(ok::isFinishing);
        // The new password is stored both in the backend row and in AuthPrefs.
        assertEquals("newpass1", standIn.backend.store.find("users", "mobile", "13800000003").get("password").getAsString());
        assertEquals("newpass1", new AuthPrefs(app).getPassword());
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        // Writes a 32x32 JPEG named faceImage.jpg to external storage as the crop output the
        // screen uploads.
        Bitmap face = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"))) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((SettingUserActivity) profile).onActivityResult(2, Activity.RESULT_OK, new Intent());   // the crop screen's result
        // Waits until the stored user has a non-empty large avatar address, then checks that it
        // equals the backend row's avatar_lg.
        StandIn.waitFor(() -> new AuthPrefs(app).getAuthUser().getAvatarLg() != null
                && !new AuthPrefs(app).getAuthUser().getAvatarLg().isEmpty());
        assertEquals(standIn.backend.store.find("users", "mobile", "13800000003").get("avatar_lg").getAsString(),
                new AuthPrefs(app).getAuthUser().getAvatarLg());
    }

    @Test
    public void avatarAsksForStorageThenForTheCameraOnTheNextTap() {
        View avatar = profile.findViewById(R.id.setting_avatar);
        avatar.performClick();
        // The first tap asks for storage write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        // With storage granted, the next tap moves on to the camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        avatar.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void takenPhotoOpensTheCropScreenOnce() {
        // Storage is marked as mounted so the camera result is handled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((SettingUserActivity) profile).onActivityResult(1, Activity.RESULT_OK, new Intent());   // the camera's result, with data
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content", crop.getData().getScheme());     // a file Uri ends the app from Android 7 on
        // A second started-for-result intent would mean the crop screen was opened twice.
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
    }

    @Test
    public void realNameRowOpensTheCheck() {
        // The seeded account is not shown as unverified.
        assertNotEquals("未认证", shown(R.id.idName));
        Accounts.tap(profile.getWindow().getDecorView(), "实名认证");
        // The row's tap starts AuthActivity.
        assertEquals(AuthActivity.class.getName(), Screens.waitForNext(profile).getComponent().getClassName());
    }
}
