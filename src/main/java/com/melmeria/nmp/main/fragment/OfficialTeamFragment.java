/*
 * Shows a paged, searchable list of teams from a REST endpoint and lets the user open a team they
 * belong to or apply to join one. Two asynchronous loads run side by side. The IM team service
 * fills joinedTeamIds, which is handed to the adapter to mark rows as joined. Retrofit pages land
 * in pageCallback, and each success advances pageIndex. Refresh, clearing the search and the
 * search popup all reset pageIndex to 1 and clear the rows before more rows arrive. A join goes
 * through onEventMainThread, which calls applyJoinTeam for pendingTeamId and on success opens the
 * session and adds the id to the adapter's set.
 */
package com.melmeria.nmp.main.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.chatroom.ChatRoomApi;
import com.melmeria.nmp.chat.chatroom.adapter.ChatRoomAdapter;
import com.melmeria.nmp.chat.chatroom.fragment.OnlineUserFragment;
import com.melmeria.nmp.chat.chatroom.model.ChatRoomTeam;
import com.melmeria.nmp.chat.chatroom.model.ChatRoomTeamPage;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.team.activity.NmpAdvancedTeamJoinActivity;
import com.melmeria.nmp.customWidget.EditTextWithDel;
import com.melmeria.nmp.dialog.ChatRoomShareDialog;
import com.melmeria.nmp.dialog.HomeIdentityDialog;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.moments.discoveryBanner.GestureSwipeRefreshLayout;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashSet;
import java.util.List;

/**
 * Lazy fragment: the first load happens once, in onActivityCreated or onVisible depending on
 * getFirstInApp(), and dataLoaded guards both paths.
 */
public class OfficialTeamFragment extends LazyBaseFragment {
    private static final String TAG = OnlineUserFragment.class.getSimpleName();

    private boolean viewReady = false;
    private PagingListView teamListView;
    private TextView emptyView;
    private boolean dataLoaded = false;
    private ChatRoomAdapter teamAdapter;
    /**
     * One-based number of the next page to request; it is boxed, so the comparison with 1 in
     * pageCallback unboxes it.
     */
    private Integer pageIndex = 1;
    /**
     * Sent with every page request; an empty string means no name filter.
     */
    private String searchKeyword = "";
    private GestureSwipeRefreshLayout refreshLayout;
    private EditTextWithDel searchInput;
    private AppPrefs accountManager;
    private AuthPrefs chatConfigManager;

    /**
     * Ids of teams the user belongs to. loadJoinedTeams passes this instance to the adapter, so
     * later adds through getMyTeamSet() reach the same set.
     */
    private HashSet<String> joinedTeamIds;

    /**
     * Team chosen by a join click; only the "success" branch of onEventMainThread reads it.
     */
    private String pendingTeamId;

    private ChatRoomShareDialog shareDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than at declaration, and kept across view recreation, so
        // loadJoinedTeams and onRefresh always find a set to fill or clear.
        if (joinedTeamIds == null) {
            joinedTeamIds = new HashSet<>();
        }
        // The first page loads here when getFirstInApp() is 0 (else in onVisible), once the set of
        // joined teams exists.
        if (!dataLoaded && accountManager.getFirstInApp() == 0) {
            loadJoinedTeams();
            loadTeamPage();
            dataLoaded = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = new AppPrefs(mContext);
        chatConfigManager = new AuthPrefs(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        teamListView = (PagingListView) rootView.findViewById(R.id.team_list);
        refreshLayout = (GestureSwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe_refresh);
        emptyView = (TextView) rootView.findViewById(R.id.text_empty);
        searchInput = (EditTextWithDel) rootView.findViewById(R.id.search_input);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.home_content);
        // The identity dialog appears only when getFirstInApp() is 0, the user is logged in and
        // the flag allows it; it is skipped if the activity is already finishing.
        if(accountManager.getFirstInApp()==0&&chatConfigManager.isLoggedIn()&&accountManager.isShowIdentityDialog()) {
            HomeIdentityDialog homeIdentityDialog = new HomeIdentityDialog(getActivity());
            if (!getActivity().isFinishing()) {
                homeIdentityDialog.toggle(teamListView);
            }
        }
        // onVisible checks this flag so that no load starts before the views and the adapter
        // exist.
        viewReady = true;
        if (Build.VERSION.SDK_INT > 9) {
            teamListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Rows open a joined team, or join one the way the share-success branch below does (the
        // WeChat share that gated joining is not available).
        teamAdapter = new ChatRoomAdapter(mContext, new ChatRoomAdapter.SetTeamActionListener() {
            @Override
            public void onClick(ChatRoomTeam team, String action) {
                if ("ACTION_ENTER".equals(action)) {
                    SessionHelper.startTeamSession(getActivity(), team.getTeamId());
                } else if ("ACTION_JOIN".equals(action)) {
                    // Must be set before the synthetic event below, because the success branch
                    // returns without joining when this id is empty.
                    pendingTeamId = team.getTeamId();
                    onEventMainThread(new TextHolderS.NameLabelPair("success", "WX_SHARE_FROM_OFFICIAL_TEAM"));
                }
            }
        });
        teamListView.setAdapter(teamAdapter);
        teamListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadTeamPage();
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are dropped before pageIndex returns to 1; otherwise page 1 would be
                // appended after the stale list.
                if (teamAdapter != null && !teamAdapter.isEmpty()) {
                    teamAdapter.removeAllItems();
                }
                pageIndex = 1;
                // Clearing first drops teams the user has left; the query below refills the same
                // set when its callback arrives.
                joinedTeamIds.clear();
                loadJoinedTeams();
                loadTeamPage();
                // The spinner stops at once; both requests are still in flight, and their results
                // land later.
                refreshLayout.setRefreshing(false);
            }
        });

