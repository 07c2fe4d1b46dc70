/*
 * Robolectric tests of the user's own product list, SkuMineActivity. Before each test,
 * openMyProducts signs a seeded user in through AuthPrefs and loads the profile with
 * UserApiCalls.getMine. It then launches the screen from a bare host activity and builds it from
 * the intent that the host recorded. Tests drive taps, dialogs, popups and WeChat SDK intents.
 * Because the app answers asynchronously, they poll with StandIn.waitFor until the list or the
 * backend store that the StandIn rule holds shows the expected state. Every controller that is
 * started is kept in opened, and closeScreens destroys them after each test.
 */
package com.melmeria.nmp.sku;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.sku.activity.SkuMineActivity;
import com.melmeria.nmp.sku.adapter.SkuMineAdapter;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.user.model.UserProfile;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My products: the shop page lists the own products; pinning follows the day's pin rules. */
@RunWith(RobolectricTestRunner.class)
public class SkuMineTest {
    /**
     * Gives each test the backend store that the tests seed and read back, through
     * standIn.backend.store.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The application context. AuthPrefs, the API call and the start intents are all built on it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Holds the controller of each activity started by open or agencyAreas, so closeScreens can
     * take every one of them down after the test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the screen the intent names, as the system would, and keeps it for closing. */
    @SuppressWarnings("unchecked")
    private Activity open(android.content.Intent intent) {
        // The intent must name an explicit component, because the class to build is loaded from
        // the component's class name. A startActivity intent recorded by the shadow activity can
        // therefore be turned straight into a live screen.
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, postCreate, resume and visible, as
            // the system would on launch.
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test instead of being declared as a checked
            // exception by every caller.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs after each test, including tests that fail midway, so screens from one test do not
     * linger into the next.
     */
    @org.junit.After
    public void closeScreens() {
        // screens stay registered on the event bus until destroyed
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** WeChat's signing certificate, which the SDK checks before it counts WeChat as installed. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * The screen under test. openMyProducts sets it, and
     * editingAnEnterpriseProductShowsTheLoginTip replaces it.
     */
    private SkuMineActivity mine;

    /**
     * Runs before each test, so every test starts on the first seeded user's product list.
     */
    @Before
    public void openMyProducts() {
        // The first seeded user. Tests that pin or share also query the store by this mobile.
        mine = myProducts("13800000001");
    }

    /** 我的产品 of that user, opened as the Me tab opens it. */
    private SkuMineActivity myProducts(String mobile) {
        // The stored user record and the prefs get the same token string, built from the mobile,
        // so the app's session and the backend record match.
        JsonObject user = standIn.backend.store.find("users", "mobile", mobile);
        user.addProperty("token", "sku-test-token-" + mobile);
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount(mobile);
        prefs.setToken("sku-test-token-" + mobile);
        // The stored JSON user is turned into the UserInfo2 bean that AuthPrefs keeps as the
        // signed-in user.
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
        // as the Me tab does once the profile has loaded
        UserProfile profile = UserApiCalls.getMine(app).blockingFirst();
        // A plain Activity serves only as the launcher. launch records its start intent there, and
        // open then builds the activity that intent names.
        Activity me = open(new android.content.Intent(app, Activity.class));
        SkuMineActivity.launch(me, profile, "");
        return (SkuMineActivity) open(Screens.waitForNext(me));
    }

    /**
     * Reads the list the adapter holds. It can be null or short before loading finishes, so
     * callers wait for a non-null list of two items before indexing.
     */
    private List<Sku> shown() {
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        return ((SkuMineAdapter) list.getAdapter()).getSkus();
    }

    /**
     * The seeded user owns exactly two products, and the adapter keeps them in shop order, so
     * index 0 and index 1 are checked by name.
     */
    @Test
    public void showsTheOwnProductsInShopOrder() {
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        assertEquals("阿莫西林胶囊", shown().get(0).getName());
        assertEquals("布洛芬缓释胶囊", shown().get(1).getName());
    }

    @Test
    public void theFirstProductRowOpensThatProduct() {
        // The decor view is searched so the row is found wherever in the window the list places
        // it.
        android.view.View root = mine.getWindow().getDecorView();
        StandIn.waitFor(() -> Screens.find(root, "阿莫西林胶囊") != null);
        Screens.click(root, "阿莫西林胶囊");
        // The row tap starts a screen whose intent carries the tapped Sku as the serializable
        // extra EXTRA_SKU.
        assertEquals("阿莫西林胶囊", ((Sku) Screens.waitForNext(mine).getSerializableExtra("EXTRA_SKU")).getName());
    }

    /** 管理 → 编辑 on the row of that product. */
    private void tapEdit(String name) {
        // Waits for the row first, since the product list loads asynchronously and manage mode
        // needs rows to act on.
        StandIn.waitFor(() -> Screens.find(mine.findViewById(R.id.recycler_view), name) != null);
        mine.findViewById(R.id.manage_button).performClick();                       // 管理
        // Climbs the parents from the matching text view up to the first ancestor that holds
        // layout_edit, which is that product's own row. This way the edit button of the right
        // product is clicked.
        android.view.View row = Screens.find(mine.findViewById(R.id.recycler_view), name);
        while (row.findViewById(R.id.layout_edit) == null) row = (android.view.View) row.getParent();
        row.findViewById(R.id.layout_edit).performClick();                          // 编辑
    }

    @Test
    public void editingAnEnterpriseProductShowsTheLoginTip() {
        // Closes the screens the Before method opened and clears the list, so closeScreens does
        // not take them down a second time and only this test's own screens remain open.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        // The second seeded user. The product edited below belongs to this user's enterprise, and
        // that triggers the tip instead of a form.
        mine = myProducts("13800000002");                  // 李经理, an enterprise
        tapEdit("一次性输液器");
        // The tip is a dialog shown later, so the test waits until the latest dialog exists and is
        // showing before reading its texts.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("编辑企业产品请登录www.drugshop.example"));
    }

    /** 管理 → 编辑 of 阿莫西林胶囊: its product form, loaded. */
    private Activity editTheFirstProduct() {
        // Edit on this product starts the product form, which is opened as the next screen.
        tapEdit("阿莫西林胶囊");
        Activity form = open(Screens.waitForNext(mine));
        // The form attaches the go_to_area listener only once it has loaded, so that listener
        // marks the form as ready.
        StandIn.waitFor(() -> form.findViewById(R.id.go_to_area).hasOnClickListeners());
        return form;
    }

    @Test
    public void aProductIsEditedOnAPhoneByFinger() {
        Activity form = editTheFirstProduct();
        // Each of the three entry rows is scrolled into view and must already show text, which
        // means the form has filled them from the product.
        for (int entry : new int[]{R.id.go_to_inds, R.id.go_to_area, R.id.go_to_yi_bao}) {
            assertTrue(((android.widget.TextView) Screens.swipeTo(form.findViewById(entry))).getText().length() > 0);
        }
        // its category needs an advantage and a dosage form, which it has not: the fields say what they take
        for (int field : new int[]{R.id.edt_sku_adv, R.id.edt_sku_dosage_form}) {
            // Each field is scrolled into view as a finger would. An empty field still shows a
            // non-empty hint, and is then given a value.
            android.widget.EditText edit = (android.widget.EditText) Screens.swipeTo(form.findViewById(field));
            assertTrue(edit.getHint().length() > 0);
            edit.setText(field == R.id.edt_sku_adv ? "起效快" : "胶囊剂");
        }
        // The dosage form label carries the required marker "*" for this product's category.
        assertEquals("*", ((android.widget.TextView) form.findViewById(R.id.x_dosage_form)).getText().toString());
        Screens.swipeTo(form.findViewById(R.id.btn_pub)).performClick();            // 保存
        // Saving is asynchronous. The stored product with id 1 gains dosage_form only once the
        // save request has been handled.
        StandIn.waitFor(() -> standIn.backend.store.byId("sku_skus", 1).has("dosage_form"));
        assertEquals("胶囊剂", standIn.backend.store.byId("sku_skus", 1).get("dosage_form").getAsString());
    }

    /** 招商区域 of that form: the agency areas. */
    private Activity agencyAreas() {
        // Opens the agency areas screen from the loaded product form.
        Activity form = editTheFirstProduct();
        Screens.swipeTo(form.findViewById(R.id.go_to_area)).performClick();        // 招商区域
        // The controller is built here, not through open, because windowFocusChanged(true) must
        // follow setup before the screen loads.
        org.robolectric.android.controller.ActivityController<?> c = Robolectric.buildActivity(
                com.melmeria.nmp.sku.activity.SkuAgentActivity.class, Screens.waitForNext(form)).setup().windowFocusChanged(true);
        opened.add(c);                                      // it loads once its window has the focus, as on a device
        return c.get();
    }

    @Test
    public void anAgencyProvinceIsAddedWithTheButtonBelowTheTabs() {
        Activity areas = agencyAreas();
        // the area popup opens by itself; a province not yet chosen (江苏省) closes it on its tab
        StandIn.waitFor(() -> shadowOf(mine.getApplication()).getLatestPopupWindow() != null);
        android.widget.ListView provinces = shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupwindow);
        // The search starts at position 1 and skips position 0. It walks the adapter's SkuArea
        // items until the province name matches.
        int at = 1;
        while (!"江苏省".equals(((com.melmeria.nmp.sku.model.SkuArea) provinces.getAdapter().getItem(at)).getProv().getName())) at++;
        // The click passes the child at the same index as the adapter position, as a tap on that
        // visible row would.
        provinces.performItemClick(provinces.getChildAt(at), at, at);
        // The tv_name label takes the province name once the pick is applied, so the test waits on
        // that text before it continues.
        StandIn.waitFor(() -> "招江苏省总代".contentEquals(((android.widget.TextView) areas.findViewById(R.id.tv_name)).getText()));
        Screens.swipeTo(areas.findViewById(R.id.rel_ck)).performClick();           // 招江苏省总代
        // Only scrolls the save button into view; saving itself goes through the popup's confirm.
        Screens.swipeTo(areas.findViewById(R.id.save_agent));
        Screens.click(areas.getWindow().getDecorView(), "设置招商区域");              // the popup again
        android.widget.PopupWindow popup = shadowOf(mine.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirm saves the areas. The check looks for a sku_pros row of product sku1 whose area
        // name is the chosen province.
        popup.getContentView().findViewById(R.id.mAreaConfirm).performClick();     // 确定
        StandIn.waitFor(() -> standIn.backend.store.list("sku_pros").stream().anyMatch(p -> "sku1".equals(p.get("sku").getAsString())
                && "江苏省".equals(p.getAsJsonObject("area").get("name").getAsString())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHospitalOfTheCityPickedIsSavedWithTheAgencyAreas() {
        Activity areas = agencyAreas();
        // the area popup opens by itself: the province of the product's agency (浙江省) is picked there
        StandIn.waitFor(() -> shadowOf(mine.getApplication()).getLatestPopupWindow() != null);
        // Picking the province in the popup selects the agency province whose cities the hospital
        // tab lists.
        Screens.tap(shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView(), "浙江省");
        Screens.tap(areas.getWindow().getDecorView(), "医院");                      // the hospital tab
        // Each tab's content sits in fragment_container, so the following searches are scoped to
        // that view.
        android.view.View tab = areas.findViewById(R.id.fragment_container);
        StandIn.waitFor(() -> Screens.find(tab, "杭州市") != null);
        Screens.tap(tab, "杭州市");                                                   // a city tab
        StandIn.waitFor(() -> Screens.texts(tab).contains("全部医院"));
        // 搜索 with a word no hospital of the city has finds none; with a word of its hospital's name, that one
        android.widget.EditText search = tab.findViewById(R.id.edt_serch);
        // A word that no hospital of the chosen city has makes the tab show its not-found text.
        search.setText("人民");
        Screens.tap(tab, "搜索");
        StandIn.waitFor(() -> Screens.texts(tab).contains("没有找到相关医院"));
        // A word from one hospital's name brings back the full list header with that hospital in
        // it.
        search.setText("第一");
        Screens.tap(tab, "搜索");
        StandIn.waitFor(() -> Screens.texts(tab).contains("全部医院"));
        // Only one row fits on screen at a time, so the list is dragged until the agency toggle
        // text is shown before the hospital name is checked.
        android.view.View list = tab.findViewById(R.id.lv);           // a row at a time on the screen: a finger drags it up
        Screens.dragUntilShown(list, "医院代理");
        assertTrue(Screens.texts(list).contains("浙江大学医学院附属第一医院"));
        Screens.tap(list, "医院代理");                                              // ticked on its row
        Screens.tap(areas.getWindow().getDecorView(), "设置招商区域");                 // 保存: the popup again
        // Confirming in the reopened popup saves the areas, and with them the ticked hospital as a
        // sku_pros area of sku1.
        Screens.tap(shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        StandIn.waitFor(() -> standIn.backend.store.list("sku_pros").stream().anyMatch(p -> "sku1".equals(p.get("sku").getAsString())
                && "浙江大学医学院附属第一医院".equals(p.getAsJsonObject("area").get("name").getAsString())));
    }

    @Test
    public void firstPinOfTheDayIsFreeThenAShareIsAsked() {
        // Two loaded products are needed: one for the free pin and one for the pin that asks for a
        // share.
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        Sku first = shown().get(0);
        // The first pin of the day costs nothing. It adds one sku_ups record and sets the
        // product's up_time.
        mine.checkAndShareSku(first.getId(), first);
        StandIn.waitFor(() -> standIn.backend.store.list("sku_ups").size() == 1);
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which is compared as a prefix of the
        // stored up_time.
        String today = java.time.LocalDate.now().toString();
        assertTrue(standIn.backend.store.byId("sku_skus", first.getId()).get("up_time").getAsString().startsWith(today));

        // the free pin is used: the next one waits for a WeChat moments share, nothing is pinned
        Sku second = shown().get(1);
        // The day's free pin is already used, so this call asks for a WeChat moments share instead
        // of pinning.
        mine.checkAndShareSku(second.getId(), second);
        // (the share goes through WeChat, which is not installed here: a second toast says so)
        StandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Still a single record: no pin was made without the share.
        assertEquals(1, standIn.backend.store.list("sku_ups").size());
        assertFalse(standIn.backend.store.byId("sku_skus", second.getId()).get("up_time").getAsString().startsWith(today));
    }

    @Test
    public void onceTheDaysPinsAreUsedUpABubbleSaysSo() {
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        // Inserts as many of today's pin records for the user as the policy's per_day allows. For
        // example, per_day 3 gives three records, which leaves none for this call.
        for (int i = 0; i < standIn.backend.store.doc("sku_up_policy").get("per_day").getAsInt(); i++) {
            JsonObject up = new JsonObject();      // the day's pins, free and shared, are used
            up.addProperty("mobile", "13800000001");
            up.addProperty("day", java.time.LocalDate.now().toString());
            standIn.backend.store.insert("sku_ups", up);
        }
        Sku first = shown().get(0);
        mine.checkAndShareSku(first.getId(), first);
        // Instead of pinning or sharing, the screen shows a popup whose text is the
        // sku_mine_bubble_text0 string.
        StandIn.waitFor(() -> shadowOf(mine.getApplication()).getLatestPopupWindow() != null);
        assertTrue(Screens.texts(shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView())
                .contains(mine.getString(R.string.sku_mine_bubble_text0)));
    }

    @Test
    public void aPictureChosenForTheBannerBecomesTheShopsBanner() throws Exception {
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        // The banner tap shows a choice dialog, and item 0 of its list is the gallery.
        mine.findViewById(R.id.shop_banner).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);  // the gallery
        // The gallery pick is started for a result. The recorded intent is what receiveResult
        // needs to route the answer back.
        android.content.Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        java.io.File picture = java.io.File.createTempFile("banner", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // Writes a 90 by 30 ARGB PNG to a temp file. Its file URI is the picked picture.
            android.graphics.Bitmap.createBitmap(90, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        // Uploading is asynchronous. The user's stored record gains shop_pic once the banner is
        // saved.
        StandIn.waitFor(() -> standIn.backend.store.find("users", "mobile", "13800000001").has("shop_pic"));
    }

    @Test
    public void theShopSharedToWeChatIsTitledWithTheOwnersProducts() {
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        // Registers a package with WeChat's package name and signing certificate, so the SDK
        // counts WeChat as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // The share menu item opens a share dialog, and its WeChat item sends the shop to WeChat.
        shadowOf(mine).clickMenuItem(R.id.share_item);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_sharemenu_wechat).performClick();
        StandIn.waitFor(() -> shadowOf(mine.getApplication()).peekNextStartedActivity() != null);
        // The request to WeChat is an activity start whose _wxobject_title extra carries the
        // title: the owner's name followed by 的产品.
        assertEquals("张药师 的产品", shadowOf(mine.getApplication()).getNextStartedActivity().getStringExtra("_wxobject_title"));
    }

    @Test
    public void aPinPastTheFreeOneIsMadeOnceWeChatReportsTheShare() {
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        // Only the free pin of the day is used up, so the next pin needs a share.
        JsonObject freeUp = new JsonObject();      // the day's free pin is used
        freeUp.addProperty("mobile", "13800000001");
        freeUp.addProperty("day", java.time.LocalDate.now().toString());
        standIn.backend.store.insert("sku_ups", freeUp);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(wechat);

        Sku second = shown().get(1);
        // With WeChat installed, the call shows WechatMomentsShareDialog instead of a
        // not-installed toast.
        mine.checkAndShareSku(second.getId(), second);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WechatMomentsShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.jtv_share).performClick();
        // the request goes to WeChat, which answers the app's wxapi.WXEntryActivity through the SDK
        StandIn.waitFor(() -> shadowOf(mine.getApplication()).peekNextStartedActivity() != null);
        // jtv_share starts an activity in WeChat's package, which carries the share request.
        assertEquals("com.tencent.mm", shadowOf(mine.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, standIn.backend.store.list("sku_ups").size());   // no pin until WeChat answers
        // Builds WeChat's success answer: an ERR_OK SendMessageToWX.Resp written into a bundle
        // addressed to this app's package. It carries the SDK's message token key and value.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // MMessageActV2.send delivers the answer as an activity start. That start is then opened,
        // so the app's answer screen handles it.
        MMessageActV2.send(app, answer);
        open(shadowOf(mine.getApplication()).getNextStartedActivity());

        // The handled ERR_OK answer makes the pin, which adds a second sku_ups record.
        StandIn.waitFor(() -> standIn.backend.store.list("sku_ups").size() == 2);
        // The product's up_time now starts with the same day as the free pin record, which is
        // today.
        assertTrue(standIn.backend.store.byId("sku_skus", second.getId()).get("up_time").getAsString().startsWith(freeUp.get("day").getAsString()));
    }
}
