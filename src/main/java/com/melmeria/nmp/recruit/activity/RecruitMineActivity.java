/*
 * Shows the signed-in user's own job postings in a paging list and lets the user open, edit or
 * delete each one. The list's load-more callback drives loadRecruits, which fetches the current
 * page, hands the result to the list and advances the page counter. onRestart resets that counter
 * and empties the adapter, so the list starts over. A long press records the row position and
 * opens a full-screen dialog. Its delete action calls the API and removes the row, and its edit
 * action opens RecruitNewActivity with the posting attached, as does the create menu item without
 * one.
 */
package com.melmeria.nmp.recruit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.recruit.model.RecruitResponse;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.adapter.RecruitListAdapter;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.List;

/**
 * 我发布的招聘信息
 */

public class RecruitMineActivity extends ToolBarActivity {

    @Bind(R.id.tv_no_result)
    LinearLayout tvNoResult;
    @Bind(R.id.alert)
    TextView alert;
    @Bind(R.id.tip)
    TextView tip;
    @Bind(R.id.tip_short)
    TextView shortTip;

    @OnClick(R.id.tip_short)
    public void closeTip() {
        // loadRecruits makes the short tip visible again after each successful load, unless the
        // first page comes back empty.
        shortTip.setVisibility(View.GONE);
    }

    @Bind(R.id.lv)
    PagingListView lv;
    RecruitListAdapter adapter;

    /**
     * Next page number to request, starting at 1. loadRecruits increments it after every
     * successful response, and onRestart sets it back to 1.
     */
    private Integer page = 1;
    /**
     * Raw list position of the last long-pressed row, header views included. The delete callback
     * subtracts the header count before removing the row from the adapter.
     */
    private Integer selectedPosition;
    /**
     * Set to this in onCreate after the login check, and used by the listeners and the dialog
     * below.
     */
    private Context context;