        searchInput.setOnTextCleanListener(new EditTextWithDel.OnTextCleanListener() {
            @Override
            public void onTextCleared() {
                searchKeyword = "";
                searchInput.setText(searchKeyword);
                if(popupSearchInput!=null) {
                    popupSearchInput.setText("");
                }
                hideKeyboard2();
                // resetAndReload issues no request itself; it empties the rows and marks more
                // items available, so the next page comes through the list view's paging callback.
                resetAndReload();
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPopup();
                showKeyboard();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
    }

    /**
     * Acts only when getSecond() equals "WX_SHARE_FROM_OFFICIAL_TEAM". A first value of "success"
     * joins pendingTeamId, "failed" shows a toast, and "cancel" or any other value does nothing.
     */
    public void onEventMainThread(TextHolderS.NameLabelPair nameLabelPair) {
        if (nameLabelPair == null) {
            return;
        }
        if (nameLabelPair.getSecond().equals("WX_SHARE_FROM_OFFICIAL_TEAM")) {
            switch (nameLabelPair.getFirst()) {
                case "success":
                    if (!TextUtils.isEmpty(pendingTeamId)) {
                        // Applies to join with a null postscript; the outcome arrives in the
                        // callback below.
                        NIMClient.getService(TeamService.class).
                                applyJoinTeam(pendingTeamId, null)
                                .setCallback(new RequestCallback<Team>() {
                                    @Override
                                    public void onSuccess(Team team) {
                                        // A null team or id counts as failure, and so does a
                                        // missing adapter set, which stays null until
                                        // loadJoinedTeams has succeeded once.
                                        if (team == null || team.getId() == null || teamAdapter.getMyTeamSet() == null) {
                                            Toast.makeText(mContext, "加入群失败,请稍后重试", Toast.LENGTH_SHORT).show();
                                        } else {
                                            SessionHelper.startTeamSession(getActivity(), team.getId());
                                            // 发送加入群提示
                                            NmpAdvancedTeamJoinActivity.sendRandomWords(team.getId());
                                            //添加最新的加入的群
                                            teamAdapter.getMyTeamSet().add(team.getId());
                                            // Adding the id to the adapter's set and then
                                            // notifying redraws that row as joined without
                                            // reloading the page.
                                            teamAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        Toast.makeText(mContext, "加入群失败：code=" + code, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        Toast.makeText(mContext, "加入群失败：" + exception, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                    break;
                case "cancel":
                    break;
                case "failed":
                    Toast.makeText(mContext, "分享失败!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Uses the window token of searchInput, so it also hides the keyboard while the search popup
     * is open over the same window.
     */
    private void hideKeyboard2() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) (mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Only adds ids and never removes any; callers that want a fresh set clear joinedTeamIds
     * first, as onRefresh does. Failures are only logged, so the adapter keeps whatever set it
     * had.
     */
    private void loadJoinedTeams() {
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                for (Team team : teams) {
                    joinedTeamIds.add(team.getId());
                }
                // Hands the adapter the shared instance on every success, so rows re-read
                // membership from it.
                teamAdapter.setMyTeamSet(joinedTeamIds);
            }

            @Override
            public void onFailed(int code) {
                Log.e(TAG, "fetch my joined teams failed, code= " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.e(TAG, "fetch my joined teams onException ");
            }
        });
    }

    /**
     * Hides the empty message before each request so a previous "no results" is not left showing.
     * The request carries the current keyword, pageIndex and account, and its result goes to the
     * shared pageCallback.
     */
    private void loadTeamPage() {
        if (emptyView.getVisibility() == View.VISIBLE) emptyView.setVisibility(View.GONE);
        ChatRoomApi api = RetrofitClient.getInstance().create2(ChatRoomApi.class);
        api.getChatRoomTeamList(searchKeyword, pageIndex, chatConfigManager.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(pageCallback);
    }

    /**
     * One observer instance serves every page request, so it relies on pageIndex still holding the
     * number of the page that was requested when the response arrives.
     */
    private ErrorHandlingObserver<ChatRoomTeamPage> pageCallback = new ErrorHandlingObserver<ChatRoomTeamPage>() {
        @Override
        public void onSuccess(ChatRoomTeamPage page) {
            final List<ChatRoomTeam> newList = page.getRoomTeamList();
            final String next = page.next;
            // A null or blank next marks the last page and stops paging; for example, next ""
            // gives onFinishLoading(false, rows), while any non-blank value keeps paging on.
            if (next == null || "".equals(next.trim())) {
                teamListView.onFinishLoading(false, newList);
            } else {
                teamListView.onFinishLoading(true, newList);
            }
            // The empty message shows only for a first page with zero rows; an empty later page
            // just ends paging.
            if (pageIndex == 1 && newList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // Advanced after each success. Example: page 1 arrives, pageIndex becomes 2, and the
            // next onLoadMoreItems requests page 2.
            pageIndex++;
        }

        @Override
        public void handleError(StatusResult errRsp) {
            // pageIndex is not advanced on error, so the next load asks for the same page again.
            showRestError(errRsp);
        }
    };

    /**
     * Resets paging state for a new keyword. Any exception from clearing the adapter is printed
     * and ignored, so the has-more flag is still set.
     */
    private void resetAndReload() {
        pageIndex = 1;
        try {
            teamAdapter.removeAllItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-arms paging so the list view can ask for page 1 again after a previous last page
        // switched paging off.
        teamListView.setHasMoreItems(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_officialteam_layout;
    }

    /**
     * The first page loads in onActivityCreated when getFirstInApp() is 0, else on the first visible
     * pass with it 1; dataLoaded then stops later passes.
     */
    @Override
    protected void onVisible() {
        // Loads only when the view exists, the page is visible, nothing has loaded yet and
        // getFirstInApp() is 1; with the value 0 the load has already happened in
        // onActivityCreated.
        if (viewReady && visibleToUser && !dataLoaded) {
            if(accountManager.getFirstInApp()==1){
                pageIndex = 1;
                dataLoaded = true;
                loadJoinedTeams();
                loadTeamPage();
            }
        }
    }

    @Override
    protected void onInvisible() {

    }

    PopupWindow searchPopup;
    EditTextWithDel popupSearchInput;
    private RelativeLayout parentLayout ;
    /**
     * Builds the popup once and then reuses it; later calls only show it again, keeping the
     * listeners and the text field created here.
     */
    public void showSearchPopup() {
        if (searchPopup == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.chat_room_search, null);

            RelativeLayout outLayout = (RelativeLayout) contentView.findViewById(R.id.out_layout);
            final TextView searchButton = (TextView) contentView.findViewById(R.id.btn_search);
            popupSearchInput = (EditTextWithDel) contentView.findViewById(R.id.popup_search_input);
            popupSearchInput.setFocusable(true);
            popupSearchInput.setHint("输入群名称搜索");
            popupSearchInput.setFocusableInTouchMode(true);
            popupSearchInput.requestFocus();
            popupSearchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The button reads as cancel while the trimmed input is empty and as search
                    // otherwise; both handlers below branch on that label.
                    searchButton.setText(TextUtils.isEmpty(popupSearchInput.getText().toString().trim()) ? "取消" :
                            "搜索");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            popupSearchInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The Enter key in cancel mode does nothing and leaves the popup open. In
                    // search mode, input made only of spaces dismisses the popup without a search.
                    // Returning false lets the field handle the key as well.
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!searchButton.getText().equals("取消")) {
                            String str = popupSearchInput.getText().toString().replaceAll(" ", "");
                            if(str.length()>0){
                                // Trimmed text becomes the keyword. Example: "  ab c " is stored
                                // as "ab c" and copied to the visible search field.
                                searchKeyword = popupSearchInput.getText().toString().trim();
                                searchInput.setText(searchKeyword);
                                popupSearchInput.setText("");
                                hideKeyboard2();
                                resetAndReload();
                            }
                            searchPopup.dismiss();
                        }
                    }
                    return false;
                }
            });

            outLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchPopup.dismiss();
                }
            });

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In search mode, text made only of spaces just dismisses the popup; cancel
                    // mode clears the keyword and reloads the unfiltered list.
                    if (!searchButton.getText().equals("取消")) {
                        String str = popupSearchInput.getText().toString().replaceAll(" ", "");
                        if(str.length()>0){
                            searchKeyword = popupSearchInput.getText().toString().trim();
                            searchInput.setText(searchKeyword);
                            popupSearchInput.setText("");
                            hideKeyboard2();
                            resetAndReload();
                        }
                    } else {
                        searchKeyword = "";
                        searchInput.setText(searchKeyword);
                        popupSearchInput.setText("");
                        hideKeyboard2();
                        resetAndReload();
                    }
                    searchPopup.dismiss();
                }
            });
            // Full-screen popup that takes focus, so its field receives the keyboard and key
            // events.
            searchPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            searchPopup.setBackgroundDrawable(new BitmapDrawable());
            searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Every dismissal, whether from the button, an outside tap or a search, hides
                    // the keyboard opened for the popup's field.
                    app.util.AppUtils2.hideSoftKeyboard(getActivity(), popupSearchInput);
                }
            });
        }
        // Anchored to parentLayout at 0,0 with no gravity, covering the fragment's content.
        searchPopup.showAtLocation(parentLayout, Gravity.NO_GRAVITY,0,0);
    }
}
