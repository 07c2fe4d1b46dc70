/*
 * Screen for writing a tender posting and publishing it with a chosen area. After the login check,
 * onCreate asks the proxy service whether the user has proxy settings, and either shows a saved
 * area or loads the area list. Replies come back through Messenger handlers that run on this
 * activity. showArea keeps the area in use in areaId and saves it through areaStore, and the area
 * picker can replace it. Publishing sends the text and areaId to TenderService, and a successful
 * reply closes the screen and posts refresh events.
 */
package com.melmeria.nmp.tender;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.area.AreaIntentService;
import com.melmeria.nmp.area.MomentsAreaActivity;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.Dialogs;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.data.AreaGuideState;
import com.melmeria.nmp.event.EventMessages;
import com.melmeria.nmp.proxy.ProxyIntentService;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *发布招投标信息
 */

public class TenderPubActivity extends ToolBarActivity {
    /**
     * Id of the area last passed to showArea; it stays null until an area is shown and is sent
     * as-is with the publish request.
     */
    private Integer areaId;
    private AuthSession authStore;
    private AreaGuideState areaStore;


    @Bind(R.id.et_pub)
    EditText etPub;//招投标内容
    @Bind(R.id.tv_length)
    TextView tvLength;//输入文字长度
    @Bind(R.id.rl_area)
    RelativeLayout rlArea;
    @Bind(R.id.tv_pub_area)
    TextView tvPubArea;

    private String fromSource;

    /**
     * Handles the proxy check reply. When the user has no proxy settings, both dialog buttons
     * close this screen and the positive one also opens the proxy manager, so no posting is made
     * from here without proxy settings. A failed check is ignored.
     */
    private Handler proxyHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            AuthResponse resp = (AuthResponse) message.obj;
            if (!resp.isProxy()) {
                Dialogs.MessageDialog dialog = new Dialogs.MessageDialog(context);
                dialog.setMessage("只有设置过代理信息，才可发布招标求购信息");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        context.startActivity(new Intent(context, ProxyMangerActivity.class));
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        }

