/*
 * Searches products by keyword and lists the results page by page, opening a web detail page for a
 * tapped item. readIntent sets page to 1 and the request type before initViews uses it for the
 * title. A search from the button or Enter stores the trimmed keyword, and resetPaging clears the
 * list, bumps searchGeneration and reopens paging. loadPage runs from the list's load-more
 * callback and asks ProductIntentService for the current page, handing the reply to the shared
 * handler only if no newer search has started.
 */
package com.melmeria.nmp.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.web.WebProductActivity;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class ProductActivity extends ToolBarActivity {

    @Bind(R.id.search_text)
    EditText search;

    private PagingListView listView;
    private ProductAdapter adapter;
    private TextView noResultView;

    /**
     * Empty until the first search, so loads before that send an empty keyword.
     */
    private String keyword = "";
    private Integer page;
    /**
     * A value of 1 switches the title and subtitle to the sku_pub and cfda_select strings; it
     * stays 0 when the extra or the whole extras bundle is missing.
     */
    private int requestType;
    /**
     * Bumped by resetPaging; loadPage captures it to tell current replies from stale ones.
     */
    private int searchGeneration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        readIntent();
        initViews();
    }

    private void readIntent() {
        page = 1;
        Bundle reportBundles = getIntent().getExtras();
        if (reportBundles != null) {
            requestType = reportBundles.getInt("com.melmeria.nmp.data.extra.REQUEST", 0);
        }
    }

    private void initViews() {
        if (requestType == 1) {
            setTitle(getString(R.string.sku_pub));
            setSubtitleText(getString(R.string.cfda_select));
        }
        listView = (PagingListView) findViewById(R.id.lv_product);
        noResultView = (TextView) findViewById(R.id.tv_no_result);
        adapter = new ProductAdapter(context);
        listView.setAdapter(adapter);
        listView.setHasMoreItems(true);
        listView.setIsLoading(false);
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadPage();
            }
        });
        listView.setOnItemClickListener(itemClickListener);
        // The divider height is in pixels.
        listView.setDividerHeight(17);

        search.setOnKeyListener(keyListener);
    }


    @OnClick(R.id.search)
    public void search() {
        // Trimmed, so surrounding spaces do not change the query.
        keyword = search.getText().toString().trim();
        resetPaging();
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Releasing Enter reruns the search. Returning false leaves the key to the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                keyword = search.getText().toString().trim();
                hideKeyboard();
                resetPaging();
            }
            return false;
        }
    };

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            ProductResult productResult = (ProductResult) message.obj;
            List<ProductItem> productItems = productResult.getProductList();
            // A non-blank next value keeps paging open; null or whitespace closes it.
            if (productResult.getNext() != null && !"".equals(productResult.getNext().trim())) {
                listView.onFinishLoading(true, productItems);
            } else {
                listView.onFinishLoading(false, productItems);
            }
            // Checked before page++ below, so only an empty first page shows the no-result view.
            if (page == 1 && productItems.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
            }
            page++;
        }

        @Override
        public void onFailure(Message message) {
            handleError((ErrorBean) message.obj);
            // True with no items ends the loading state while keeping paging open; page is not
            // advanced, so the next load repeats the same page.
            listView.onFinishLoading(true, null);
        }
    });

    private void resetPaging() {
        // Incremented first, so replies to requests sent before this search are dropped.
        searchGeneration++;
        listView.setIsLoading(false);
        page = 1;
        adapter.clearItems();
        listView.setHasMoreItems(true);
    }

    private void loadPage() {
        // A new load hides the no-result view; it comes back only if page 1 returns empty.
        if (noResultView.getVisibility() == View.VISIBLE) {
            noResultView.setVisibility(View.GONE);
        }
        final int requestGeneration = searchGeneration;
        Messenger messenger = new Messenger(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Replies for an earlier search are dropped.
                if (requestGeneration == searchGeneration) {
                    handler.dispatchMessage(message);
                }
                return true;
            }
        }));
        ProductIntentService.startProductList(context, keyword, page, messenger);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu stays empty.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ProductItem productItem = (ProductItem) listView.getItemAtPosition(position);
            // The detail URL ends with the product id, and the name and id are passed along as
            // well.
            WebProductActivity.start(context, "from_product", "https://www.medsupply.example/product/m/detail/" + productItem.getId(), productItem.getName(), productItem.getId());
        }
    };
}
