/*
 * Runs registration and password reset under Robolectric against the StandIn rule's backend store.
 * open() launches the login screen and follows its register or reset link. fillRegister() types
 * the form, and codes() types the newest captcha code from the store, taps 获取验证码 and types the SMS
 * code that the store then records for that number. Tests check the next started intent, the toast
 * text, and the user rows in the store. Mismatched passwords and an unknown phone are expected to
 * be refused, while taken accounts and nicknames are expected to be reported.
 */
package com.melmeria.nmp.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.auth.activity.RegSuccessActivity;
import com.melmeria.nmp.main.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Accounts;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with the picture captcha and the SMS code, reset the password, then log in directly. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The application context, used to build the login intent and to read AuthPrefs.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the login screen's register ("注册账号") or reset ("忘记密码") link. */
    private Activity open(String link) {
        Activity login = Screens.launch(new Intent(app, LoginActivity.class));
        Accounts.tap(login.getWindow().getDecorView(), link);
        // The link starts an activity from the login screen; waitForNext takes that intent and
        // Screens.launch builds the screen from it.
        return Screens.launch(Screens.waitForNext(login));
    }

    /** Types the shown captcha, asks for the SMS code and types it (read from the stand-in, as from the phone). */
    private void codes(View root, int picInput, int picture, int codeInput, String mobile) {
        // the screen's own captcha is shown (an earlier test's screen may leave its captcha in the store first)
        StandIn.waitFor(() -> ((android.widget.ImageView) root.findViewById(picture)).getDrawable() != null);
        // The captcha code is read from the newest account_captchas row, with no filter, which is
        // why the wait above matters.
        Accounts.type(root, picInput, Accounts.last(standIn, "account_captchas", null, null).get("code").getAsString());
        Accounts.tap(root, "获取验证码");
        // Waits for an account_sms row for this mobile number, so the code read next is the one
        // sent to it.
        StandIn.waitFor(() -> Accounts.last(standIn, "account_sms", "mobile", mobile) != null);
        Accounts.type(root, codeInput, Accounts.last(standIn, "account_sms", "mobile", mobile).get("code").getAsString());
    }

    private void fillRegister(View root, String mobile, String nick, String password, String repeat) {
        // Four separate fields: the mobile number, the nickname, the password and its repeat.
        Accounts.type(root, R.id.input_account, mobile);
        Accounts.type(root, R.id.input_nick, nick);
        Accounts.type(root, R.id.input_password, password);
        Accounts.type(root, R.id.input_repassword, repeat);
    }

    @Test
    public void registerThenLogInDirectly() {
        Activity reg = open("注册账号");
        View root = reg.getWindow().getDecorView();
        // 13900000011 is not seeded, so the registration should succeed.
        fillRegister(root, "13900000011", "新药师", "abc123", "abc123");
        codes(root, R.id.input_pic_code, R.id.img_captcha, R.id.input_code, "13900000011");
        Accounts.tap(root, "注册");
        Intent success = Screens.waitForNext(reg);
        assertEquals(RegSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The password is expected to be stored on the user row exactly as typed.
        assertEquals("abc123", standIn.backend.store.find("users", "mobile", "13900000011").get("password").getAsString());

        Activity done = Screens.launch(success);
        // 直接登录 on the success screen logs the new account in and opens MainActivity.
        Accounts.tap(done.getWindow().getDecorView(), "直接登录");
        assertEquals(MainActivity.class.getName(), Screens.waitForNext(done).getComponent().getClassName());
        assertEquals("新药师", new AuthPrefs(app).getNiceName());
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeSending() {
        Activity reg = open("注册账号");
        View root = reg.getWindow().getDecorView();
        // The repeat differs only in its last character, abc123 against abc124, which is enough to
        // be refused.
        fillRegister(root, "13900000012", "新药师", "abc123", "abc124");
        codes(root, R.id.input_pic_code, R.id.img_captcha, R.id.input_code, "13900000012");
        Accounts.tap(root, "注册");
        // The toast text is also the failure message, so a mismatch shows what was actually
        // toasted.
        assertTrue(Accounts.toast(), Accounts.toast().contains("二次密码不一致"));
        // No user row for the number means nothing reached the backend.
        assertNull(standIn.backend.store.find("users", "mobile", "13900000012"));
    }

    @Test
    public void takenAccountAndNickAreReported() {
        Activity reg = open("注册账号");
        View root = reg.getWindow().getDecorView();
        // Both the mobile number and the nickname 张药师 belong to the seeded user, so both should be
        // reported.
        fillRegister(root, "13800000001", "张药师", "abc123", "abc123");
        codes(root, R.id.input_pic_code, R.id.img_captcha, R.id.input_code, "13800000001");
        Accounts.tap(root, "注册");
        StandIn.waitFor(() -> Accounts.toast().contains("该账号已被注册"));
        assertTrue(Accounts.toast().contains("该昵称已被注册"));
        // No next activity: the form stays open after the refusal.
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void wrongCaptchaGetsNoSmsCode() {
        Activity reg = open("注册账号");
        View root = reg.getWindow().getDecorView();
        Accounts.type(root, R.id.input_account, "13900000013");
        // "0" is typed as a captcha code expected not to match; codes() is skipped so no real code
        // is typed.
        Accounts.type(root, R.id.input_pic_code, "0");
        Accounts.tap(root, "获取验证码");
        StandIn.waitFor(() -> Accounts.toast().contains("图形码错误"));
        // Accounts.last returns null when no row matches, so a null here means no SMS was recorded
        // for the number.
        assertNull(Accounts.last(standIn, "account_sms", "mobile", "13900000013"));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        Activity reset = open("忘记密码");
        View root = reset.getWindow().getDecorView();
        // The reset screen names its mobile field account_input, unlike the register screen's
        // input_account.
        Accounts.type(root, R.id.account_input, "13800000002");
        Accounts.type(root, R.id.input_password, "newpass");
        Accounts.type(root, R.id.input_repassword, "newpass");
        // The reset screen's captcha image is verification_image, so codes() is given that id
        // instead of img_captcha.
        codes(root, R.id.input_pic_code, R.id.verification_image, R.id.input_code, "13800000002");
        Accounts.tap(root, "重置密码");
        // A successful reset also leads to RegSuccessActivity.
        assertEquals(RegSuccessActivity.class.getName(), Screens.waitForNext(reset).getComponent().getClassName());
        assertEquals("newpass", standIn.backend.store.find("users", "mobile", "13800000002").get("password").getAsString());
    }

    @Test
    public void resetForAnUnknownPhoneSaysSo() {
        Activity reset = open("忘记密码");
        View root = reset.getWindow().getDecorView();
        // The number is not seeded; the captcha and SMS codes are typed by hand because the
        // refusal is expected before they matter.
        Accounts.type(root, R.id.account_input, "13911111111");
        Accounts.type(root, R.id.input_password, "newpass");
        Accounts.type(root, R.id.input_repassword, "newpass");
        Accounts.type(root, R.id.input_pic_code, "1");
        Accounts.type(root, R.id.input_code, "123456");
        Accounts.tap(root, "重置密码");
        StandIn.waitFor(() -> Accounts.toast().contains("此手机号不存在"));
    }
}