        @Override
        public void onFailure(Message message) {

        }
    });
    private Handler areaHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            List<Area> list = (List<Area>) message.obj;
            // An empty list leaves the area unset. Otherwise the user's own province wins when it
            // is in the list, and if not, findMatchingArea picks one from the recorded area or
            // falls back to the first entry.
            if (!CommonUtils.isEmpty(list)) {
                //从可选地区中匹配地区
                Area defaultArea = findProvinceArea(list) != null ? findProvinceArea(list) : findMatchingArea(list);
                showArea(defaultArea);
            }
        }

        @Override
        public void onFailure(Message message) {

        }
    });
    /**
     * A reply whose content is null or empty is treated as nothing published: the screen stays
     * open and no toast is shown.
     */
    private Handler publishHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            PublishRequest th = (PublishRequest) message.obj;
            if (th.getContent() == null || "".equals(th.getContent())) {
                return;
            }
            ToastHelper.showToast(context, "发布成功", R.drawable.toast_ok, 3000);
            finish();
            // The activity's intent stays readable after finish(), so the launch source can still
            // be read here. Only a launch tagged as coming from the mine list also posts
            // CloseEvent, while the refresh and success events are posted on every successful
            // publish.
            Intent intent = getIntent();
            fromSource=intent.getStringExtra("com.melmeria.nmp.tender.TENDER_PUB_FROM");
            if("com.melmeria.nmp.tender.FROM_MINE".equals(fromSource)){
                EventBus.getDefault().post(new EventMessages.CloseEvent());
            }
            EventBus.getDefault().post(new EventMessages.TenderRefreshEvent());
            EventBus.getDefault().post(new EventMessages.PublishSuccessEvent());
        }

        @Override
        public void onFailure(Message message) {
            handleErrors((ErrorBean) message.obj);
        }
    });

    /**
     * Launch helper; fromSource is stored in the intent and compared against the mine-list tag
     * when publishing succeeds.
     */
    public static void start(Context context, String fromSource) {
        Intent intent = new Intent(context, TenderPubActivity.class);
        intent.putExtra("com.melmeria.nmp.tender.TENDER_PUB_FROM", fromSource);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tender_pub;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupViews touches etPub and tvPubArea. Both stores must
        // exist first because showArea and the area handler read them.
        ButterKnife.bind(this);
        if (checkLogin()) {
            ProxyIntentService.checkProxy(context, new Messenger(proxyHandler));
            authStore = new AuthSession(context);
            areaStore=new AreaGuideState(context);
            setupViews();
        }
    }

    private void setupViews() {
        Area area=areaStore.getSavedArea();
        if(area!=null){//已选
            showArea(area);
        }else{
            // With no saved area the list loads asynchronously, and areaHandler picks a default
            // and saves it through showArea.
            AreaIntentService.loadAreas(context, new Messenger(areaHandler));
        }
        etPub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count over 200, so 15 characters give 15/200; the
                // watcher only updates the label and leaves the text unchanged.
                tvLength.setText(etPub.getText().length() + "/200");
            }
        });
    }

    /**
     * The only place the area in use changes: it saves the area so later visits skip the area
     * load, updates the label and sets areaId for publishing.
     */
    private void showArea(Area area) {
        areaStore.saveArea(area);
        tvPubArea.setText(area.getName());
        areaId=area.getId();
        Log.e("===zx115",""+area.getId());
    }

    /**
     * Returns null when the user is not logged in, or when the user's province is not found in the
     * list by its contains check.
     */
    private Area findProvinceArea(List<Area> list) {
        if (!authStore.isLoggedIn()) {
            return null;
        }
        Area province = authStore.getUser().getProvince();
        if (province != null && list.contains(province)) {//优先匹配省份
            Log.e("zx=====126",""+province.getId());
            return province;
        }
        return null;
    }

    /**
     * Matching compares the first two characters of the names. A recorded area named Abcd and a
     * candidate Abxy with id 7 give a new Area with id 7 and name Abcd, keeping the recorded name
     * and taking the candidate's id. No recorded area, a blank recorded name or no match gives the
     * first list entry.
     */
    private Area findMatchingArea(List<Area> list) {
        Area prevSelected = areaStore.getRecordedArea();
        Area selectedArea = null;
        if (prevSelected == null || TextUtils.isEmpty(prevSelected.getName())) {
            selectedArea = list.get(0);
        } else {
            for (Area candidate : list) {
                Integer areaId = candidate.getId();
                String areaName = candidate.getName();
                // 按名称前两个字匹配
                if (areaName.substring(0, 2).equals(prevSelected.getName().substring(0, 2))) {
                    selectedArea = new Area(areaId, prevSelected.getName());
                    break;
                }
            }
            if (selectedArea == null) {
                selectedArea = list.get(0);
            }
        }
        return selectedArea;
    }



    /**
     * 从选择地区返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0)    // 用户取消返回
            return;
        switch (requestCode) {
            case 1: {
                Area2 selectedArea = (Area2) data.getSerializableExtra("com.melmeria.nmp.area.EXTRA");
                // The picker returns the id as text in getAreas, and it is parsed to an int, so a
                // value of 12 becomes area id 12.
                Area area = new Area(Integer.parseInt(selectedArea.getAreas()), selectedArea.getName());
                showArea(area);
            }
            default: {
                break;
            }
        }
    }


    @OnClick({R.id.rl_area})
    public void selectArea() {
        Intent intent=new Intent();
        intent.setClass(context, MomentsAreaActivity.class);
        // Request code 1 is the one onActivityResult handles; other codes are ignored there.
        startActivityForResult(intent,1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_new: {
                // Blank input shows a notice and keeps the screen open. Otherwise the text and the
                // current areaId go to TenderService, and the outcome arrives in publishHandler.
                if (!CommonUtils.isEmptyText(etPub.getText().toString())) {
                    String content = etPub.getText().toString();
                    TenderService.publish(context, areaId, content, new Messenger(publishHandler));
                } else {
                    ToastHelper.showToast(context, "请输入招标内容", R.drawable.toast_notice, 3000);
                    return true;
                }

                break;
            }
            default: {
                break;
            }
        }
        return true;
    }
}