    @Override
    protected int getLayoutResource() {
        return R.layout.recruit_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If login is required and missing, this returns before views are bound or the adapter is
        // created, so adapter stays null. onRestart checks for that case.
        if (!requiredLogin()) return;

        context = this;

        ButterKnife.bind(this);
        adapter = new RecruitListAdapter(RecruitMineActivity.this);

        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadRecruits();
            }
        });
        lv.setOnItemClickListener(itemClickListener);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectedPosition = position;
                final JobPosting posting = (JobPosting) lv.getItemAtPosition(position);
                showItemDialog(posting);
                // Returning true consumes the long press, so the item click listener does not also
                // open the detail page.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_org_mine, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes only on the first back press (repeat count 0). Every key returns false, and
        // super.onKeyDown is never called.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.finish();
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()){
            case R.id.action_create:
                // Opens the editor with no posting extra, unlike the dialog's edit action, which
                // passes the posting under the recruit.temp key.
                Intent intent = new Intent(context, RecruitNewActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null) {
            // Returning to this screen, for example after creating or editing a posting, restarts
            // paging from page 1 with an empty adapter, so the postings are fetched again.
            page = 1;
            adapter.removeAllItems();
            lv.setHasMoreItems(true);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        String title = "招聘详情"; // page title

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JobPosting posting = (JobPosting) lv.getItemAtPosition(position);
            UserProfile profile = new UserProfile();
            // Replaces the posting's user with a profile that holds only the signed-in user's nick
            // before passing the posting on. The detail address carries the posting id in its path
            // and the account as the mobile query parameter.
            profile.setNick(new AuthPrefs(context).getAuthUser().getNick());
            posting.setUser(profile);
            WebRecruitActivity.launch(context,
                    "from_recruit_mine",
                    "https://www.recruit-portal.example/hiring/m/detail/" + posting.getId() +
                            "?mobile=" + AuthPrefs.create(context).getAccount(),
                    title, 1, posting);
        }
    };

    private void showItemDialog(final JobPosting item) {
        final Dialog dialog = new Dialog(context);
        // Looks up the platform title divider by name. If this dialog has none, view is null, and
        // the exception from setBackgroundColor is caught and printed.
        View view = dialog.findViewById(dialog.getContext()
                .getResources()
                .getIdentifier("android:id/titleDivider", null, null));
        try {
            view.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.recruit_browse_user_dialog);

        Window window = dialog.getWindow();
        View decor = window.getDecorView();
        // Zero decor padding together with MATCH_PARENT width and height makes the overlay
        // background cover the whole screen.
        decor.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wl = window.getAttributes();
        // let the dialog fill the screen
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        window.setBackgroundDrawableResource(R.color.dialog_overlay_bg);
        window.setAttributes(wl);
        dialog.show();
        dialog.setCancelable(true);

        // Reuses a shared dialog layout: the browse_user text becomes the delete action and the
        // org_organizer text becomes the edit action, with the divider line shown between them.
        final TextView delete = (TextView) dialog.findViewById(R.id.browse_user);
        final View lineView = dialog.findViewById(R.id.line_view);
        final TextView edit = (TextView) dialog.findViewById(R.id.org_organizer);
        lineView.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        delete.setText("删除");
        edit.setText("编辑");
        LinearLayout contactServiceDialogLayout = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
        // Tapping the dialog_layout area outside the two actions closes the dialog.
        contactServiceDialogLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Copies selectedPosition when delete is tapped, so a later long press that
                // changes the field does not change which row this response removes.
                final int position = selectedPosition;
                AuthPrefs authPrefs = new AuthPrefs(RecruitMineActivity.this);
                RetrofitClient.getInstance().create2(RecruitApi.class).deleteRecruit(authPrefs.getAuthHeader(), item.getId(), authPrefs.getAccount()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(new LifecycleTransformers().bindUntilDestroy(RecruitMineActivity.this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // Converts the list position to an adapter index by subtracting the header
                        // views. For example, with one header, list position 3 removes adapter
                        // item 2.
                        adapter.removeItemAtPosition(position - lv.getHeaderViewsCount());
                        de.greenrobot.event.EventBus.getDefault().post(new FilterState.MarkerE());
                        // Deleting the last row shows the same empty state that loadRecruits shows
                        // for an empty first page.
                        if (adapter.getCount() == 0) {
                            alert.setText("您还没有发布招聘信息！");
                            tip.setText("点击右上角小图标去发布招聘信息吧！");
                            tvNoResult.setVisibility(View.VISIBLE);
                            shortTip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
                // Dismisses right after subscribing, without waiting for the result; a failure is
                // reported through showRestError.
                dialog.dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("com.melmeria.nmp.recruit.temp", item);
                intent.setClass(context, RecruitNewActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    private void loadRecruits() {
        // Hides any empty state before each request; an empty first page shows it again.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }

        AuthPrefs authPrefs = new AuthPrefs(context);
        RetrofitClient.getInstance().create2(RecruitApi.class).listMyRecruits(authPrefs.getAuthHeader(), page, authPrefs.getAccount()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<RecruitResponse>() {
            @Override
            public void onSuccess(RecruitResponse resp) {
                List<JobPosting> postings = resp.recruitList;
                String next = resp.next;

                // A non-blank next value tells the list that more pages exist; a null or
                // whitespace-only value ends paging.
                if (next != null && !"".equals(next.trim()))
                    lv.onFinishLoading(true, postings);
                else lv.onFinishLoading(false, postings);

                shortTip.setVisibility(View.VISIBLE);
                // The empty state appears only when page 1 returns no postings. An empty later
                // page just ends paging and keeps the rows already shown. For example, a first
                // call with 0 postings shows the message, and page then becomes 2.
                if(page == 1 && postings.size() == 0) {
                    alert.setText("您还没有发布招聘信息！");
                    tip.setText("点击右上角小图标去发布招聘信息吧！");
                    tvNoResult.setVisibility(View.VISIBLE);
                    shortTip.setVisibility(View.GONE);
                }

                // Advances only on success, so a failed request leaves page unchanged and the same
                // page is requested next time.
                page++;
            }
            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }
}
