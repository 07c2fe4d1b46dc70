/*
 * Runs the login flows under Robolectric against the StandIn rule's backend store, then reads the
 * outcome back from AuthPrefs, NimStore and CacheHelper. loginScreen() opens a screen that needs a
 * login and follows the login intent it starts. submit() types a mobile number and password and
 * taps 登录. wechatCode() answers the login request through WXEntryActivity. Each test then uses
 * Screens.waitForNext to take the next started intent, and checks which activity it names and what
 * was saved. The tests rely on the seeded accounts 13800000001/secret1 and 13800000002/secret2
 * existing in the store.
 */
package com.melmeria.nmp.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.auth.activity.AutoLoginActivity;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.auth.activity.WxLoginActivity;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.user.activity.UserPasswordActivity;
import com.melmeria.nmp.wxapi.WXEntryActivity;
import com.dalvolia.core.CacheHelper;
import com.netease.nimlib.sdk.NimStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Accounts;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a password (and back to the screen that asked), kick-out, silent login, WeChat login and binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Passed to AuthPrefs and CacheHelper whenever a test reads back what the screens saved.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A screen that requires a login opens the login screen with itself as the callback. */
    private Activity loginScreen() {
        Activity asking = Robolectric.buildActivity(UserPasswordActivity.class).setup().get();
        // With no one logged in, the asking screen finishes straight away; waitForNext then takes
        // the login intent it started.
        assertTrue(asking.isFinishing());
        return Screens.launch(Screens.waitForNext(asking));
    }

    private Activity submit(Activity login, String mobile, String password) {
        // Fields are typed into through the decor view, which holds the whole screen.
        View root = login.getWindow().getDecorView();
        Accounts.type(root, R.id.id_7f09022b, mobile);
        Accounts.type(root, R.id.et_password, password);
        try {
            Thread.sleep(800);   // LoginActivity ignores a second tap within 0.8 s (AppUtils2.isFastClick)
        } catch (InterruptedException e) {
            // An interrupted sleep becomes an AssertionError, so the tests need not declare the
            // checked exception.
            throw new AssertionError(e);
        }
        // The button is found by its visible text rather than by an id.
        Accounts.tap(root, "登录");
        return login;
    }

    @Test
    public void passwordLoginReturnsToTheAskingScreenAndLogsIntoIm() {
        JsonObject collected = new JsonObject();     // a product the user collected on another device
        // Takes the id of the store's first sku, so at least one sku row must be seeded.
        int skuId = standIn.backend.store.list("sku_skus").get(0).get("id").getAsInt();
        collected.addProperty("mobile", "13800000001");
        collected.addProperty("sku_id", skuId);
        standIn.backend.store.insert("sku_collections", collected);
        Activity login = submit(loginScreen(), "13800000001", "secret1");
        Intent back = Screens.waitForNext(login);
        // The intent after login names UserPasswordActivity, the screen that asked, not the main
        // screen.
        assertEquals(UserPasswordActivity.class.getName(), back.getComponent().getClassName());
        AuthPrefs prefs = new AuthPrefs(app);
        assertTrue(prefs.isLoggedIn());
        assertEquals("张药师", prefs.getNiceName());
        // The IM account is "nmp" followed by the mobile number: 13800000001 gives nmp13800000001,
        // both in NimStore and in the saved login info.
        assertEquals("nmp13800000001", NimStore.account);
        assertEquals("nmp13800000001", prefs.getNimLoginInfo().getAccount());
        // The collections set is keyed by the nickname 张药师, not by the mobile number.
        assertTrue(CacheHelper.getInstance(app).loadIntSet("张药师").contains(skuId));   // collections synced
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        Activity login = submit(loginScreen(), "13800000001", "nope");
        StandIn.waitFor(() -> Accounts.toast().contains("账号或密码错误"));
        assertFalse(new AuthPrefs(app).isLoggedIn());
        // A null peek means the login screen started no other activity.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void emptyPasswordSendsNothing() {
        Activity login = submit(loginScreen(), "13800000001", "");
        // Draining the main looper lets anything the tap queued run before the store is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The test treats the user row still having no token as proof that no login reached the
        // backend.
        assertNull(standIn.backend.store.find("users", "mobile", "13800000001").get("token"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void kickOutShowsItsTip() {
        // Started from the application context rather than an activity, so the next intent is read
        // from the application's shadow.
        LoginActivity.startForKickout(app, null);
        Activity login = Screens.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screens.texts(login).contains(app.getString(R.string.tip_login_kickout)));
    }

    @Test
    public void silentLoginWithStoredCredentialsReturnsToTheAskingScreen() {
        // Logging in first stores the account and password that the silent login later reuses.
        Accounts.login(app, "13800000002", "secret2");
        new AuthPrefs(app).setLoggedIn(false);       // the session ran out; account and password are kept
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();   // the Me tab requires a login (BaseFragment.requiredLogin)
        Intent silent = Screens.waitForNext(main);
        assertEquals(AutoLoginActivity.class.getName(), silent.getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities();     // main's onResume asked for the same silent login
        Activity auto = Screens.launch(silent);
        // The silent login sends the user back to MainActivity, the screen that asked.
        assertEquals(MainActivity.class.getName(), Screens.waitForNext(auto).getComponent().getClassName());
        assertTrue(new AuthPrefs(app).isLoggedIn());
        assertTrue(auto.isFinishing());
    }

    @Test
    public void silentLoginWithoutCredentialsFallsBackToTheLoginScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric gives each test a fresh application, so there are no stored credentials here
        // and the silent login has nothing to use.
        AutoLoginActivity.start(host, null);
        Activity auto = Screens.launch(Screens.waitForNext(host));
        assertEquals(LoginActivity.class.getName(), Screens.waitForNext(auto).getComponent().getClassName());
        assertTrue(auto.isFinishing());
    }

    /** WeChat answers the login request with a code on WXEntryActivity, which LoginActivity exchanges. */
    private Intent wechatCode(Activity login, String code) {
        // WXEntryActivity is built on its own, and its onResp is called directly, as the login SDK
        // would call it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the success code of the login SDK's responses.
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The code should be exchanged by the login screen, so the next intent is read from login,
        // not from entry.
        return Screens.waitForNext(login);
    }

    @Test
    public void knownWechatIdentityLogsInDirectly() {
        // The test expects the code wx-code-known to belong to a user who is already registered,
        // so login goes straight to MainActivity and saves union-known-1.
        Intent next = wechatCode(Screens.launch(new Intent(app, LoginActivity.class)), "wx-code-known");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("union-known-1", new AuthPrefs(app).getUnionId());
        assertTrue(new AuthPrefs(app).isLoggedIn());
    }

    @Test
    public void newWechatIdentityRegistersWithAPhoneThenLogsIn() {
        Intent bind = wechatCode(Screens.launch(new Intent(app, LoginActivity.class)), "wx-code-new");
        // An identity the backend does not know leads to WxLoginActivity, where a phone number
        // must be bound.
        assertEquals(WxLoginActivity.class.getName(), bind.getComponent().getClassName());
        Activity wx = Screens.launch(bind);
        // 13900000077 is not a seeded user, so binding it registers a new account.
        Accounts.type(wx.getWindow().getDecorView(), R.id.et_account, "13900000077");
        Accounts.tap(wx.getWindow().getDecorView(), "绑定并登录");
        assertEquals(MainActivity.class.getName(), Screens.waitForNext(wx).getComponent().getClassName());
        // The union id is written onto the user row for that mobile number.
        assertEquals("union-new-1", standIn.backend.store.find("users", "mobile", "13900000077").get("unionid").getAsString());
        assertEquals("微信新朋友", new AuthPrefs(app).getNiceName());
    }

    @Test
    public void wechatIdentityBindsToARegisteredPhoneWithTheSmsCode() {
        // 13800000002 is already registered, so the first tap of 绑定并登录 asks for an SMS code
        // instead of logging in.
        Activity wx = Screens.launch(wechatCode(Screens.launch(new Intent(app, LoginActivity.class)), "wx-code-new"));
        View root = wx.getWindow().getDecorView();
        Accounts.type(root, R.id.et_account, "13800000002");
        Accounts.tap(root, "绑定并登录");
        StandIn.waitFor(() -> root.findViewById(R.id.ll_verify_code).getVisibility() == View.VISIBLE);
        // Once the code row shows, the account field is disabled, so the number cannot change
        // between asking for the code and submitting it.
        assertFalse(root.findViewById(R.id.et_account).isEnabled());

        StandIn.waitFor(() -> ((android.widget.ImageView) root.findViewById(R.id.iv_captcha)).getDrawable() != null);   // the code is sent with the shown captcha's id
        // The newest captcha row in the store holds the code of the captcha shown.
        Accounts.type(root, R.id.et_image_code, Accounts.last(standIn, "account_captchas", null, null).get("code").getAsString());
        Accounts.tap(root, "获取验证码");
        StandIn.waitFor(() -> Accounts.last(standIn, "account_sms", "mobile", "13800000002") != null);
        JsonObject sms = Accounts.last(standIn, "account_sms", "mobile", "13800000002");
        Accounts.type(root, R.id.et_code, sms.get("code").getAsString());
        // A second tap of the same button submits the number together with the code.
        Accounts.tap(root, "绑定并登录");
        assertEquals(MainActivity.class.getName(), Screens.waitForNext(wx).getComponent().getClassName());
        assertEquals("union-new-1", standIn.backend.store.find("users", "mobile", "13800000002").get("unionid").getAsString());
        assertNotNull(new AuthPrefs(app).getToken());
    }
}
