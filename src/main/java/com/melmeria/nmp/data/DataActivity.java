/*
 * Shows a paged, searchable list for one of three data kinds, chosen by an intent extra and
 * filtered by a keyword and a stored area. loadPage is started by the PagingListView callback; it
 * sends the matching DataIntentService request with the keyword, page and area, and replies pass
 * through a Messenger to handler. handler hands each result to the list and advances page.
 * refresh, called after a new keyword or area, bumps queryGeneration and resets page to 1, so
 * replies for the old query are discarded.
 */
package com.melmeria.nmp.data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.storage.AreaStore;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class DataActivity extends ToolBarActivity {

    private PagingListView listView;
    private TextView emptyView;

    private String title;
    private Integer dataType;
    /**
     * Next page to request, starting at 1; handler advances it after each successful reply.
     */
    private Integer page;
    /**
     * Incremented by each refresh; replies are honoured only if they were requested under the
     * current value.
     */
    private int queryGeneration;

    @Bind(R.id.btn_area)
    Button btnArea;

    private Integer areaId;
    private String areaName;
    private AreaStore areaStore;

    @Bind(R.id.search_text)
    EditText search;
    private String keyword = "";

    private DataListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupViews, which uses btnArea and search.
        ButterKnife.bind(this);
        readIntentExtras();
        setupViews();
    }

    private void readIntentExtras() {
        page = 1;
        // A missing bundle fails here; getInt yields 0 for an absent key, so a missing type also
        // fails the check below.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalArgumentException("未传递参数。");
        }
        dataType = extras.getInt("com.melmeria.nmp.data.extra.DATA_TYPE");
        if (dataType<=0) {
            throw new IllegalArgumentException("参数无效。");
        }

        // Each of the types 1, 2 and 3 gets its own title; the same numbers select the service
        // call and result handler later.
        switch (dataType) {
            case 1:
                title = getString(R.string.title_activity_data_yibao);
                break;
            case 2:
                title = getString(R.string.title_activity_data_jiyao);
                break;
            case 3:
                title = getString(R.string.title_activity_data_dijia);
                break;
        }
    }

    private void setupViews() {
        setTitle(title);
        listView = (PagingListView) findViewById(R.id.lv_data);
        emptyView = (TextView) findViewById(R.id.tv_no_result);
        initArea();
        adapter = new DataListAdapter(context, dataType);
        listView.setAdapter(adapter);
        listView.setHasMoreItems(true);
        listView.setDividerHeight(17);
        listView.a(false);
        // loadPage is called only from this callback.
        listView.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        search.setOnKeyListener(keyListener);
        search.setHint(R.string.data_search_hint_jiyao);
    }

    private void initArea() {
        // Restores the area saved by handleAreaResult, so the last choice carries over between
        // launches.
        areaStore = new AreaStore(context);
        Area area = areaStore.getArea();
        areaId = area.getId();
        areaName = area.getName();
        btnArea.setText(areaName);
        btnArea.setOnClickListener(areaClickListener);
    }

    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker is opened with request code 1 and level extras of 1, with the
            // all-province option enabled and the source marked as jiyao.
            Intent intent = new Intent(DataActivity.this, AreaActivity.class);
            intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
            intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 1);
            intent.putExtra("com.melmeria.nmp.area.extra.PROVINCE_ALL", true);
            intent.putExtra("com.melmeria.nmp.area.extra.EXTRA_FROM", "FROM_JIYAO");
            startActivityForResult(intent, 1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is matched on resultCode 10 alone, without checking the request code; any
        // other result, such as a cancel, leaves the area unchanged.
        switch (resultCode) {
            case 10:
                handleAreaResult(data);
                break;
        }
    }

    private void handleAreaResult(Intent data) {
        // Requires data to carry the RESULT_AREA extra.
        Area area = (Area) data.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        areaId = area.getId();
        areaName = area.getName();
        areaStore.saveArea(new Area(areaId, areaName));
        btnArea.setText(areaName);
        refresh();
    }

    @OnClick(R.id.search)
    public void search() {
        // The button path takes the keyword untrimmed, while the Enter path trims it.
        keyword = search.getText().toString();
        refresh();
    }

    /**
     * Example: a reply in flight was captured under generation 3; refresh makes it 4, so that
     * reply is dropped. refresh does not call loadPage itself.
     */
    private void refresh() {
        queryGeneration++;
        page = 1;
        adapter.b();
        listView.setIsLoading(false);
        listView.setHasMoreItems(true);
    }

    private void loadPage() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        final int requestGeneration = queryGeneration;
        // The Handler uses the looper of the thread calling loadPage, and returning true marks
        // each message as handled, even when it is dropped.
        Messenger messenger = new Messenger(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Replies for an earlier query are dropped.
                if (requestGeneration == queryGeneration) {
                    handler.dispatchMessage(msg);
                }
                return true;
            }
        }));

        // The argument order differs: jiyao passes the area before the page, and dijia takes no
        // area at all.
        switch (dataType) {
            case 1:
                DataIntentService.startYibao(context, keyword, page, areaId, messenger);
                break;
            case 2:
                DataIntentService.startJiyao(context, keyword, areaId, page, messenger);
                break;
            case 3:
                DataIntentService.startDijia(context, keyword, page, messenger);
                break;
        }
    }

    /**
     * page is incremented only after dispatch, so the handle methods still see the page just
     * loaded; for example, the first reply sees 1 and then page becomes 2. Errors leave page
     * unchanged.
     */
    private Handler handler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onMessage(Message msg) {
            switch (dataType) {
                case 1:
                    handleYibaoMessage(msg);
                    break;
                case 2:
                    handleJiyaoMessage(msg);
                    break;
                case 3:
                    handleDijiaMessage(msg);
                    break;
            }
            page++;
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
            listView.a(true, null);
        }
    });

    private void handleYibaoMessage(Message msg) {
        YibaoResult yibaoResult = (YibaoResult) msg.obj;
        List<YibaoItem> data = yibaoResult.getYibaoList();
        // A next value that is null or blank, such as "  ", passes false as the first argument. An
        // empty first page shows emptyView, and loadPage hides it again before the next request.
        if (yibaoResult.getNext() == null
                || "".equals(yibaoResult.getNext().trim())) {
            listView.a(false, data);
        } else {
            listView.a(true, data);
        }
        if (page == 1 && data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void handleDijiaMessage(Message msg) {
        DijiaResult dijiaResult = (DijiaResult) msg.obj;
        List<Object> data = dijiaResult.getDijiaList();
        // Same rule as for the yibao results: a blank next passes false, and an empty first page
        // shows emptyView.
        if (dijiaResult.getNext() == null
                || "".equals(dijiaResult.getNext().trim())) {
            listView.a(false, data);
        } else {
            listView.a(true, data);
        }
        if (page == 1 && data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void handleJiyaoMessage(Message msg) {
        JiyaoResult jiyaoResult = (JiyaoResult) msg.obj;
        List<JiyaoItem> data = jiyaoResult.getJiyaoList();
        // Same rule again, applied to the jiyao list.
        if (jiyaoResult.getNext() == null
                || "".equals(jiyaoResult.getNext().trim())) {
            listView.a(false, data);
        } else {
            listView.a(true, data);
        }
        if (page == 1 && data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts on ACTION_UP, unlike the fragment's key listener. It trims the keyword, hides
            // the keyboard and refreshes, and returns false so the field still receives the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                keyword = search.getText().toString()
                        .trim();
                hideKeyboard();
                refresh();
            }
            return false;
        }
    };

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            keyword = s.trim();
            refresh();
            return false;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Home goes through onBackPressed; the settings item is consumed without any action, and
        // every other item is passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_settings:
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
