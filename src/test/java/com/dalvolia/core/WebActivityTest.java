/*
 * Robolectric tests of WebActivity and the screens it leads to. Each test logs in through
 * HomeLogin, starts a screen from a bare host activity with a static start method, then builds the
 * started intent into a real activity with launched or buildActivity. Page-to-app messages are fed
 * in by pageSends, and effects are read from started intents, toasts, the backend store of the
 * StandIn rule and files on external storage; StandIn.waitFor polls until asynchronous work shows.
 */
package com.dalvolia.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.home.activity.YQTApplyActivity;
import com.melmeria.nmp.mix.model.Document;
import com.melmeria.nmp.mix.model.DocumentDownloader;
import com.melmeria.nmp.recruit.activity.RecruitCommentListActivity;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic web page: its start variants, the page load and the JS bridge messages. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Provides the backend whose store the tests read to check what was sent and change to steer
     * its replies.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The bridge switch is static, so it is turned off after each test to keep one test's setting
     * from reaching the next.
     */
    @After
    public void bridgeOff() {
        WebActivity.setBridgeEnabled(false);
    }

    /**
     * A plain activity to start screens from, so the intent they start can be read back from its
     * shadow.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the intent the host last started and builds it into a WebActivity taken through setup.
     */
    private Activity launched() {
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, started).setup().get();
    }

    /**
     * Imitates the page side of the JsBridge: the message is wrapped as a data property in a JSON
     * array, URL-encoded and handed to the WebViewClient as the bridge's fetch-queue return URL,
     * which is how the bridge passes the page's queued messages to native code.
     */
    private static void pageSends(Activity web, String message) throws Exception {
        BridgeWebView view = web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        JsonObject queued = new JsonObject();
        queued.addProperty("data", message);
        JsonArray queue = new JsonArray();
        queue.add(queued);
        shadow.getWebViewClient().shouldOverrideUrlLoading(view,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
    }

    @Test
    public void loadsThePageWithTheSessionHeader() {
        HomeLogin.logIn(app, "13800000001", "secret1");
        WebActivity.start(host, "from_test", "https://www.service.example/page", "说明");
        Activity web = launched();
        ShadowWebView view = shadowOf((BridgeWebView) web.findViewById(R.id.webview));
        assertEquals("https://www.service.example/page", view.getLastLoadedUrl());
        // The header value is "Token", two spaces and the logged-in user's token as kept in the
        // store.
        assertEquals("Token  " + standIn.backend.store.find("users", "mobile", "13800000001").get("token").getAsString(),
                view.getLastAdditionalHttpHeaders().get("Authorization"));
        // The third start argument becomes the screen's title.
        assertEquals("说明", web.getTitle().toString());
    }

    @Test
    public void privacyLinkOpensFromTheApplicationContext() {
        // Started from the application context rather than an activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK, which the assertion checks.
        WebActivity.start(app, "https://www.service.example/ys.html", "隐私政策", false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bridgeMessagesOpenNativeScreens() throws Exception {
        HomeLogin.logIn(app, "13800000001", "secret1");
        WebActivity.setShareEnabled(true);
        WebActivity.start(host, "from_test", "https://www.service.example/page", "");
        Activity web = launched();

        // A tobeEVip message opens the enterprise VIP application form.
        pageSends(web, "{\"type\":\"tobeEVip\"}");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(YQTApplyActivity.class.getName(), next.getComponent().getClassName());

        // A news message opens another web page from from_news whose URL ends in the news detail
        // path with the id and whose title is the message's title.
        pageSends(web, "{\"type\":\"news\",\"id\":501,\"title\":\"平台服务升级公告\",\"pic\":\"\",\"description\":\"服务升级\"}");
        next = shadowOf(web).getNextStartedActivity();
        assertEquals("from_news", next.getStringExtra("com.dalvolia.core.extra.WEB_FROM"));
        assertTrue(next.getStringExtra("com.dalvolia.core.extra.WEB_URL").contains("/news/mdetail/501"));
        assertEquals("平台服务升级公告", next.getStringExtra("com.dalvolia.core.extra.WEB_TITLE"));

        // A pic message opens the picture viewer with the URL in its url extra; its close button
        // finishes that viewer.
        pageSends(web, "{\"type\":\"pic\",\"url\":\"https://image.static-host.example/a.png\"}");
        next = shadowOf(web).getNextStartedActivity();
        assertEquals("https://image.static-host.example/a.png", next.getStringExtra("url"));
        Activity picture = Robolectric.buildActivity(ShowImgActivity.class, next).setup().get();
        picture.findViewById(R.id.close_button).performClick();
        assertTrue(picture.isFinishing());
    }

    /**
     * Tapping save before the image has loaded shows the save-failed toast.
     */
    @Test
    public void savingAPictureNotYetLoadedReportsAFailure() {
        Intent intent = new Intent(app, ShowImgActivity.class).putExtra("url", "https://image.static-host.example/a.png");
        Activity picture = Robolectric.buildActivity(ShowImgActivity.class, intent).setup().get();
        picture.findViewById(R.id.save_button).performClick();
        assertNotNull(Screens.find(ShadowToast.getLatestToast().getView(), "保存失败"));
    }

    /**
     * Walks a document request end to end: a download before asking is refused, a flag 0 message
     * records the request and opens the owner's chat, and a later flag 1 message saves the file
     * under nmp on external storage.
     */
    @Test
    public void aProductDocumentIsAskedForThenDownloaded() throws Exception {
        HomeLogin.logIn(app, "13800000003", "secret3");                  // 王医生 has asked for no document
        // Only this test turns the bridge switch on; bridgeOff resets it.
        WebActivity.setBridgeEnabled(true);
        WebActivity.start(host, "from_test", "https://www.service.example/sku/m/detail/v2/sku3", "一次性输液器");
        Activity web = launched();
        // The shared tail of the message, without its opening brace, since each message below
        // starts with its own type and flag.
        String doc = "\"accid\":\"nmp13800000002\",\"id\":3,\"name\":\"一次性输液器\",\"doc\":{\"id\":1,\"slug\":\"d1\",\"name\":\"输液器说明书.txt\"}}";
        // flag 1 asks to download; the logged-in user has not asked for document 1, so the
        // no-permission toast shows.
        pageSends(web, "{\"type\":\"document\",\"flag\":1," + doc);          // not asked for yet
        assertNotNull(Screens.find(ShadowToast.getLatestToast().getView(), "无权限下载"));
        pageSends(web, "{\"type\":\"document\",\"flag\":0," + doc);
        // The request is made asynchronously, so the test waits for the next screen to start
        // before checking the store.
        StandIn.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);   // asked: on to the owner's chat
        // Exactly one request row for document 1 and this user's mobile.
        assertEquals(1, standIn.backend.store.where("company_doc_requests", r -> backend.Store.eq(r, "document_id", 1) && backend.Store.eq(r, "mobile", "13800000003")).size());

        // Gives the device a connected Wi-Fi network before the download is tried.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        pageSends(web, "{\"type\":\"document\",\"flag\":1," + doc);
        File saved = new File(Environment.getExternalStorageDirectory(), "nmp/输液器说明书.txt");
        // Waits until the written file is non-empty, then compares its whole content.
        StandIn.waitFor(() -> saved.length() > 0);
        assertEquals("一次性输液器 使用说明", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadTheServerRefusesLeavesNoFileAndSaysSo() {
        HomeLogin.logIn(app, "13800000003", "secret3");                  // 王医生 has not asked for document 1
        WebActivity.start(host, "from_test", "https://www.service.example/page", "");
        Activity web = launched();
        Document doc = new Gson().fromJson("{\"id\":1,\"slug\":\"d1\",\"name\":\"输液器说明书.txt\"}", Document.class);
        // The server refuses this user's download, so it ends in the retry toast and no file is
        // left behind.
        new DocumentDownloader(web, doc).download(false);                  // refused (403)
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null
                && Screens.find(ShadowToast.getLatestToast().getView(), "操作失败，请重新尝试！") != null);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "nmp/输液器说明书.txt").exists());
    }

    @Test
    public void aProductOwnerWhoHidesHisNumberIsNotDialed() {
        HomeLogin.logIn(app, "13800000002", "secret2");
        // The store now hides the owner's number though the Sku built below still says mobile_open
        // true, so the result must come from a fresh lookup of the owner at tap time.
        standIn.backend.store.find("users", "eid", "e1001").addProperty("mobile_open", false);   // changed since the list was loaded
        Sku sku = new Gson().fromJson("{\"id\":101,\"uuid\":\"s-101\",\"name\":\"阿莫西林胶囊\","
                + "\"user\":{\"eid\":\"e1001\",\"nick\":\"张药师\",\"mobile_open\":true}}", Sku.class);
        WebSkuActivity.startSkuWeb(host, "from_sku_list", "https://www.service.example/sku/m/detail/v2/s-101", sku.getName(), 1, sku);
        Activity page = Robolectric.buildActivity(WebSkuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The button bar appears asynchronously, so the tap waits for it.
        StandIn.waitFor(() -> page.findViewById(R.id.btn_sku_layout).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.btn_sku_phone).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(Screens.find(ShadowToast.getLatestToast().getView(), "对方未公开电话，请在线沟通"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aFailedNumberLookupCanBeTriedAgain() {
        HomeLogin.logIn(app, "13800000002", "secret2");
        Sku sku = new Gson().fromJson("{\"id\":101,\"uuid\":\"s-101\",\"name\":\"阿莫西林胶囊\","
                + "\"user\":{\"eid\":\"e1001\",\"nick\":\"张药师\",\"mobile_open\":true}}", Sku.class);
        WebSkuActivity.startSkuWeb(host, "from_sku_list", "https://www.service.example/sku/m/detail/v2/s-101", sku.getName(), 1, sku);
        Activity page = Robolectric.buildActivity(WebSkuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> page.findViewById(R.id.btn_sku_layout).getVisibility() == View.VISIBLE);
        JsonObject owner = standIn.backend.store.find("users", "eid", "e1001");
        // Renaming the owner's eid in the store makes the next lookup find no one, so the first
        // tap fails.
        owner.addProperty("eid", "e1001-moved");                          // the lookup fails once
        page.findViewById(R.id.btn_sku_phone).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        // With the eid restored, a second tap must look the owner up again and this time opens the
        // dialer.
        owner.addProperty("eid", "e1001");
        page.findViewById(R.id.btn_sku_phone).performClick();
        StandIn.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void enterpriseVipApplicationIsRecorded() throws Exception {
        HomeLogin.logIn(app, "13800000001", "secret1");
        Activity form = Robolectric.buildActivity(YQTApplyActivity.class).setup().get();
        HomeLogin.allowTaps();
        // With the form empty the tap sends nothing, which the empty vip_applies table confirms.
        form.findViewById(R.id.tv_submit).performClick();      // empty form: nothing is sent
        assertTrue(standIn.backend.store.list("vip_applies").isEmpty());
        HomeLogin.allowTaps();

        ((EditText) form.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_company)).setText("示例药业");
        ((EditText) form.findViewById(R.id.et_phone_num)).setText("13900000000");
        form.findViewById(R.id.tv_submit).performClick();
        // The form finishes after a successful submit, which the test waits for before reading the
        // store.
        StandIn.waitFor(form::isFinishing);
        List<JsonObject> applies = standIn.backend.store.list("vip_applies");
        assertEquals(1, applies.size());
        assertEquals("示例药业", applies.get(0).get("apply_company").getAsString());
        // The account is the logged-in mobile, not the phone number typed into the form.
        assertEquals("13800000001", applies.get(0).get("account").getAsString());
    }

    @Test
    public void jobPageShowsItsBarOnceLoadedAndOpensTheComments() {
        HomeLogin.logIn(app, "13800000002", "secret2");
        JobPosting job = new Gson().fromJson("{\"id\":801,\"job_name\":\"医药代表\",\"company\":\"示例药业\","
                + "\"salary_min\":5000,\"salary_max\":8000,\"area\":{\"id\":11,\"name\":\"浙江省\"},"
                + "\"user\":{\"eid\":\"e1001\",\"nick\":\"张药师\"}}", JobPosting.class);
        WebRecruitActivity.launch(host, "from_recruit_list", "https://www.hiring-app.example/hiring/m/detail/801", "医药代表", 1, job);
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WebRecruitActivity.class, started).setup().get();
        BridgeWebView view = page.findViewById(R.id.webview);
        // Drives the chrome client to 100 percent, the point at which the bar is expected to show.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);     // the page has loaded

        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_ll_recruit).getVisibility());
        page.findViewById(R.id.btn_recruit_comment).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RecruitCommentListActivity.class.getName(), next.getComponent().getClassName());
        // The comment screen receives the whole posting in its hiring extra, here with id 801.
        assertEquals(801, (int) ((JobPosting) next.getSerializableExtra("hiring")).getId());
    }
}
