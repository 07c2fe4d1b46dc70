/*
 * Lets a signed-in user write and publish a tender for a chosen area. onCreate stops if login is
 * required and missing; otherwise it checks the proxy status in the background, shows the
 * explanation dialog on the first visit, and fills the area from preferences or from a cached or
 * fetched area list. The submit menu item posts the text and areaId; a response echoing non-empty
 * content counts as success, closes the screen and posts events so tender lists refresh and, when
 * launched from the mine screen, that screen closes. Choosing an area goes through
 * MomentsAreaActivity with request code 1.
 */
package com.melmeria.nmp.tender.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.area.activity.MomentsAreaActivity;
import com.melmeria.nmp.bidding.api.BiddingApi;
import com.melmeria.nmp.bidding.model.BiddingPost;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ExplainShowDialog;
import com.melmeria.nmp.event.FinishTenderMineEvent;
import com.melmeria.nmp.event.PageEvents;
import com.melmeria.nmp.event.TenderListChangedEvent;
import com.melmeria.nmp.event.TenderPublishedEvent;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.proxy.ProxyApi;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class TenderPubActivity extends CachedToolBarActivity {

    @Bind(R.id.et_pub)
    EditText etPub;
    private AuthPrefs userInfo;
    private AppPrefs userPrefs;
    @Bind(R.id.tv_length)
    TextView tvLength;
    private Integer areaId;
    @Bind(R.id.rl_area)
    RelativeLayout rlArea;
    @Bind(R.id.tv_pub_area)
    TextView tvPubArea;
    @Bind(R.id.tv_show)
    TextView tvShow;
    private ExplainShowDialog explainDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tender_pub;
    }

    /**
     * Kept as a field and reused for every submit; success is judged by the returned post having
     * non-empty content, and a response without content does nothing.
     */
    private ErrorHandlingObserver<BiddingPost> submitCallback = new ErrorHandlingObserver<BiddingPost>() {
        @Override
        public void onSuccess(BiddingPost biddingPost) {
            if(biddingPost.getContent()!=null&&!"".equals(biddingPost.getContent())){
                ToastUtils.showCompoundIconToast(getApplicationContext(),"发布成功", R.drawable.ic_done_whites_48dp, 3000);
                finish();
                // getIntent still returns the launch intent after finish(), since finish only
                // schedules the close.
                Intent intent = getIntent();
                fromSource = intent.getStringExtra("com.melmeria.nmp.tender.TENDER_PUB_FROM");
                // Only a launch with the FROM_MINE source also closes TenderMineActivity; the
                // list-changed and published events are posted on every success.
                if ("com.melmeria.nmp.tender.FROM_MINE".equals(fromSource)) {
                    de.greenrobot.event.EventBus.getDefault().post(new FinishTenderMineEvent());
                }
                de.greenrobot.event.EventBus.getDefault().post(new TenderListChangedEvent());
                de.greenrobot.event.EventBus.getDefault().post(new TenderPublishedEvent());
            }
        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without a login the rest of setup is skipped, so userInfo and userPrefs stay null and no
        // request is made.
        if (!requiredLogin())
            return;
        userInfo = new AuthPrefs(mContext);
        userPrefs = new AppPrefs(mContext);
        // Runs asynchronously; the explanation dialog and area setup below do not wait for it.
        checkProxySettings();
        explainDialog = new ExplainShowDialog(mContext,"TENDER");
        // The first-visit flag is cleared right after showing, so the explanation appears once.
        if (userPrefs.isFirstInTenderPub()) {
            explainDialog.show();
            userPrefs.clearFirstInTenderPub();
        }
        initData();
    }

    private void initData() {
        // A saved area skips the list load; setArea saves every area it is given, so the list is
        // loaded only until some area has been set.
        if (userPrefs.getTenderPubArea() != null) {
            setArea(userPrefs.getTenderPubArea());
        } else {
            loadAreaList();
        }

        etPub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 200, e.g. "57/200" after 57 characters.
                tvLength.setText(etPub.getText().length() + "/200");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    /**
     * EventBus handler by naming convention; any posted FinishEvent closes this screen.
     */
    public void onEventMainThread(PageEvents.FinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_submit:
                // A submit only proceeds when isFastClick is false and the text is not blank;
                // blank text shows a prompt toast instead.
                if (!AppUtils2.isFastClick()) {
                    if (!AppUtils2.isBlankString(etPub.getText().toString())) {
                        String content = etPub.getText().toString();
                        // areaId comes from the last setArea call.
                        BiddingPost biddingPost = new BiddingPost(content,areaId);
                        RetrofitClient.getInstance().create2(BiddingApi.class)
                                .createBidding(userInfo.getAuthHeader(), biddingPost,userInfo.getAccount())
                                .compose(new LifecycleTransformers().<BiddingPost>bindUntilDestroy(TenderPubActivity.this))
                                .subscribe(submitCallback);
                    } else {
                        ToastUtils.showCompoundIconToast(getApplicationContext(),"请输入招标内容", 2131231690, 3000);
                    }
                }
        }
        return true;
    }

    @OnClick(R.id.rl_area)
    public void selectArea() {
        Intent intent = new Intent();
        intent.setClass(mContext, MomentsAreaActivity.class);
        intent.putExtra("com.melmeria.nmp.area.EXTRA_FROM", "com.melmeria.nmp.TENDER");
        // Request code 1 is the one onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current area unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                Area2 temp = (Area2)data.getSerializableExtra("com.melmeria.nmp.area.EXTRA");
                // The picked Area2 carries its id as a string; e.g. areas "12" and name "X" become
                // Area(12, "X"), which setArea saves and shows.
                setArea(new Area(Integer.parseInt(temp.getAreas()),temp.getName()));
                break;
            default:
        }
    }

    private void checkProxySettings() {
        RetrofitClient.getInstance().create2(ProxyApi.class)
                .getProxyStatus(userInfo.getAuthHeader(), userInfo.getAccount())
                .compose(new LifecycleTransformers().<UserInfo2>bindUntilDestroy(TenderPubActivity.this))
                .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                    @Override
                    public void onSuccess(UserInfo2 authUser) {
                        // Without proxy info the user is told publishing needs it; the positive
                        // "取消" button closes this screen, while the negative one opens
                        // ProxyMangerActivity and leaves this screen open.
                        if (!authUser.isProxy()) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setMessage("只有设置过代理信息，才可发布招标求购信息");
                            builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("前往设置", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, ProxyMangerActivity.class));
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }

                    // Errors from the proxy check are ignored, so no dialog appears.
                    @Override
                    public void handleError(StatusResult error) {
                    }
                });
    }

    /**
     * Set from the launch intent only after a successful publish, and read only there.
     */
    private String fromSource;

    /**
     * Passing "com.melmeria.nmp.tender.FROM_MINE" makes a successful publish also close
     * TenderMineActivity.
     */
    public static void start(Context mContext, String from) {
        Intent intent = new Intent(mContext, TenderPubActivity.class);
        intent.putExtra("com.melmeria.nmp.tender.TENDER_PUB_FROM",from);
        mContext.startActivity(intent);
    }

    private Area matchAreaByName(List<Area> areaList) {

        // Falls back to the first list entry when there is no stored location name or no name
        // matches.
        Area myArea = userPrefs.getAreaLocation();
        if (myArea != null && !TextUtils.isEmpty(myArea.getName())) {
            Area match = null;
            for (Area area : areaList) {
                Integer areaId=area.getId();
                // Names are matched on their first two characters; e.g. with entries Beijing (id
                // 1) and Shanghai (id 2) and a stored location named Shanghai City, "Sh" matches
                // and the result is Area(2, "Shanghai City"): the list's id with the stored name.
                if (area.getName().substring(0, 2).equals(myArea.getName().substring(0, 2))) {
                    match = new Area(areaId,myArea.getName());
                    break;
                }
            }
            if (match == null) {
                match = areaList.get(0);
            }
            return match;
        } else {
            return areaList.get(0);
        }
    }

    private void loadAreaList() {
        // One-element array so the anonymous function can mark that the list came from the
        // network; a captured plain local could not be reassigned inside it.
        final boolean[] fetched = new boolean[1];
        // Reading the cache runs on an io scheduler thread; non-empty cached JSON is parsed into
        // the list, otherwise the areas are fetched.
        Observable.just("com.melmeria.nmp.area.cache.NEWS_AREA_LIST").subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new io.reactivex.functions.Function<String, Observable<List<Area>>>() {
            @Override
            public Observable<List<Area>> apply(String key) throws Exception {
                if (!TextUtils.isEmpty(cache.getAsString(key))) {
                    Type type = new TypeToken<List<Area>>(){}.getType();
                    return Observable.just((List<Area>)gson.fromJson(cache.getAsString(key), type));
                } else {
                    fetched[0] = true;
                    return RetrofitClient.getInstance().create2(AreaService.class).getAreas();
                }
            }
        }).compose(new LifecycleTransformers().<List<Area>>bindUntilDestroy(TenderPubActivity.this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> list) {
                        // Only a fetched list is written back, with a lifetime argument of 60*60*2
                        // = 7200, so a cached read does not refresh its own entry.
                        if (fetched[0]) {
                            cache.put("com.melmeria.nmp.area.cache.NEWS_AREA_LIST", gson.toJson(list),60 * 60 * 2);
                        }
                        // An empty list leaves the area unset and the label unchanged.
                        if (!AppUtils2.isListEmpty(list)) {
                            // The logged-in user's province wins when the list contains it;
                            // otherwise the name match picks one.
                            Area area=findProvinceArea(list)!=null?findProvinceArea(list) : matchAreaByName(list);
                            setArea(area);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                    }
                });
    }

    private void setArea(Area area) {
        // Saving here makes the next visit reuse this area without loading the list.
        userPrefs.saveTenderPubArea(area);
        tvPubArea.setText(area.getName());
        areaId = area.getId();
        Log.e("===zx115",area.getId()+"");
    }

    private Area findProvinceArea(List<Area> areaList) {
        Area province=null;
        if(userInfo.isLoggedIn()){
            province=userInfo.getAuthUser().getProvince();
            // The membership test uses Area's equals; a province absent from the list, or no
            // login, returns null.
            if(province!=null&&areaList.contains(province)){
                Log.e("zx=====126",province.getId()+"");
                return province;
            }
        }
        return null;
    }
}
