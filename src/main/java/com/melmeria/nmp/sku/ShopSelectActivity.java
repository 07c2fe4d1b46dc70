/*
 * Lets a logged-in user pick either a proxy company from a list or their own shop, and hands the
 * choice back to the calling activity through setResult. onCreate binds views and, only when
 * logged in, initList builds a header holding the user's avatar and an own-shop row, attaches the
 * adapter and sends two requests. The proxy company reply goes to messageHandler, which fills the
 * adapter, and the sku list reply goes to a callback that reveals the list and builds skuSummary.
 * A list row returns its Company under "company", while the header row returns the user and
 * skuSummary under "user" and "desc".
 */
package com.melmeria.nmp.sku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.company.Company;
import com.melmeria.nmp.company.CompanyListResult;
import com.squareup.picasso.Picasso;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class ShopSelectActivity extends ToolBarActivity {

    /**
     * Holds the header view at position 0, followed by the proxy companies from the adapter.
     */
    @Bind(R.id.lv)
    protected ListView lv;

    /**
     * Label inside the header; only messageHandler makes it visible, and only for a non-empty
     * proxy list.
     */
    private TextView proxyLabel;

    /**
     * Appended to by updateSkuSummary and sent as "desc" when the own-shop row is clicked, so its
     * content depends on whether the sku request has already succeeded.
     */
    private String skuSummary = "";

    /**
     * Uses startActivityForResult so the caller's onActivityResult receives RESULT_OK with either
     * a "company" extra or "user" and "desc" extras.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ShopSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initList, which uses lv; when not logged in the list is never
        // set up.
        ButterKnife.bind(this);
        if (isLoggedIn()) {
            initList();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        // Position 0 is the header from initList and is skipped; getItemAtPosition applies the
        // header offset itself, so position 1 yields the adapter's first Company.
        if (position > 0) {
            Company company = (Company) lv.getItemAtPosition(
                    position);
            Intent intent = new Intent();
            intent.putExtra("company", company);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    };


    private ShopSelectAdapter adapter;


    private void initList() {

        // The loading view stays up and the list stays hidden until the sku list request returns.
        // Only that callback makes the list visible.
        showLoading(R.layout.simple_loading,1000,true);
        lv.setVisibility(View.GONE);

        // Inflated with no parent because the ListView attaches it as a header below.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_shop_select_header, null);
        bindUserHeader(view);
        proxyLabel=(TextView)view.findViewById(R.id.tv_proxy_label);
        // Added with null data and not selectable; clicks on it are handled by the own-shop
        // listener from bindUserHeader instead.
        lv.addHeaderView(view, null, false);

        // On older Android versions headers must be added before setAdapter, so this order is
        // kept.
        adapter = new ShopSelectAdapter(context);
        lv.setAdapter(adapter);

        // The proxy request and the sku list request are independent, so their replies may arrive
        // in either order.
        SkuService.getProxyCompanies(context, new Messenger(this.messageHandler));

        lv.setOnItemClickListener(itemClickListener);

        loadSkuList();

    }

    private void bindUserHeader(View view) {
        BootstrapCircleThumbnail shopLogo = (BootstrapCircleThumbnail) view
                .findViewById(R.id.iv_shop_logo);
        LinearLayout shopMine = (LinearLayout) view.findViewById(R.id.ll_shop_mine);
        AuthSession authSession = new AuthSession(context);
        // The default avatar is used when the URL is null, when Picasso reports a load error, or
        // when building the request throws.
        if (authSession.getUser().getAvatarLg() != null) {
            try {
                Picasso.with(context).load(authSession.getUser().getAvatarLg()).error(R.drawable.avatar).into(
                        shopLogo);
            } catch (Exception e) {
                Picasso.with(context).load(R.drawable.avatar).into(
                        shopLogo);
            }

        } else {
            Picasso.with(context).load(R.drawable.avatar).into(
                    shopLogo);
        }

        shopMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The user comes from the AuthSession created in bindUserHeader, and skuSummary is
                // read at click time.
                intent.putExtra("user", authSession.getUser());
                intent.putExtra("desc", skuSummary);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }




    //查询货源列表
    private void loadSkuList() {
        SkuService.getSkuList(context, 1, new Messenger(MessageHandlers.create(this,
                new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        hideLoading();
                        lv.setVisibility(View.VISIBLE);
                        SkuListResult result = (SkuListResult) msg.obj;
                        List<SkuItem> skuList=result.getSkuList();
                        List<SkuItem> enterpriseSkulist=result.getEnterpriseList();
                        // Enterprise items come first, then regular ones; addAll changes the list
                        // held by the result.
                        enterpriseSkulist.addAll(skuList);
                        // The summary is built only for a non-empty combined list.
                        if (!CommonUtils.isEmpty(enterpriseSkulist)) {
                            updateSkuSummary(enterpriseSkulist);
                        }
                    }

                    @Override
                    public void onError(Message msg) {
                        hideLoading();
                        // The list is shown even on error, so the header stays usable.
                        lv.setVisibility(View.VISIBLE);
                        showError((ErrorBean) msg.obj);
                    }
                })));
    }

    /**
     * Appends rather than replaces, so a second call would extend the text. Example: names A, B, C
     * give "A | B等3个品种"; a single item A gives "A等1个品种".
     */
    private void updateSkuSummary(List<SkuItem> skuItems) {
        int i;
        // i is min(size, 2): at most the first two names are listed.
        if (skuItems.size() < 2) {
            i = skuItems.size();
        } else {
            i = 2;
        }
        for (int j = 0; j < i; j++) {
            if (j == 0) {
                skuSummary += skuItems.get(j).getName();
            } else {
                skuSummary += " | " + skuItems.get(j).getName();
            }
        }
        skuSummary += ("等" + skuItems.size() + "个品种");
    }

    //代理商列表
    private Handler messageHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            // An empty proxy list leaves the label hidden and the list with only its header.
            CompanyListResult result = (CompanyListResult)msg.obj;
            List<Company> proxyList=result.getCompanyList();
            if(!CommonUtils.isEmpty(proxyList)){
            proxyLabel.setVisibility(View.VISIBLE);
            adapter.setData(proxyList);
            }
        }

        @Override
        public void onError(Message msg) {
            // Only reports the error; the list's visibility is managed by the sku list callback.
            ErrorBean eb = (ErrorBean) msg.obj;
            showError(eb);
        }
    });

    @Override
    public void onBackPressed() {
        // Leaving by back calls no setResult, so the caller gets the default cancelled result.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed with no action, and home acts like back.
        if (id == R.id.action_settings) {
            return true;
        }else if(id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading view when the activity is destroyed while a request is still
        // pending.
        hideLoading();
        super.onDestroy();
    }
}
