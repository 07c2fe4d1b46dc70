/*
 * Shows a paged list of jiyao items filtered by a search keyword and a province, and opens a
 * detail screen for items that have related SKUs. initViews runs once per created view, when the
 * view is bound and the page is visible, and installs the list's load-more callback; that callback
 * is the only caller of loadPage. Each request goes to DataIntentService with a Messenger whose
 * replies reach the shared handler only while queryGeneration is unchanged, and resetList bumps
 * that counter whenever the province or keyword changes. page holds the next page to ask for and
 * rises only after a successful reply.
 */
package com.melmeria.nmp.data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.prefs.AreaStore;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

/**
 * Keyword and province filtered list for the jiyao tab. Pages load lazily and once per created
 * view, after the view is bound and the page is visible to the user.
 */
public class JiyaoFragment extends LazyBaseFragment {

    @Bind(R.id.page_list_data_jiyao)
    PagingListView listView;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.data_magic_search)
    TextView btnArea;
    @Bind(R.id.data_magic_search_edit)
    EditText searchEdit;

    private DataListAdapter adapter;

    /**
     * Starts empty, so requests made before the host calls setKeyword send an empty keyword.
     */
    private String keyword = "";
    private String areaName;
    private Integer areaId;
    private AreaStore areaManager;
    /**
     * viewCreated and dataLoaded together make lazyLoad run initViews at most once per created
     * view; trackingStarted keeps analytics page start and end calls paired.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean trackingStarted = false;

    /**
     * Next page to request: set to 1 by onCreateView and resetList, and raised only in the success
     * callback.
     */
    private Integer page = 1;
    /**
     * Bumped by resetList; loadPage captures its value so replies to a request made before a reset
     * are ignored.
     */
    private int queryGeneration = 0;

    @Override
    protected void lazyLoad() {
        // userVisible comes from LazyBaseFragment; all three checks are needed because this runs
        // from both visibility changes and onActivityCreated.
        if (viewCreated && userVisible && !dataLoaded) {
            initViews();
            dataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChanged() {
        if (viewCreated) {
            if (userVisible) {
                // The flag makes onPageStart go out once per visible period and onPageEnd only
                // after a matching start.
                if (!trackingStarted) {
                    MobclickAgent.onPageStart(getPageName());
                    trackingStarted = true;
                }
            } else {
                if (trackingStarted) {
                    MobclickAgent.onPageEnd(getPageName());
                    trackingStarted = false;
                }
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jiyao;
    }

    public static JiyaoFragment newInstance() {
        Bundle args = new Bundle();
        JiyaoFragment fragment = new JiyaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        viewCreated = true;
        // A recreated view has fresh list widgets, so the next lazyLoad must set them up again and
        // start from page 1.
        dataLoaded = false;
        page = 1;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its activity is created, where no later
        // visibility change would trigger setup.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void initViews() {
        searchEdit.requestFocus();
        searchEdit.setHint(getString(R.string.search_sku_name_only));

        // This label is replaced by the stored area name in loadDefaultArea just below.
        btnArea.setText("浙江");

        // Must run before any load, since loadPage sends areaId.
        loadDefaultArea();
        adapter = new DataListAdapter(context, 2);
        listView.setAdapter(adapter);
        listView.setHasMoreItems(true);
        listView.setIsLoading(false);
        // loadPage is called only from this callback, so every page request goes through the
        // list's own load-more handling.
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadPage();
            }
        });

        hideKeyboard();

        setListeners();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JiyaoItem jiyaoItem = (JiyaoItem) listView.getItemAtPosition(position);
                // Items with no related SKUs do nothing on tap; otherwise the current keyword
                // travels to the detail screen.
                if (jiyaoItem.getRelatedSkusNum() > 0) {
                    DataDetailActivity.start(context, jiyaoItem.getSlug(), "jiyao", keyword);
                }
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger opens the search screen with the current keyword and finishes
                // the host, which must be a DataMagicActivityNew. Returning true consumes the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DataMagicSearchActivity.start(getActivity(), keyword, 3);
                    ((DataMagicActivityNew) getActivity()).finish();
                }
                return true;
            }
        });
    }

    private void loadDefaultArea() {
        areaManager = new AreaStore(context);
        Area area = areaManager.getArea();
        // areaId and areaName keep these values until a province is picked in AreaActivity.
        areaId = area.getId();
        areaName = area.getName();
        btnArea.setText(areaName);
        btnArea.setOnClickListener(areaClickListener);
    }

    /**
     * 点击选择省份
     */
    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent data = new Intent(getActivity(), AreaActivity.class);
            // Start and finish level are both 1, so the picker ends after one level; request code
            // 1 is not checked later, as onActivityResult switches on the result code.
            data.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
            data.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 1);
            data.putExtra("com.melmeria.nmp.area.extra.PROVINCE_ALL", true);
            data.putExtra("com.melmeria.nmp.area.extra.EXTRA_FROM", "FROM_JIYAO");
            startActivityForResult(data, 1);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is handled; any other result, a cancelled picker included, leaves
        // the area unchanged.
        switch (resultCode) {
            case 10:
                handleAreaResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * 处理省份选择结果
     */
    private void handleAreaResult(Intent data) {
        Bundle bundle = data.getExtras();
        Area area = (Area) bundle.getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        areaId = area.getId();
        areaName = area.getName();
        // Saving makes this choice the area that loadDefaultArea reads the next time the view is
        // set up.
        areaManager.saveArea(new Area(areaId, areaName));
        btnArea.setText(areaName);

        resetList();
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            // handleMessage reads page before the increment, so its empty-result check applies to
            // the first page only.
            handleMessage(message);
            page++;
        }

        @Override
        public void onFailure(Message message) {
            handleError((ErrorBean) message.obj);
            // Passing true with no items ends the loading state without closing paging, and page
            // is left as is, so the next load asks for the same page again.
            listView.onFinishLoading(true, null);
        }
    });

    private void loadPage() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // Captured now; if resetList runs before the reply arrives the values differ and the old
        // page is not added to the cleared list.
        final int requestGeneration = queryGeneration;
        Messenger messenger = new Messenger(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (requestGeneration == queryGeneration) {
                    handler.dispatchMessage(msg);
                }
                // Returning true marks the message handled whether or not it was forwarded.
                return true;
            }
        }));
        DataIntentService.startJiyao(context, keyword, areaId, page, messenger);
    }

    private void handleMessage(Message message) {
        JiyaoResult jiyaoResult = (JiyaoResult) message.obj;
        List<JiyaoItem> jiyaoItems = jiyaoResult.getJiyaoList();
        // A non-blank next value means more pages exist; null or whitespace ends paging. Example:
        // next "   " trims to "" and false is passed.
        if (jiyaoResult.getNext() != null && !"".equals(jiyaoResult.getNext().trim())) {
            listView.onFinishLoading(true, jiyaoItems);
        } else {
            listView.onFinishLoading(false, jiyaoItems);
        }
        if (page == 1 && jiyaoItems.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }

    private boolean keywordChanged = false;

    /**
     * Called by the host. When changed is true, the next onResume reloads the list. That resume
     * clears the flag.
     */
    public void setKeyword(String keyword, boolean changed) {
        this.keyword = keyword;
        this.keywordChanged = changed;
    }

    @Override
    public void onResume() {
        super.onResume();

        // keyword can only be null if the host passes null to setKeyword, as that and the field
        // initialiser are its only assignments.
        if (keyword != null) {
            searchEdit.setText(keyword);
        }
        if (keywordChanged) {
            keywordChanged = false;
            // Resetting after the keyword was replaced discards replies for the old keyword and
            // starts again at page 1.
            resetList();
        }
    }

    private void resetList() {
        // Comes before clearing so replies already in flight for the old query fail loadPage's
        // generation check.
        queryGeneration++;
        page = 1;
        if (adapter != null) {
            adapter.clearItems();
        } else {
            adapter = new DataListAdapter(context, 2);
        }
        // Clearing the loading flag and reopening hasMoreItems let the list ask for page 1 again
        // through its load-more callback.
        listView.setIsLoading(false);
        listView.setHasMoreItems(true);
    }
}
