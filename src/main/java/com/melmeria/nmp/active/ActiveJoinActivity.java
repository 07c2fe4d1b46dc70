/*
 * Runs the join flow for one activity. onCreate reads the active id from the intent, attaches
 * ActiveJoinFragment and asks ActiveService for the join form; its fields, cost items and actors
 * arrive in loadHandler. Public getters expose that data, getCountListener hands out the listener
 * that keeps totalCost and selectedIds, and join posts the form. A successful join posts an enroll
 * event on EventBus. It then returns to the detail page when the total is zero, and otherwise
 * opens payment.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.ActiveActionEvent;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;
import com.dalvolia.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class ActiveJoinActivity extends ToolBarActivity {

    /**
     * Set by join and cleared in both outcomes of joinHandler, so only one join request is pending
     * at a time.
     */
    private boolean requesting = false;
    private int activeId;
    /**
     * Running sum of the selected cost values, never below zero; after a successful join it
     * chooses between payment and the detail page.
     */
    private int totalCost = 0;
    /**
     * Ids of the currently selected costs, sent with the join request.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private ArrayList<String> actors = new ArrayList<>();
    private ArrayList<JoinField> results;
    private List<CostItem> costs;
    private CostSelectListener countListener;
    private ActorChangeListener dataListener;
    /**
     * Stores the loaded form data and then notifies dataListener, which must already have been set
     * through setDataListener.
     */
    private Handler loadHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            JoinDetailResult result = (JoinDetailResult) msg.obj;
            results = result.getResult();
            costs = result.getCost();
            actors = result.getActors();
            dataListener.onDataLoaded(true);
        }

        @Override
        public void onFailure(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });
    private Handler joinHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            requesting = false;
            ResultBean rb = (ResultBean) msg.obj;
            if ("SUCCESS".equals(rb.getState())) {
                // Posts the enroll event with the active id, then ends the request before
                // navigating.
                de.greenrobot.event.EventBus.getDefault().post(new ActiveActionEvent.ActiveEnrollEvent(activeId));
                finishRequest();
                // For example, selections worth 30 and 20 give 50 and open payment, while a total
                // of 0 goes to the detail page through launchClearTop.
                if (totalCost <= 0) {
                    ActiveDetailActivity.launchClearTop(context, activeId);
                } else {
                    ActiveJoinPayActivity.start(context, activeId, 3);
                }
            } else {
                // A state other than SUCCESS shows the server's detail message; requesting is
                // already cleared, so join can be called again.
                MessageUtil.show(activity, rb.getDetail(), 3);
            }
        }

        @Override
        public void onFailure(Message msg) {
            requesting = false;
            handleError((ErrorBean) msg.obj);
        }
    });

    public static void start(Context context, int activeId) {
        Intent i = new Intent(context, ActiveJoinActivity.class);
        i.putExtra("com.melmeria.nmp.active.ACTIVE_ID", activeId);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_active;
    }

    public void setDataListener(ActorChangeListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // -1 marks a missing extra and is passed on to the service unchanged.
        this.activeId = getIntent().getIntExtra("com.melmeria.nmp.active.ACTIVE_ID", -1);
        setupFragment();
        loadDetail();
    }

    private void loadDetail() {
        ActiveService.startActiveField(this, this.activeId, new Messenger(loadHandler));
    }

    private void setupFragment() {
        initCountListener();

        // Reuses the fragment already held under ll_fragment, otherwise creates a new one.
        ActiveJoinFragment frg = (ActiveJoinFragment) getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        if (frg == null) {
            frg = ActiveJoinFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ll_fragment, frg).commit();
        }
    }

    private void initCountListener() {
        // 说明点击了 actors and costs
        countListener = new CostSelectListener() {
            @Override
            public void onCountChanged(int value, int costId, int state) {
                // The value is added as it is, so negative values lower the total. For example, a
                // total of 10 plus -30 is clamped to 0, not -20.
                totalCost += value;
                if (totalCost < 0) {
                    totalCost = 0;
                }
                // State 0 removes costId from the selection and state 1 adds it; any other state
                // changes only the total.
                if (state == 0) {
                    // 取消当前状态
                    for (int i = 0; i < selectedIds.size(); i++) {
                        int selectedId = selectedIds.get(i).intValue();
                        if (selectedId == costId) {
                            selectedIds.remove(i);
                        }
                    }
                }
                if (state == 1) {
                    // 添加当前状态
                    selectedIds.add(costId);
                }
            }
        };
    }

    /**
     * Does nothing while a request is pending; selectedIds and results are sent as they are at the
     * time of the call.
     */
    public void join() {
        if (!requesting) {
            requesting = true;
            ActiveService.startPostJoin(this, activeId, selectedIds, results, new Messenger(joinHandler));
        }
    }

    public ArrayList<String> getActors() {
        return actors;
    }

    public List<JoinField> getResults() {
        return results;
    }

    public List<CostItem> getCosts() {
        return costs;
    }

    public CostSelectListener getCountListener() {
        return countListener;
    }

    /**
     * Clears the total and the cost selection only; the loaded form data is kept.
     */
    public void reset() {
        totalCost = 0;
        selectedIds.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                hideKeyboardAndFinish();
                break;
        }

        return true;
    }

    /**
     * Hides the soft keyboard for this window first, then finishes; the null check covers a
     * missing input service.
     */
    public void hideKeyboardAndFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        finish();
    }

    /**
     * The first argument is added to totalCost, and state 0 or 1 removes or adds costId in the
     * selection.
     */
    public interface CostSelectListener {
        void onCountChanged(int action, int costId, int state);
    }

    /**
     * Called with true once the join form data has been stored.
     */
    public interface ActorChangeListener {
        void onDataLoaded(boolean loaded);
    }
}
