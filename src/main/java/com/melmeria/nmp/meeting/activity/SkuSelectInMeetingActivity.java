/*
 * Lets a user pick one of their own products and apply to add it to the meeting whose uuid comes
 * from the launching intent. The fetch marks each product already in that meeting with its meeting
 * state, orders the list and hands it to the adapter. A row tap toggles the selection, which is
 * shared with the adapter through selectedPosition, and sets the commit button from the product's
 * suitability and state. Commit sends the meeting uuid and the selected product uuid, and closes
 * the screen on a 200 status.
 */
package com.melmeria.nmp.meeting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ExplainShowDialog;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.meeting.adapter.SkuSelectInMeetingAdapter;
import com.melmeria.nmp.meeting.api.MeetingApi;
import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.meeting.model.MeetingMineSku;
import com.melmeria.nmp.meeting.model.MeetingSelectSku;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.activity.SelectSkuTypeActivity;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuSelectInMeetingActivity extends ToolBarActivity {

    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.btn_commit)
    BootstrapButton btnCommit;
    private SkuSelectInMeetingAdapter listAdapter;
    private AuthPrefs accountInfo;
    /**
     * Row index of the current selection, or -1 when nothing is picked; it is kept in step with
     * the adapter's copy through setSelectedPosition.
     */
    private int selectedPosition = -1;
    private String expoUuid;
    /**
     * Set only when a suitable product that is not yet in the meeting is tapped, and sent as the
     * sku parameter on commit.
     */
    private String selectedSkuUuid;
    /**
     * Reused for each commit; the same two keys are put every time, so earlier values are replaced
     * rather than added to.
     */
    HashMap<String, String> commitParams = new HashMap<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sku_select_in_meeting;
    }

    private ExplainShowDialog explainDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before anything touches lv or btnCommit, including the brand call
        // below, initData and setupListeners.
        ButterKnife.bind(this);
        accountInfo = new AuthPrefs(mContext);
        btnCommit.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(mContext));
        // Meeting uuid, as put in the intent by start(); it is sent with both the fetch and the
        // apply request.
        expoUuid = getIntent().getStringExtra("uuid");
        // The dialog is built once here with its image and is only shown later from the options
        // menu.
        explainDialog = new ExplainShowDialog(mContext, "Meeting");
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meeting_explain);
        explainDialog.setBitmap(tempBitmap);

        initData();
        setupListeners();
    }

    /**
     * May run more than once, on create and on every MeetingSkuAdded event (a product added from
     * here). The adapter is created once and reused, and each fetch replaces its items.
     */
    private void initData() {
        if (listAdapter == null) {
            listAdapter = new SkuSelectInMeetingAdapter(mContext);
        }
        lv.setAdapter(listAdapter);
        RetrofitClient.getInstance().create(MeetingApi.class).fetchMineSkus(accountInfo.getAuthHeader(), expoUuid, accountInfo.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MeetingMineSku>() {
                    @Override
                    public void onSuccess(MeetingMineSku meetingMineSku) {
                        List<Meeting> expoSkus = meetingMineSku.getExpoSkus();
                        List<MeetingSelectSku> skus = meetingMineSku.getSkus();
                        List<MeetingSelectSku> orderedSkus = new ArrayList<>();
                        // Each product is checked against every meeting entry by uuid; a match
                        // marks it as in the meeting and copies the meeting's state, and break
                        // stops at the first match.
                        for (MeetingSelectSku meetingSelectSku : skus) {
                            for (Meeting meeting : expoSkus) {
                                if (meetingSelectSku.getUuid().equals(meeting.getUuid())) {
                                    meetingSelectSku.setInMeeting(true);
                                    meetingSelectSku.setState(meeting.getState());
                                    break;
                                }
                            }
                            // Suitable products with no state go to the front and everything else
                            // goes to the back in its original order. Front inserts reverse their
                            // own order: A (suitable, no state), B (state "1"), C (suitable, no
                            // state) end up as C, A, B.
                            if (meetingSelectSku.isSuitable() && meetingSelectSku.getState() == null) {
                                orderedSkus.add(0, meetingSelectSku);
                            } else {
                                orderedSkus.add(meetingSelectSku);
                            }
                        }
                        listAdapter.setItems(orderedSkus);
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    @OnClick(R.id.btn_add)
    public void addSku() {
        SelectSkuTypeActivity.activityStart(mContext, "meeting_sku_add");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_marker_list, menu);
        MenuItem explainItem = menu.findItem(R.id.action_marker_explain);
        explainItem.setTitle("说明");
        return true;
    }

    public void onEventMainThread(FilterState.MeetingSkuAdded event) {
        if(event!=null){
            initData();
        }
    }

    /**
     * Every item returns true, so the menu event counts as handled even for ids not listed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_marker_explain:
                explainDialog.show();
                break;
        }
        return true;
    }

    public static void start(Context contenxt, String uuid) {
        Intent starter = new Intent(contenxt, SkuSelectInMeetingActivity.class);
        starter.putExtra("uuid", uuid);
        contenxt.startActivity(starter);
    }

    private void setupListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Visibility is decided against the old selectedPosition, before it is updated, so
                // tapping the selected row again hides the button and clears the selection.
                // Example: with row 2 selected, tapping 2 gives GONE and -1, and tapping 4 gives
                // VISIBLE and 4.
                btnCommit.setVisibility(selectedPosition != position ? View.VISIBLE : View.GONE);
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                listAdapter.setSelectedPosition(selectedPosition);
                MeetingSelectSku selectSku = listAdapter.getItem(position);
                if (selectSku.isSuitable()) {
                    if (selectSku.isInMeeting()) {
                        // For products already in the meeting, the state picks the text using the
                        // codes noted in the adapter: "1" admitted, "0" pending, anything else
                        // rejected. The button is disabled in all three cases.
                        if (selectSku.getState().equals("1")) {
                            btnCommit.setText("该产品已入驻");
                        } else if (selectSku.getState().equals("0")) {
                            btnCommit.setText("该产品正在申请中");
                        } else {
                            btnCommit.setText(" 该产品信息审核不通过");
                        }
                        btnCommit.setEnabled(false);
                    } else {
                        btnCommit.setText("提交申请");
                        btnCommit.setEnabled(true);
                        // Only this branch enables the button and records the uuid that commit
                        // will send.
                        selectedSkuUuid = selectSku.getUuid();
                    }

                } else {
                    btnCommit.setText("该产品不符合会场要求");
                    btnCommit.setEnabled(false);
                }

            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitParams.put("expo", expoUuid);
                commitParams.put("sku", selectedSkuUuid);
                RetrofitClient.getInstance().create(MeetingApi.class).applySku(accountInfo.getAuthHeader(), commitParams, accountInfo.getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(SkuSelectInMeetingActivity.this))
                        .subscribe(new ErrorHandlingObserver<Meeting>() {
                            @Override
                            public void onSuccess(Meeting meeting) {
                                // Only a 200 status in the returned body resets the selection,
                                // shows the success toast and closes the screen; any other status
                                // leaves the screen as it is.
                                if (meeting.getStatus() == 200) {
                                    selectedPosition = -1;
                                    listAdapter.setSelectedPosition(selectedPosition);
                                    btnCommit.setVisibility(View.GONE);
                                    ToastUtils.showImageToast(mContext, "提交成功", R.drawable.sku_save_ok, 3 * 1000);
                                    finish();
                                }
                            }

                            @Override
                            public void handleError(StatusResult statusResult) {
                                showRestError(statusResult);
                            }
                        });
            }
        });
    }
}
