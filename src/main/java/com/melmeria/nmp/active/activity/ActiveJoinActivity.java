/*
 * Runs the enrollment form for one activity id: onCreate reads the id, builds the ticket listener
 * and installs ActiveJoinFragment, then requests the enrollment columns. When the response
 * arrives, the field list, the cost options and the actor names are stored and the fragment is
 * told through loadListener; the fragment reads them back through the getters. The fragment
 * reports ticket changes through TicketListener, which keeps a running payCount and a list of
 * selected ticket ids. submitJoin sends those ids together with the field list, then opens either
 * the detail screen or the pay screen depending on payCount. onSuccess calls loadListener without
 * a null check, so setLoadListener must have been called before the column response arrives.
 */
package com.melmeria.nmp.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.fragment.ActiveJoinFragment;
import com.melmeria.nmp.active.model.ActiveActor;
import com.melmeria.nmp.active.model.ActiveField;
import com.melmeria.nmp.active.model.ActiveTicketResponse;
import com.melmeria.nmp.active.model.EnrollDetail;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.event.ActiveLabel;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.SnackbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动报名
 */

public class ActiveJoinActivity extends ToolBarActivity {

    /**
     * Read from the intent extra in onCreate, or -1 when the extra is missing.
     */
    private int activeId;
    /**
     * Both lists stay null until the column response arrives, so callers of the getters must wait
     * for onLoaded.
     */
    private ArrayList<ActiveField> infoList;
    private List<ActiveActor> costs;
    private TicketListener ticketListener;
    private LoadListener loadListener;
    private AuthPrefs session;
    /**
     * Blocks a second enroll request while one is in flight; both callbacks clear it.
     */
    private boolean submitting = false;
    /**
     * The running sum of every delta from the ticket listener, never below zero; a positive value
     * sends submitJoin to the pay screen.
     */
    private int payCount = 0;
    /**
     * Selected ticket ids sent as "tickets"; each opt 1 call appends, so one id can appear more
     * than once.
     */
    private ArrayList<Integer> selectedTickets = new ArrayList<>();
    /**
     * Starts as an empty list and is replaced by the list from the response.
     */
    private ArrayList<String> actorNames = new ArrayList<>();


    public static void start(Context context,int activeId){
        Intent i = new Intent(context,ActiveJoinActivity.class);
        i.putExtra("com.melmeria.nmp.active.ACTIVE_ID",activeId);
        context.startActivity(i);
    }

    public ArrayList<String> getActorNames() {
        return actorNames;
    }

    /**
     * The request carries the auth header, the activity id and the account, and is bound until
     * destroy, so no callback runs on a destroyed activity.
     */
    private void initData(){
        RetrofitClient.getInstance()
                .create(ActivityApi.class)
                .getEnrollColumns(session.getAuthHeader()
                ,activeId
                ,session.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<ActiveTicketResponse>() {
                    @Override
                    public void onSuccess(ActiveTicketResponse o) {
                        ActiveTicketResponse result = o;
                        infoList = result.getResult();
                        costs = result.getCost();
                        actorNames = result.getActors();
                        // Tells the fragment that getInfoList, getCosts and getActorNames now
                        // return data.
                        loadListener.onLoaded(true);
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        showRestError(e);
                    }
                });
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.ui_active_join;
    }

    public interface LoadListener{
        public void onLoaded(boolean success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        session = new AuthPrefs(mContext);
        activeId = getIntent().getIntExtra("com.melmeria.nmp.active.ACTIVE_ID",-1);

        // The ticket listener is built inside initFragment, so it exists before the fragment can
        // ask for it and before any data loads.
        initFragment();
        initData();
    }

    public void back(){
        // Hides the soft keyboard before closing so it does not stay open over the previous
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
        finish();
    }

    public interface TicketListener {
        /**
         * @param delta 票变化的数量
         * @param ticketId 票id值
         * @param opt 操作 0:从队列中删除 1:添加到队列
         */
        void onTicketChanged(int delta,int ticketId,int opt);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        // Returns true for every menu item, so no item falls through to default handling.
        return true;
    }

    private void initTicketListener() {
        ticketListener = new TicketListener() {
            @Override
            public void onTicketChanged(int delta,int ticketId,int opt) {
                payCount += delta;
                // Example: deltas of +2 and then -3 give -1, which is clamped to 0.
                if (payCount < 0) payCount = 0;

                //移除队列
                if (opt == 0){
                    // Scans by index; remove(int) deletes the entry at i, and the Integer is
                    // unboxed for the comparison with ticketId.
                    for (int i = 0; i < selectedTickets.size() ; i++) {
                        if (selectedTickets.get(i) == ticketId){
                            selectedTickets.remove(i);
                        }
                    }
                }
                //添加到队列
                if (opt == 1){
                    selectedTickets.add(ticketId);
                }
            }
        };
    }

    private void initFragment() {
        initTicketListener();

        // Reuses a fragment already registered under that id and creates a new one only when none
        // is found.
        ActiveJoinFragment mFragment = (ActiveJoinFragment) getSupportFragmentManager().findFragmentById(2131297569);

        if (mFragment == null) {
            mFragment = ActiveJoinFragment.newInstance();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.qrcodeLayer, mFragment);
        ft.commit();
    }

    public List<ActiveActor> getCosts() {
        return costs;
    }


    public List<ActiveField> getInfoList(){
        return infoList;
    }

    public TicketListener getTicketListener() {
        return ticketListener;
    }


    /**
     * The "info" list is the same infoList object the fragment read through getInfoList, so its
     * contents are sent as they stand at submit time.
     */
    public void submitJoin(){
        if (submitting) return;

        submitting = true;

        HashMap<String,Object> params = new HashMap<>();
        params.put("tickets",selectedTickets);
        params.put("info",infoList);

        RetrofitClient.getInstance()
                .create(ActivityApi.class)
                .enrollActivity(session.getAuthHeader()
                ,activeId
                ,params
                ,session.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<EnrollDetail>() {
                    @Override
                    public void onSuccess(EnrollDetail o) {
                        submitting = false;
                        EnrollDetail mEnrollDetail = o;
                        // Only the state "SUCCESS" counts as enrolled; any other state shows the
                        // server's detail text in a snackbar.
                        if ("SUCCESS".equals(mEnrollDetail.getState())){
                            // Posts an IdHolder carrying the activity id to EventBus subscribers.
                            de.greenrobot.event.EventBus.getDefault().post(new ActiveLabel.IdHolder(activeId));
                            hideKeyboard(); //关闭键盘
                            // Example: payCount 0 opens the detail screen; payCount 2 opens the
                            // pay screen with source 3, and that screen shows its cancel button
                            // only for source 3.
                            if (payCount <= 0){
                                ActiveDetailActivity.start(mContext, activeId);
                            }else{
                                ActiveJoinPayActivity.start(mContext,activeId, 3);
                            }
                        }else{
                            SnackbarUtils.showSnackbar(toolbar,mEnrollDetail.getDetail(), 3);
                        }
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        submitting = false;
                        showRestError(e);
                    }
                });

    }

    /**
     * Clears only the ticket state; the loaded field and cost lists are kept.
     */
    public void reset(){
        payCount = 0;
        selectedTickets.clear();
    }
}
