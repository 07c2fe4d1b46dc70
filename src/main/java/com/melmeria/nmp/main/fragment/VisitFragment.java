package com.melmeria.nmp.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.event.TitleVisibility;
import com.melmeria.nmp.mix.adapter.VisitAdapter;
import com.melmeria.nmp.mix.model.Visit;
import com.melmeria.nmp.mix.model.VisitList;
import com.melmeria.nmp.mix.service.MeApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.NotifyPrefs;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;

/**
 * Paged list of visits. Ids of unseen visits are kept in the cache, and the count of new visits is
 * kept in NotifyPrefs.
 */
public class VisitFragment extends LazyBaseFragment {
    @Bind(R.id.lv_visit)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private VisitAdapter visitAdapter;
    private View rootView;
    /**
     * Next page to request. It is reset to 1 before a full reload and advanced after each
     * successful page.
     */
    private Integer pageNumber = 1;
    private CacheHelper selectedIdStore;
    private boolean viewCreated = false;
    /**
     * Set only by a successful response. It gates both the refresh-on-show path and the first-load
     * path in onVisible.
     */
    private boolean dataLoaded = false;
    private boolean needsRefresh;
    private NotifyPrefs visitStateStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must precede setupViews, which uses lv.
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        setupViews();
        return rootView;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_visit;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(TitleVisibility event) {
        // A visible event only marks a pending refresh; setUserVisibleHint does the reload.
        if (event != null && event.isVisible())
            needsRefresh = true;
        // An "updateVisit" title reloads from page 1 at once, visible or not. visitAdapter comes
        // from setupViews, so this must not arrive before the view exists.
        if(event != null && "updateVisit".equals(event.getTitle())) {
            visitAdapter.removeAllItems();
            pageNumber = 1;
            loadVisits();
        }
    }

    @OnClick(R.id.read_all)
    public void readAll() {
        HashSet<Integer> unreadIds = selectedIdStore.loadCacheVisit();
        // Nothing unread means no cache write, no prefs change and no event.
        if (unreadIds.isEmpty())
            return;
        unreadIds.clear();
        visitAdapter.setUnreadIds(unreadIds);
        visitAdapter.notifyDataSetChanged();
        selectedIdStore.saveCacheVisit(unreadIds);
        // Zeroing the count stops the next response from marking its first visits unread again.
        visitStateStore.setBeVisited(0);
        EventBus.getDefault().post(new TitleVisibility(false));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only after a first successful load, so a call that arrives before the view
        // exists touches nothing.
        if (isVisibleToUser && needsRefresh && dataLoaded) {
            visitAdapter.removeAllItems();
            pageNumber = 1;
            loadVisits();
        }
    }

    private void setupViews() {
        selectedIdStore = CacheHelper.getInstance(mContext);
        visitStateStore = new NotifyPrefs(mContext);
        // The existing adapter is kept, so a repeated setupViews from onVisible keeps loaded items
        // and only rebinds listeners.
        if (visitAdapter == null)
            visitAdapter = new VisitAdapter(mContext);
        lv.setAdapter(visitAdapter);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadVisits();
            }
        });
        lv.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Visit visit = (Visit) lv.getItemAtPosition(position);
            HashSet<Integer> unreadIds = selectedIdStore.loadCacheVisit();
            if (unreadIds.contains(visit.getId())) {
                unreadIds.remove(visit.getId());
                if(unreadIds.isEmpty())
                    EventBus.getDefault().post(new TitleVisibility(false));
            }

            // The set is saved and the adapter refreshed even when this visit was already read.
            selectedIdStore.saveCacheVisit(unreadIds);
            visitAdapter.setUnreadIds(unreadIds);
            visitAdapter.notifyDataSetChanged();
            ChatUserDetailActivity.startChatUserDetailActivity(mContext, visit.getVisitor().getEid(), true);
            sendJumpPing("客户.意向客户");
        }
    };

    private ErrorHandlingObserver<VisitList> visitCallback = new ErrorHandlingObserver<VisitList>() {
        @Override
        public void onSuccess(VisitList visitResponse) {
            List<Visit> visits = visitResponse.getVisitList();
            HashSet<Integer> unreadIds = selectedIdStore.loadCacheVisit();
            dataLoaded = true;
            needsRefresh = false;
            int unreadNum = visitStateStore.getBeVisited();

            if (!AppUtils2.isListEmpty(visits)) {
                // The first unreadNum visits are the new, unread ones
                for (int i = 0; i < visits.size(); i++) {
                    // Example: with unreadNum 3 and a page of 10 visits, the ids of the first 3
                    // join those already cached.
                    if (unreadNum > 0 && i < unreadNum)
                        unreadIds.add(visits.get(i).getId());
                }
                visitAdapter.setUnreadIds(unreadIds);
                selectedIdStore.saveCacheVisit(unreadIds);
            }
            String next = visitResponse.next;
            if (next == null || "".equals(next.trim()))
                lv.onFinishLoading(false, visits);
            else
                lv.onFinishLoading(true, visits);
            // The empty-state text shows only for an empty first page.
            if (pageNumber == 1 && visits.size() == 0)
                tvNoResult.setVisibility(View.VISIBLE);
            // Advances even when the page is empty.
            pageNumber++;
            // This response consumes the count, so later pages mark nothing new as unread.
            visitStateStore.setBeVisited(0);
        }

        @Override
        public void handleError(StatusResult statusResult) {

        }
    };

    private void loadVisits() {
        AuthPrefs userSession = new AuthPrefs(mContext);
        // Hides the empty-state text before every request, including paging ones.
        if (tvNoResult.getVisibility() == View.VISIBLE)
            tvNoResult.setVisibility(View.GONE);
        RetrofitClient.getInstance().create(MeApi.class).fetchVisited(userSession.getAuthHeader(), pageNumber, userSession.getAccount())
                .compose(new LifecycleTransformers().<VisitList>bindUntilDestroy(this))
                .subscribe(visitCallback);
    }

    @Override
    protected void onVisible() {
        // All four conditions must hold, and a false requiredLogin stops setup.
        if (viewCreated && !dataLoaded && visibleToUser && mActivity != null) {
            if (!requiredLogin())
                return;
            setupViews();
        }
    }

    @Override
    protected void onInvisible() {

    }

    // Reports the visited module to the server in the background.
    private void sendJumpPing(final String module) {
        // Same ping as the session list: skipped without an account, sent on its own thread,
        // failures only printed. AuthPrefs is read again on that thread.
        if(AuthPrefs.create(mContext).getAccount() == null)
            return;
        Thread t = new Thread(new Runnable() {
            public void run() {
                String re_url = "https://www.appserver.example/index/api/jump?module="+module+"&mobile="
                        + AuthPrefs.create(mContext).getAccount();
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(re_url);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("HEAD");
                    conn.setRequestProperty("Authorization", AuthPrefs.create(mContext).getAuthHeader());
                    conn.setRequestProperty("User-agent", "Mozilla/4.0");
                    conn.getInputStream().close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        t.start();
    }

}
