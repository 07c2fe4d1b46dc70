/*
 * Tests for the company list, a company's page, product detail and the data search screens, run
 * against the StandIn rule's backend store. Most tests log in with logIn and open a screen
 * directly or from launcher(). next() then builds whatever activity was started last. Asynchronous
 * answers are awaited with StandIn.waitFor, and the conditions begin with tick() so the main
 * looper advances on every poll. rows() counts only data rows, so header and loading rows never
 * satisfy a count. Tests edit store records before opening a screen, to create the case they
 * check.
 */
package com.melmeria.nmp.company;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.company.activity.CompanyActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.activity.CompanySearchActivity;
import com.melmeria.nmp.company.activity.CompanyChangesActivity;
import com.melmeria.nmp.company.activity.CompanySkuManagerActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.CompanyChange;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.data.activity.DataDetailActivity;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.data.activity.DataMagicSearchActivity;
import com.melmeria.nmp.data.fragment.JiyaoFragment;
import com.melmeria.nmp.data.fragment.ProductFragment;
import com.melmeria.nmp.data.model.HitsBean;
import com.melmeria.nmp.details.activity.ApplyActivity;
import com.melmeria.nmp.details.activity.DerailsNewActivity;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import com.melmeria.nmp.chat.session.extension.ShopAttachment;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Companies, a company's page and the data search, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    /**
     * JUnit builds this rule afresh for each test, so store edits made in one test stay out of the
     * others.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The application context; it is used for AuthPrefs, for string resources, and for reading
     * started intents from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in through the app's own login API and keeps the session as the login screen does. */
    static void logIn(Context ctx, String mobile, String password) {
        // The body keys match what UserApi.login takes. blockingFirst makes the login synchronous,
        // so the prefs are written before any screen is opened, and a failed login throws and
        // fails the test.
        HashMap<String, String> body = new HashMap<>();
        body.put("account", mobile);
        body.put("password", password);
        UserInfo2 user = RetrofitClient.getInstance().create2(UserApi.class).login(body).blockingFirst();
        AuthPrefs prefs = new AuthPrefs(ctx);
        prefs.saveCredentials(user.getToken(), mobile, password);
        prefs.setAuthUser(user);
    }

    /** Lets the clock run a frame, so lists lay out and ask for their first page. */
    static boolean tick() {
        // Each call advances the main looper by 20 ms. Returning true lets it lead an && inside a
        // waitFor condition, so the looper moves on every poll before the real check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** An activity to start screens from, as the app's callers do. */
    static Activity launcher() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static int rows(ListView list) {
        // Header and footer rows are subtracted, for example 12 adapter items with one header and
        // one loading footer give 10, and a list without an adapter counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private Activity next() {
        // Consumes the oldest started intent recorded on the application's shadow, so each call
        // takes a new one; the named activity is then run through setup().
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(resolve(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            // The activity class comes from the intent's component name; a missing class becomes
            // an AssertionError, so the test fails rather than having to declare a checked
            // exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void companyListPagesSearchesAndOpensACompany() {
        logIn(app, "13800000001", "secret1");
        CompanyActivity list = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.company_list);
        // The expected count is read from the store, so the test follows whatever companies it
        // holds.
        int companies = standIn.backend.store.list("company_companies").size();
        StandIn.waitFor(() -> tick() && rows(lv) == companies);

        // the search screen hands its text back; the list is reloaded with the filter
        Intent result = new Intent().putExtra("SEARCHTEXT_KEY", "华东");
        // Tapping the title starts CompanySearchActivity for a result; the test does not run that
        // screen and hands the prepared result back to the list itself.
        list.findViewById(R.id.txt_title).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanySearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, result);
        // The filter 华东 narrows the reloaded list to exactly one company.
        StandIn.waitFor(() -> tick() && rows(lv) == 1);
        assertEquals("华东", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());

        // The position given is after the headers, so the click lands on the first company rather
        // than on a header view.
        lv.performItemClick(lv.getChildAt(lv.getHeaderViewsCount()), lv.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the whole Company as the serializable extra "Company".
        assertEquals("华东制药集团", ((Company) opened.getSerializableExtra("Company")).getName());
    }

    @Test
    public void anEndedSessionLogsInAgainAndTheListLoads() {
        logIn(app, "13800000001", "secret1");
        // The token logIn saved, kept to compare with the one held after the list loads.
        String stale = new AuthPrefs(app).getToken();
        standIn.backend.store.find("users", "mobile", "13800000001").remove("token");   // the server ended the session
        CompanyActivity list = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.company_list);
        int companies = standIn.backend.store.list("company_companies").size();
        StandIn.waitFor(() -> tick() && rows(lv) == companies);
        // A different saved token shows that the list logged in again with the stored mobile and
        // password instead of failing on the old token.
        assertNotEquals(stale, new AuthPrefs(app).getToken());
    }

    @Test
    public void aCompanyWithFourCoverProductsShowsTheFirstThree() {
        logIn(app, "13800000001", "secret1");
        // Four products are given as company 1's cover products.
        JsonArray covers = new JsonArray();                         // products without a picture, as the seed's
        for (String name : new String[]{"阿莫西林胶囊", "一次性输液器", "布洛芬缓释胶囊", "维生素C片"}) {
            JsonObject sku = new JsonObject();
            sku.addProperty("name", name);
            covers.add(sku);
        }
        standIn.backend.store.byId("company_companies", 1).add("skus", covers);
        CompanyActivity list = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.company_list);
        int companies = standIn.backend.store.list("company_companies").size();
        StandIn.waitFor(() -> tick() && rows(lv) == companies);
        // Scrolling brings company 1's row to the top, so child 0 below is that company's row.
        lv.setSelection(lv.getHeaderViewsCount());                 // down to the first company
        StandIn.waitFor(() -> tick() && lv.getFirstVisiblePosition() == lv.getHeaderViewsCount());
        assertEquals(1, (int) ((Company) lv.getItemAtPosition(lv.getHeaderViewsCount())).getId());
        // The third name shows in the sku_name2 slot and that slot's cover is on screen; the
        // test's name says the fourth product is left out.
        assertEquals("布洛芬缓释胶囊", ((TextView) lv.getChildAt(0).findViewById(R.id.sku_name2)).getText().toString());
        assertTrue(lv.getChildAt(0).findViewById(R.id.cover_sku2).isShown());
    }

    @Test
    public void companyPageFollowsAndUnfollows() {
        logIn(app, "13800000001", "secret1");
        // sku 3's view count is expected to come back as the company's sku view total, 35.
        standIn.backend.store.byId("sku_skus", 3).addProperty("view_num", 35);
        CompanyDetailActivity.startCompanyDetailById(launcher(), 1);
        // startCompanyDetailById loads the company before it starts the page, so the wait lasts
        // until an intent appears; peek leaves the intent in place for next().
        StandIn.waitFor(() -> tick() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(35, (int) ((Company) shadowOf(app).peekNextStartedActivity().getSerializableExtra("Company")).getSkuViewNum());
        Activity page = next();
        assertEquals("浙江医疗器械有限公司", ((TextView) page.findViewById(R.id.tv_company)).getText().toString());
        // its tabs count what the store holds: 李经理's one product and the company's two postings
        TabLayout tabs = page.findViewById(R.id.tabs);
        // The tab titles hold counts: 1 product on the first tab and 2 postings on the second.
        assertEquals("1", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals("2", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title)).getText().toString());

        TextView care = page.findViewById(R.id.tv_care);
        // The follow state arrives asynchronously, and a click before 关注 shows would act on an
        // unknown state.
        StandIn.waitFor(() -> tick() && "关注".equals(care.getText().toString()));
        care.performClick();
        StandIn.waitFor(() -> tick() && "已关注".equals(care.getText().toString()));
        // Following writes one company_subs record and unfollowing removes it, so the store is
        // checked after each click.
        assertEquals(1, standIn.backend.store.list("company_subs").size());
        care.performClick();
        StandIn.waitFor(() -> tick() && "关注".equals(care.getText().toString()));
        assertTrue(standIn.backend.store.list("company_subs").isEmpty());
    }

    @Test
    public void companyPagesFirstProductAndFirstPostingOpen() {
        logIn(app, "13800000001", "secret1");
        CompanyDetailActivity.startCompanyDetailById(launcher(), 1);
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        FragmentActivity page = (FragmentActivity) next();
        // firstRow waits until the products tab has laid out its first real row before clicking
        // it.
        firstRow(page, com.melmeria.nmp.company.fragment.CompanySkuFragment.class).performClick();
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        // A product opens a web screen whose WEB_TITLE extra is the product's name.
        assertEquals("一次性输液器", shadowOf(app).getNextStartedActivity().getStringExtra("com.dalvolia.core.extra.WEB_TITLE"));

        android.support.design.widget.TabLayout tabs = page.findViewById(R.id.tabs);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();          // the postings tab
        firstRow(page, com.melmeria.nmp.company.fragment.CompanyRecruitFragment.class).performClick();
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        // A posting opens a web screen whose WEB_URL extra points at posting 1's detail path.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("com.dalvolia.core.extra.WEB_URL").contains("/hiring/m/detail/1?"));
    }

    /** The first row of the tab's list (under its header row), once it is laid out on the screen. */
    private static View firstRow(FragmentActivity page, Class<? extends Fragment> tab) {
        // A one-element array, because the lambda can only assign into an effectively final
        // variable.
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> {
            tick();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.rcv_company_detail);
            }
            // Position 1 skips the header row at 0. getGlobalVisibleRect is true only once the row
            // is actually on screen, because a holder can exist before layout puts it on screen.
            return list[0] != null && list[0].findViewHolderForAdapterPosition(1) != null
                    && list[0].findViewHolderForAdapterPosition(1).itemView.getGlobalVisibleRect(new android.graphics.Rect());
        });
        return list[0].findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void thePostingsTabIsSharedIntoARecentChat() {
        logIn(app, "13800000001", "secret1");
        // The IM UI kit's account is set to the logged-in user, so the message received below
        // counts as his recent chat.
        NimUIKit.setAccount(standIn.backend.store.find("users", "mobile", "13800000001").get("accid").getAsString());
        IMMessage hello = MessageBuilder.createTextMessage("nmp13800000002", SessionTypeEnum.P2P, "你好");
        hello.setFromAccount("nmp13800000002");
        NIMClient.getService(MsgService.class).receive(hello);     // a recent chat to share into
        CompanyDetailActivity.startCompanyDetailById(launcher(), 1);
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        FragmentActivity page = (FragmentActivity) next();
        TabLayout tabs = page.findViewById(R.id.tabs);
        // A products count of "1" shows the company data has arrived before the test starts
        // sharing.
        StandIn.waitFor(() -> tick() && "1".equals(((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString()));
        firstRow(page, com.melmeria.nmp.company.fragment.CompanySkuFragment.class);   // sharing waits for the product list
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();          // the postings tab
        // The share menu item shows a dialog, and its chat entry starts the recent-chat picker
        // that next() builds.
        shadowOf(page).clickMenuItem(R.id.action_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_sharemenu_chat).performClick();
        Activity picker = next();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));   // it loads the recent chats 250 ms after opening
        // Screens.find returns the view showing the peer's account; walking up the parents reaches
        // the picker's list row, so the click goes to the right position.
        View peer = Screens.find(picker.getWindow().getDecorView(), "nmp13800000002");
        while (!(peer.getParent() instanceof AdapterView)) peer = (View) peer.getParent();
        AdapterView<?> recents = (AdapterView<?>) peer.getParent();
        recents.performItemClick(peer, recents.getPositionForView(peer), 0);
        tick();
        // Picking a peer shows an NmpShareDialog, and tapping tv_share in it sends the card.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NmpShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();      // the company's card
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock("nmp13800000002", SessionTypeEnum.P2P);
        // The last message in that P2P session carries a ShopAttachment with id "1", the company
        // opened above.
        assertEquals("1", ((ShopAttachment) sent.get(sent.size() - 1).getAttachment()).getId());
    }

    @Test
    public void dataSearchListsBidHitsOfTheFirstTab() {
        logIn(app, "13800000001", "secret1");
        // A second bid, copied from bid 1 without its id and under the slug b3, so the first tab
        // has at least two hits to page through.
        JsonObject bid = standIn.backend.store.byId("company_bids", 1).deepCopy();
        bid.remove("id");
        bid.addProperty("slug", "b3");
        standIn.backend.store.insert("company_bids", bid);
        // Type 0 opens the first tab, the bid tab.
        DataMagicActivity.startByType(launcher(), 0, false, "", false, false);
        Activity magic = next();
        StandIn.waitFor(() -> {
            tick();
            ListView lv = magic.findViewById(R.id.lv);
            return lv != null && rows(lv) >= 2;
        });
        // scrolled to its end, the list asks past its last page and drops its loading row
        ListView lv = magic.findViewById(R.id.lv);
        // Selecting the last row makes the list ask for the page after its last one; a footer
        // count of 0 means it has stopped paging.
        lv.setSelection(lv.getCount() - 1);
        StandIn.waitFor(() -> tick() && lv.getFooterViewsCount() == 0);
        // the default bid area is Zhejiang: its two bids are listed, each once
        assertEquals(2, rows(lv));
        assertEquals("阿莫西林胶囊", ((HitsBean) lv.getItemAtPosition(lv.getHeaderViewsCount())).get_source().getName());
    }

    @Test
    public void theEssentialDrugsTabShowsItsDrugs() {
        logIn(app, "13800000001", "secret1");
        // Type 3 opens the essential-drugs tab, whose list lives in a JiyaoFragment.
        DataMagicActivity.startByType(launcher(), 3, false, "", false, false);
        FragmentActivity magic = (FragmentActivity) next();
        ListView[] lv = new ListView[1];
        StandIn.waitFor(() -> {
            tick();
            for (Fragment f : magic.getSupportFragmentManager().getFragments()) {
                if (f instanceof JiyaoFragment && f.getView() != null) lv[0] = f.getView().findViewById(R.id.lv);
            }
            // One data row and more than one child means the header and that row are both laid
            // out, so getChildAt below finds the row.
            return lv[0] != null && rows(lv[0]) == 1 && lv[0].getChildCount() > 1;
        });
        View row = lv[0].getChildAt(lv[0].getHeaderViewsCount());
        assertEquals("阿莫西林胶囊", ((TextView) row.findViewById(R.id.drug_info_list_li_3_tv_name)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_has_related).isShown());
        assertEquals("有关联产品", ((TextView) row.findViewById(R.id.tv_has_related)).getText().toString());   // the marker's word and picture
        // The related marker must show its picture as well as its word.
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.img_related)).getDrawable() != null);
    }

    @Test
    public void theCfdaTabListsAProductWhoseFactoryHasNoName() {
        logIn(app, "13800000001", "secret1");
        // A copy of product 2 whose factory has no name becomes a third product on the list.
        JsonObject product = standIn.backend.store.byId("company_products", 2).deepCopy();
        product.remove("id");
        product.getAsJsonObject("factory").remove("name");
        standIn.backend.store.insert("company_products", product);
        // Type 2 opens the tab whose list lives in a ProductFragment.
        DataMagicActivity.startByType(launcher(), 2, false, "", false, false);
        FragmentActivity magic = (FragmentActivity) next();
        ListView[] lv = new ListView[1];
        StandIn.waitFor(() -> {
            tick();
            for (Fragment f : magic.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductFragment && f.getView() != null) lv[0] = f.getView().findViewById(R.id.id_7f09079e);
            }
            return lv[0] != null && rows(lv[0]) == 3;
        });
        // The index is counted past the headers, for example with 1 header the new product sits at
        // 3.
        int last = lv[0].getHeaderViewsCount() + 2;                                  // the product without a factory name
        lv[0].setSelection(last);
        StandIn.waitFor(() -> tick() && lv[0].getLastVisiblePosition() >= last);
        // Children are indexed from the first visible position, for example row 3 with first
        // visible 2 is child 1.
        View row = lv[0].getChildAt(last - lv[0].getFirstVisiblePosition());
        // A factory without a name shows the factory label followed by the fill_lines string.
        assertEquals(app.getString(R.string.product_factory_colon) + app.getString(R.string.fill_lines),
                ((TextView) row.findViewById(R.id.product_list_li_tv_factory)).getText().toString());
    }

    @Test
    public void aBidsDetailListsItsAuthorizedProducts() {
        logIn(app, "13800000001", "secret1");
        // Opens the detail of bid b1 of kind "zhongbiao".
        DataDetailActivity.launch(launcher(), "b1", "zhongbiao", "");
        Activity detail = next();
        ListView lv = detail.findViewById(R.id.lv_auth);
        // The authorized products sit at the bottom, so scrolling there lets them load into the
        // list.
        lv.setSelection(lv.getCount() - 1);                      // down to its products
        StandIn.waitFor(() -> tick() && rows(lv) == 1);
        // an authorized product keeps the notice from the unverified products' wording
        assertNotEquals("以下招商产品示例平台无法保证其信息的准确性", ((TextView) detail.findViewById(R.id.tv_melmeria_auth)).getText().toString());
    }

    @Test
    public void aSearchWithoutHitsShowsTheEmptyText() {
        logIn(app, "13800000001", "secret1");
        CompanyActivity list = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.company_list);
        int companies = standIn.backend.store.list("company_companies").size();
        StandIn.waitFor(() -> tick() && rows(lv) == companies);
        // A keyword that matches no company.
        Intent result = new Intent().putExtra("SEARCHTEXT_KEY", "不存在的企业");
        list.findViewById(R.id.txt_title).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanySearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, result);
        // With no hits the empty text shows and the list holds no rows.
        StandIn.waitFor(() -> tick() && list.findViewById(R.id.tv_no_result).isShown());
        assertEquals(0, rows(lv));
        assertEquals("没有找到相关企业", ((TextView) list.findViewById(R.id.tv_no_result)).getText().toString());
    }

    @Test
    public void productDetailShowsTheProductAndCollectsIt() {
        logIn(app, "13800000001", "secret1");
        // A bean carrying only the uuid, which is enough for the detail screen to load the rest.
        SkuListBean bean = new Gson().fromJson("{\"uuid\":\"sku3\"}", SkuListBean.class);
        DerailsNewActivity.start(launcher(), "sku3", 3, bean, true);
        Activity detail = next();
        TextView name = detail.findViewById(R.id.xq_name);
        StandIn.waitFor(() -> tick() && "一次性输液器".equals(name.getText().toString()));
        // its type, channel and application, as the store holds them
        assertEquals("器械", ((TextView) detail.findViewById(R.id.xq_type)).getText().toString());
        assertEquals("药店(OTC)", ((TextView) detail.findViewById(R.id.xq_channel)).getText().toString());
        assertEquals("1人已申请代理", ((TextView) detail.findViewById(R.id.xq_sq)).getText().toString());
        View collect = detail.findViewById(R.id.collect_linear);
        // The collect button gets its listener only once the detail has loaded, and a click before
        // that would do nothing.
        StandIn.waitFor(() -> tick() && collect.hasOnClickListeners());
        collect.performClick();
        // the screen has its answer once its icon says so
        android.widget.ImageView icon = detail.findViewById(R.id.img_collect);
        // Both the store record and the ic_collected icon are awaited, so the second click acts on
        // a state the screen already knows.
        StandIn.waitFor(() -> tick() && standIn.backend.store.list("sku_collections").size() == 1
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_collected);
        collect.performClick();
        // The second click uncollects and leaves no collection record.
        StandIn.waitFor(() -> tick() && standIn.backend.store.list("sku_collections").isEmpty());
    }

    @Test
    public void similarProductsAreListedOnce() {
        logIn(app, "13800000001", "secret1");
        // sku4 has the same category as sku1 and belongs to another owner, so it joins the similar
        // list.
        standIn.backend.store.insert("sku_skus", new Gson().fromJson(
                "{\"uuid\":\"sku4\",\"name\":\"头孢克肟胶囊\",\"category\":1,\"owner\":\"13800000002\"}", JsonObject.class));
        DerailsNewActivity.start(launcher(), "sku1", 1, new Gson().fromJson("{\"uuid\":\"sku1\"}", SkuListBean.class), true);
        Activity detail = next();
        View more = detail.findViewById(R.id.tuijian_but);
        StandIn.waitFor(() -> tick() && more.getVisibility() == View.VISIBLE);
        more.performClick();
        org.robolectric.android.controller.ActivityController<?> similar = Robolectric.buildActivity(
                com.melmeria.nmp.details.activity.RecommendActivity.class, shadowOf(app).getNextStartedActivity()).create().start().resume();
        com.galvovik.listview.PagingListView lv = similar.get().findViewById(R.id.lv);
        StandIn.waitFor(() -> tick() && rows(lv) == 2);       // 布洛芬缓释胶囊 and 头孢克肟胶囊, one page
        similar.visible();      // shown once that page is in (shown empty, it would also ask for page 1 by paging)
        lv.setSelection(lv.getCount() - 1);                   // scrolled to its end, the list asks past that page
        // hasMoreItems turning false means the request past the page came back empty, and the
        // count stays at 2.
        StandIn.waitFor(() -> tick() && !lv.hasMoreItems());
        assertEquals(2, rows(lv));
    }

    @Test
    public void agentApplicationsOfAProductAreListed() {
        logIn(app, "13800000001", "secret1");
        ApplyActivity.activityStart(launcher(), "sku1");
        Activity applies = next();
        RecyclerView list = applies.findViewById(R.id.list_view);
        // sku1 has two agent applications in the list's adapter.
        StandIn.waitFor(() -> tick() && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void companyUpdatesOpenTheUpdatedCompany() {
        logIn(app, "13800000001", "secret1");
        Activity l = launcher();
        l.startActivity(new Intent(l, CompanyChangesActivity.class));
        Activity changes = next();
        ListView lv = changes.findViewById(R.id.lv_company_changes);
        int companies = standIn.backend.store.list("company_companies").size();
        // The updates list has one row per company.
        StandIn.waitFor(() -> tick() && rows(lv) == companies);
        // newest update first: 华东制药集团 (2026-12-12T08:30) is after 示例企业's only by the seed
        int row = lv.getHeaderViewsCount();
        CompanyChange first = (CompanyChange) lv.getItemAtPosition(row);
        lv.performItemClick(lv.getChildAt(row), row, 0);
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The opened Company must be the one in the top row of the updates list.
        assertEquals(first.getId(), ((Company) opened.getSerializableExtra("Company")).getId());
    }

    @Test
    public void investmentManagersOfAProductAreListedByArea() {
        logIn(app, "13800000001", "secret1");
        // The manager screen needs only the sku's id and uuid.
        Sku sku = new Gson().fromJson("{\"id\":1,\"uuid\":\"sku1\"}", Sku.class);
        CompanySkuManagerActivity.start(launcher(), sku);
        Activity managers = next();
        ListView lv = managers.findViewById(R.id.manager_list);
        StandIn.waitFor(() -> tick() && rows(lv) == 2);
        // The province header shows the count of managers, 2, which matches the listed rows.
        assertEquals("省(2)", ((TextView) managers.findViewById(R.id.province)).getText().toString());
    }

    /** Opens the data search, types a keyword and taps 搜索; returns the screen. */
    private Activity searchData(String keyword) {
        // Opens the search screen with an empty initial keyword and the arguments 1 and false.
        DataMagicSearchActivity.launch(launcher(), "", 1, false);
        Activity search = next();
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        // The button is clicked only once it reads 搜索 with the keyword typed, so the tap runs a
        // search. The method returns without waiting for the result.
        StandIn.waitFor(() -> tick() && "搜索".equals(((TextView) search.findViewById(R.id.tv_search)).getText().toString()));
        search.findViewById(R.id.tv_search).performClick();
        return search;
    }

    @Test
    public void aDataSearchRunsWhileTheQuotaLasts() {
        logIn(app, "13800000001", "secret1");
        searchData("阿莫西林");
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        Intent results = shadowOf(app).getNextStartedActivity();
        // A search that runs starts DataMagicActivity with the keyword in INTENT_SEARCH_NAME.
        assertEquals(DataMagicActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("阿莫西林", results.getStringExtra(DataMagicActivity.INTENT_SEARCH_NAME));
    }

    @Test
    public void aDataSearchRunsOnTheTabPickedOnTheSearchScreen() {
        logIn(app, "13800000001", "secret1");
        DataMagicSearchActivity.launch(launcher(), "", 1, false);
        Activity search = next();
        TabLayout tabs = search.findViewById(R.id.tab_layout);
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();   // the first tab, 中标
        ((EditText) search.findViewById(R.id.et_search)).setText("阿莫西林");
        search.findViewById(R.id.tv_search).performClick();
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        // The default -1 tells a missing INTENT_TYPE apart from tab 0.
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra(DataMagicActivity.INTENT_TYPE, -1));
    }

    @Test
    public void withoutQuotaTheSearchIsNotRun() {
        // The user with mobile 13800000002 has no search quota left, per the test's name.
        logIn(app, "13800000002", "secret2");
        Activity search = searchData("阿莫西林");
        // Twenty ticks give the main looper 400 ms, with no activity started and the screen not
        // finishing.
        for (int i = 0; i < 20; i++) tick();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertTrue(!search.isFinishing());
    }

    @Test
    public void aSearchPastTheQuotaSaysTheQuotaIsUsedUp() {
        logIn(app, "13800000001", "secret1");
        searchData("阿莫西林");                                     // a search left: it runs
        StandIn.waitFor(() -> tick() && shadowOf(app).peekNextStartedActivity() != null);
        // The quota is set to 0 after the search screen has let the search through but before the
        // results screen runs its own query.
        standIn.backend.store.find("company_quotas", "mobile", "13800000001").addProperty("left_query_num", 0);   // used meanwhile
        next();                                                     // the results, on the 医保 tab
        StandIn.waitFor(() -> tick() && ShadowToast.getLatestToast() != null);
        // the refusal, not 未认证,重新登录再重试
        assertTrue(testing.Screens.find(ShadowToast.getLatestToast().getView(), "查询次数已用完") != null);
    }

    @Test
    public void aDocumentAskedForDownloadsFromItsProductsPage() throws Exception {
        logIn(app, "13800000001", "secret1");
        Activity l = launcher();
        l.startActivity(new Intent(l, com.melmeria.nmp.mix.activity.MyDocSkuActivity.class));   // 我 → 我的资料
        Activity docs = next();
        ListView lv = docs.findViewById(R.id.lv);
        // The list's first adapter is kept, so the switch below can be detected by a new adapter
        // instance.
        StandIn.waitFor(() -> tick() && lv.getAdapter() != null);   // 已收藏 first
        Object collected = lv.getAdapter();
        docs.findViewById(R.id.ll_has_demanded_sku).performClick();       // 已索取: 一次性输液器
        // A different adapter with one row shows the second list has replaced the first.
        StandIn.waitFor(() -> tick() && lv.getAdapter() != collected && rows(lv) == 1);
        lv.performItemClick(lv.getChildAt(lv.getHeaderViewsCount()), lv.getHeaderViewsCount(), 0);
        Activity page = next();
        // The active network is set to a connected Wi-Fi (type WIFI, subtype 0, available), for
        // the download to run.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // the page's 下载 of the document asked for (as the bridge hands it over)
        JsonObject message = new JsonObject();
        // The bridge message carries the request as a JSON string in data: the document kind, the
        // flag, the peer account, product 3 and the document's id, slug and file name.
        message.addProperty("data", "{\"type\":\"document\",\"flag\":1,\"accid\":\"nmp13800000002\",\"id\":3,\"name\":\"一次性输液器\","
                + "\"doc\":{\"id\":1,\"slug\":\"d1\",\"name\":\"输液器说明书.txt\"}}");
        com.google.gson.JsonArray queue = new com.google.gson.JsonArray();
        queue.add(message);
        android.webkit.WebView view = page.findViewById(R.id.webview);
        // The page's WebViewClient gets the bridge's fetch-queue URL with the URL-encoded message
        // array, as the page's bridge script would send it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "yy://return/_fetchQueue/" + java.net.URLEncoder.encode(queue.toString(), "UTF-8"));
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "nmp/输液器说明书.txt");
        // The document counts as downloaded once the file under nmp in external storage is
        // non-empty.
        StandIn.waitFor(() -> saved.length() > 0);
    }
}
