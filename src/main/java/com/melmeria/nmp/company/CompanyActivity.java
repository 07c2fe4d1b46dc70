/*
 * Lists companies in a paged, searchable list headed by a banner that opens a certification web
 * page, and offers a menu item leading to the user's own company or to that page. Paging requests
 * go to CompanyService with the current page and keyword; listHandler feeds each reply to the list
 * and advances page, and a search resets page to 1 and clears the adapter. Creating the options
 * menu logs in with stored credentials, and authHandler then decides what the info item does.
 * onEventMainThread callbacks refresh a selected company or react to login state.
 */
package com.melmeria.nmp.company;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthIntentService;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.auth.LoginActivity;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.event.SkuCountEvent;
import com.melmeria.nmp.me.LoadEvents;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class CompanyActivity extends ToolBarActivity {

    @Bind(R.id.search_text)
    EditText searchText;

    @Bind(R.id.search)
    TextView tvSearch;

    @Bind(R.id.company_list)
    PagingListView lv;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    private View headerView;
    private ImageView headerImage;

    private CompanyAdapter adapter;
    /**
     * Companies received through CompanySelectedEvent, keyed by id, so a repeat event for one
     * company replaces its entry.
     */
    private HashMap<Integer, Company> companyMap;
    /**
     * Trimmed search text sent with every page request; empty until the user searches.
     */
    private String keyword = "";
    /**
     * Next page to request; starts at 1 and grows only after a successful reply, so a failure
     * leaves it unchanged and the next request asks for the same page.
     */
    private int page = 1;
    private MenuItem infoMenuItem;
    private boolean searchPending = false;
    /**
     * Set by authHandler from the login reply and read when the info item is chosen.
     */
    private boolean hasEnterprise;
    private int enterpriseId;
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The header and list are configured only when the base activity reports its content
        // ready; otherwise the bound views are left as inflated.
        if (isContentReady()) {
            headerView = LayoutInflater.from(context).inflate(R.layout.company_heard, null);
            headerImage = (ImageView) headerView.findViewById(R.id.iv_top);
            // Passing false makes the banner header unselectable, so item clicks apply only to
            // company rows.
            lv.addHeaderView(headerView, null, false);
            lv.b();
            setupList();
            setupListeners();
            Bitmap bitmap = CommonUtils.readBitmap(context, R.drawable.company_banner);
            headerImage.setImageBitmap(bitmap);

        }
    }

    private void setupList() {
        companyMap = new HashMap<>();
        if (adapter == null) {
            adapter = new CompanyAdapter(context, this);
        }
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.a(false);
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {

                // Each paging callback requests the page held in page, which listHandler advances.
                loadPage();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition already accounts for the header, so position is used as given.
                Company company = (Company) lv.getItemAtPosition(position);
                // Stored on the company so a Company carried back by a later event can still tell
                // its list row.
                company.setPosition(position);
                CompanyDetailActivity.start(context, company);
            }
        });
    }

    private void setupListeners() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchText.getText().toString().trim();
                hideKeyboard();
                // The new keyword and page 1 apply to the next loadPage; clearing the adapter
                // drops results for the old keyword.
                resetSearch();
            }
        });
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(context, "from_authentication", getAuthUrl(), getString(R.string.in_shop));
            }
        });
        searchText.setOnKeyListener(searchKeyListener);
    }

    private String getAuthUrl() {
        AuthSession session = new AuthSession(context);
        String url = "https://www.shop-portal.example/html/m/renzheng";
        // Logged-in users get their eid URL-encoded as a query parameter; otherwise the plain URL
        // is used, which is also what remains if encoding throws.
        if (session.isLoggedIn()) {
            String eid = session.getUserInfo().getEid();
            try {
                url = "https://www.shop-portal.example/html/m/renzheng?eid=" + URLEncoder.encode(eid, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                switch (v.getId()) {
                    case R.id.search_text:
                        keyword = searchText.getText().toString().trim();
                        hideKeyboard();
                        resetSearch();
                        break;
                }
            }
            // Returning false leaves the key event unconsumed, so the text field still handles it.
            return false;
        }
    };

    private void resetSearch() {
        page = 1;
        adapter.clear();
        lv.setHasMoreItems(true);
    }

    private void loadPage() {
        // Hides the hint left by an earlier empty result before a new request.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        CompanyService.startList(context, page, keyword, new Messenger(listHandler));
    }

    private Handler listHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            CompanyListResponse response = (CompanyListResponse) msg.obj;
            List<Company> companyList = response.companyList;
            // A non-blank next field means more pages exist, so true is passed with this page's
            // companies; a null or blank field passes false.
            if (response.next != null && !"".equals(response.next.trim())) {
                lv.a(true, companyList);
            } else {
                lv.a(false, companyList);
            }

            // The hint appears only for an empty first page; an empty later page just ends paging.
            if (page == 1 && companyList.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            // E.g. after page 3 arrives, page becomes 4 for the next paging callback.
            page++;
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_company, menu);
        // Kept so authHandler can retitle and show it once the login reply arrives; it is stored
        // before the login starts below.
        infoMenuItem = menu.findItem(R.id.action_info);

        //get login info
        AuthSession session = new AuthSession(context);
        String account = session.getAccount();
        String password = session.getPassword();
        // Auto-login runs only when both stored values are non-null and non-empty.
        if (account != null && password != null && !"".equals(account) && !"".equals(password)) {
            AuthIntentService.startLogin(context, account, password, new Messenger(authHandler));
        }

        return true;
    }

    private Handler detailHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            Company company = (Company) msg.obj;
            // A null company falls back to the certification web page, as does a failure below.
            if (company != null) {
                CompanyDetailActivity.start(context, company);
            } else {
                WebActivity.start(context, "from_authentication", getAuthUrl(), getString(R.string.in_shop));
            }
        }

        @Override
        public void onFailure(Message msg) {
            Log.e(tag, getErrorMessage((ErrorBean) msg.obj));
            WebActivity.start(context, "from_authentication", getAuthUrl(), getString(R.string.in_shop));
        }
    });

    private Handler authHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            AuthResponse response = (AuthResponse) msg.obj;
            // An enterprise id in the login reply makes the item a company-info link; without one
            // it keeps the in_shop title and leads to the web page.
            if (response.getEnterprise() != null) {
                hasEnterprise = true;
                infoMenuItem.setTitle(getString(R.string.company_info));
                enterpriseId = response.getEnterprise();
            } else {
                hasEnterprise = false;
                infoMenuItem.setTitle(getString(R.string.in_shop));
            }
            infoMenuItem.setVisible(true);
        }

        @Override
        public void onFailure(Message msg) {
            // A failed auto-login opens the certification web page straight away.
            WebActivity.start(context, "from_authentication", getAuthUrl(), getString(R.string.in_shop));
        }
    });

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home goes back and then falls through to the final return true.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_info) {
            if (hasEnterprise) {
                // Enterprise users fetch their company detail first; detailHandler then opens the
                // detail screen or the web page.
                CompanyService.startDetailById(context, enterpriseId, new Messenger(detailHandler));
            } else {
                WebActivity.start(context, "from_authentication", getAuthUrl(), getString(R.string.in_shop));
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void onEventMainThread(SkuCountEvent.CompanySelectedEvent event) {
        if (event != null) {
            Company company = event.getCompany();
            // The adapter and the map are both updated with the company carried by the event.
            updateItemView(company);
            adapter.updateItem(company);
            companyMap.put(company.getId(), company);
        }
    }

    private void updateItemView(Company company) {
        int position = company.getPosition();
        int firstVisibleItemPosition = lv.getFirstVisiblePosition();
        // Converts the list position to a child index among visible rows, e.g. position 12 with
        // first visible 9 gives child 3; a negative difference means the row is above the screen.
        if (position - firstVisibleItemPosition >= 0) {
            View child = lv.getChildAt(position - firstVisibleItemPosition);
        }
    }

    public void onEventMainThread(LoadEvents.LoginStateEvent event) {
        if (event != null) {
            switch (event.getState()) {
                // State 1 loads the current page; any other state shows an error toast and opens
                // LoginActivity.
                case 1:
                    loadPage();
                    break;
                default:
                    ToastHelper.show(context, "loading erro !", R.drawable.toast_erro, 3000);
                    LoginActivity.startForCallback(context, null);
                    break;
            }
        }
    }
}
