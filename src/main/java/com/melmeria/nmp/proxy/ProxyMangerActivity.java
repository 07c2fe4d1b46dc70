/*
 * Shows the signed-in user's proxy settings as a fixed seven-row list and lets each row open an
 * editor screen. The profile is loaded when the screen opens; the list stays hidden until the load
 * ends. Results from the editor screens are written back into the matching row. Picking an area is
 * saved to the server straight away. A tip banner and a preview menu item are toggled by whether
 * both a proxy type and an area are set.
 */
package com.melmeria.nmp.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.activity.AreaActivity;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.ind.activity.IndActivityNew;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.NickRequest;
import com.melmeria.nmp.user.model.UserProfile;
import com.dalvolia.core.adapter.ColoredTextAdapter;
import com.dalvolia.core.bean.ColoredTextItem;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 代理商品管理
 */
public class ProxyMangerActivity extends ToolBarActivity {
    private ListView listView;
    private RelativeLayout proxyTipLayout;
    /**
     * Held so that the network callbacks and onActivityResult can show or hide the preview entry
     * after the menu is built; it stays null until onCreateOptionsMenu runs.
     */
    private MenuItem previewMenuItem;
    /**
     * Set by onAreaResult before the update request is sent, because areaHandler reads its name
     * only when the request succeeds.
     */
    private Area selectedArea;
    /**
     * Null until the profile load succeeds or a proxy type comes back from the category screen;
     * row clicks are ignored while it is null.
     */
    private UserProfile proxyInfo;
    /**
     * Row order is fixed: positions 0 to 6 match the click cases and the indices written in
     * proxyHandler, so the string array must have at least seven entries.
     */
    private List<ColoredTextItem> itemList;
    private ColoredTextAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_proxy_manger_old;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is set up unless requiredLogin() returns true, so the list, adapter and handlers
        // stay unset in that case.
        if (requiredLogin()) {
            initData();
            initView();
        }
    }

    /**
     * @desc 初始化数据
     */
    private void initData() {
        adapter = new ColoredTextAdapter(mContext);
        itemList = new ArrayList<>();
        String[] items = getResources().getStringArray(R.array.proxy_items);
        for (int i = 0; i < items.length; i++) {
            // Only the first two rows (proxy type and sale area) get the risk prefix.
            if(i < 2){
                itemList.add(new ColoredTextItem(getString(R.string.risk) + items[i], null));
            }else {
                itemList.add(new ColoredTextItem(items[i], null));
            }
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_proxy_manger);
        adapter.setItems(itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        proxyTipLayout = (RelativeLayout) findViewById(R.id.rl_proxy_tip);
        //数据向后台请求，请求完成后消失 显示
        listView.setVisibility(View.GONE);
        // The dialog and the hidden list are undone in both branches of proxyHandler;
        // bindUntilDestroy ties the request to this activity's lifetime.
        showLoadingDialog(R.layout.simple_loading, 1000, true);
        UserApiCalls.getMine(mContext).compose(new LifecycleTransformers<UserProfile>().bindUntilDestroy(this)).subscribe(proxyHandler);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (proxyInfo != null) {
                // Positions 0, 1 and 6 open screens for a result (request codes 1, 2, 3);
                // positions 2 to 5 open the area screen and close this one.
                switch (position) {
                    case 0://经营等级
                        Intent intent = new Intent(mContext, ProxyCategoryActivity.class);
                        intent.putExtra("com.melmeria.nmp.proxy.extra.PROXY_TYPE", proxyInfo.getProxyType());
                        startActivityForResult(intent, 1);
                        // Each case logs an analytics event after starting its screen.
                        MobclickAgent.onEvent(mContext, "setting_proxy_skutype");
                        break;
                    case 1://可售区域
                        Intent areaIntent = new Intent(mContext, AreaActivity.class);
                        areaIntent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
                        areaIntent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 2);
                        startActivityForResult(areaIntent, 2);
                        MobclickAgent.onEvent(mContext, "setting_proxy_area");
                        break;
                    case 2://省代数量
                        // Positions 2 to 5 map to area types 1 to 4; for example, tapping the city
                        // row (position 3) sends type 2.
                        startAndFinish(buildAreaIntent(1));
                        MobclickAgent.onEvent(mContext, "setting_proxy_province");
                        break;
                    case 3://市代数量
                        startAndFinish(buildAreaIntent(2));
                        MobclickAgent.onEvent(mContext, "setting_proxy_city");
                        break;
                    case 4://科室包建开发数量
                        startAndFinish(buildAreaIntent(3));
                        MobclickAgent.onEvent(mContext, "setting_proxy_hos_dev");
                        break;
                    case 5://科室包建销量
                        startAndFinish(buildAreaIntent(4));
                        MobclickAgent.onEvent(mContext, "setting_proxy_hos_sl");
                        break;
                    case 6://裸销数量
                        Intent indIntent = new Intent(mContext, IndActivityNew.class);
                        indIntent.putExtra("com.melmeria.nmp.ind.extra.FROM_REQUEST", 2);
                        startActivityForResult(indIntent, 3);
                        MobclickAgent.onEvent(mContext, "setting_proxy_ind");
                        break;
                }
            }
        }
    };

    private ErrorHandlingObserver<UserProfile> proxyHandler = new ErrorHandlingObserver<UserProfile>() {
        @Override
        public void onSuccess(UserProfile profile) {
            dismissLoadingDialog();
            proxyInfo = profile;
            // The tip and the hidden preview item stay until both a proxy type (non-zero) and an
            // area are set. The profile can arrive before the menu is built (onCreateOptionsMenu
            // then sets the item from proxyInfo).
            if (proxyInfo.getProxyType() == 0 || proxyInfo.getArea() == null) {
                proxyTipLayout.setVisibility(View.VISIBLE);
                if (previewMenuItem != null) previewMenuItem.setVisible(false);
            } else {
                proxyTipLayout.setVisibility(View.GONE);
                if (previewMenuItem != null) previewMenuItem.setVisible(true);
            }
            // A type of 0 means unset and shows the no-set text; any other value shows the type
            // name from the profile.
            if (proxyInfo.getProxyType() == 0) {
                itemList.get(0).setTextRight(getString(R.string.no_set));
            } else {
                itemList.get(0).setTextRight(proxyInfo.getProxyTypeName());
            }
            if (proxyInfo.getArea() == null) {
                itemList.get(1).setTextRight(getString(R.string.no_set));
            } else {
                itemList.get(1).setTextRight(proxyInfo.getArea().getName());
            }
            // Each count row shows its number only when it is above zero; for example, a province
            // count of 3 shows "3", while 0 shows the no-set text.
            if (proxyInfo.getProvinceNum() > 0) {
                itemList.get(2).setTextRight(String.valueOf(proxyInfo.getProvinceNum()));
            } else {
                itemList.get(2).setTextRight(getString(R.string.no_set));
            }
            if (proxyInfo.getCityNum() > 0) {
                itemList.get(3).setTextRight(String.valueOf(proxyInfo.getCityNum()));
            } else {
                itemList.get(3).setTextRight(getString(R.string.no_set));
            }
            if (proxyInfo.getHopKfNum() > 0) {
                itemList.get(4).setTextRight(String.valueOf(proxyInfo.getHopKfNum()));
            } else {
                itemList.get(4).setTextRight(getString(R.string.no_set));
            }
            if (proxyInfo.getHopSlNum() > 0) {
                itemList.get(5).setTextRight(String.valueOf(proxyInfo.getHopSlNum()));
            } else {
                itemList.get(5).setTextRight(getString(R.string.no_set));
            }
            if (proxyInfo.getIndNum() > 0) {
                itemList.get(6).setTextRight(String.valueOf(proxyInfo.getIndNum()));
            } else {
                itemList.get(6).setTextRight(getString(R.string.no_set));
            }
            // The list is first made visible here, after every row has a value.
            adapter.setItems(itemList);
            listView.setVisibility(View.VISIBLE);
        }

        @Override
        public void handleError(StatusResult error) {
            dismissLoadingDialog();
            // The list stays hidden on failure, so rows cannot be tapped until the screen is
            // opened again.
            listView.setVisibility(View.GONE);
            showRestError(error);
        }
    };

    private void startAndFinish(Intent intent) {
        startActivity(intent);
        // Because this screen is closed, no result comes back to it, and its rows are loaded again
        // the next time it opens.
        finish();
    }

    private Intent buildAreaIntent(int proxyType) {
        // The value passed in is an area type code (1 to 4), which is stored under the area-type
        // extra.
        Intent intent = new Intent(mContext, ProxyAreaActivity.class);
        intent.putExtra("com.melmeria.nmp.proxy.extra.AREA_TYPE", proxyType);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // This switches on the result code set by the child screen, not on the request code
            // sent when it was started.
            switch (resultCode) {
                case 1:
                    Integer proxyType = data.getIntExtra("proxy_type", -1);
                    // A bare profile is created when a type comes back before the profile load has
                    // filled proxyInfo.
                    if (proxyInfo == null) {
                        proxyInfo = new UserProfile();
                    }
                    proxyInfo.setProxyType(proxyType);
                    // The area check reads row 1's displayed text instead of proxyInfo, because a
                    // newly picked area only updates that row and never proxyInfo.
                    if (proxyType == 0 || getString(R.string.no_set).equals(itemList.get(1).getTextRight())) {
                        proxyTipLayout.setVisibility(View.VISIBLE);
                        previewMenuItem.setVisible(false);
                    } else {
                        proxyTipLayout.setVisibility(View.GONE);
                        previewMenuItem.setVisible(true);
                    }
                    // The type name is looked up from the returned code, since proxyInfo may be
                    // the bare profile made above.
                    itemList.get(0).setTextRight(proxyType == 0 ? getString(R.string.no_set) : proxyInfo.getProxyTypeName(proxyType));
                    adapter.notifyDataSetChanged();
                    break;
                case 2://裸销数量
                    // A missing count extra falls back to 0 and is shown as "0", not as the no-set
                    // text.
                    itemList.get(6).setTextRight(String.valueOf(data.getIntExtra("proxy_ind", 0)));
                    adapter.notifyDataSetChanged();
                    break;
                case AreaActivity.RESULT_AREA_PICKED://选择区域返回
                    onAreaResult(data);
                    break;
            }
        }
    }

    /**
     * 选择区域返回
     */
    private void onAreaResult(Intent data) {
        // The picked area arrives as a Serializable extra; its id is the only field put into the
        // update request.
        selectedArea = (Area) data.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        NickRequest proxyRequest = new NickRequest();
        proxyRequest.setArea(selectedArea.getId());
        // The request sends the saved auth header and account; its result goes to areaHandler,
        // which is bound to this activity's lifetime.
        RetrofitClient.getInstance().create(UserApi.class).updateMine(AuthPrefs.create(mContext).getAuthHeader(), proxyRequest, AuthPrefs.create(mContext).getAccount()).compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(this)).subscribe(areaHandler);
    }

    private ErrorHandlingObserver<StatusInfo> areaHandler = new ErrorHandlingObserver<StatusInfo>() {
        @Override
        public void onSuccess(StatusInfo info) {
            // Row 1 is updated only after the server accepts the change, but proxyInfo keeps its
            // old area.
            itemList.get(1).setTextRight(selectedArea.getName());
            // The tip is hidden only if a proxy type is already set; an area alone is not enough.
            if (proxyInfo != null && proxyInfo.getProxyType() != 0) {
                proxyTipLayout.setVisibility(View.GONE);
                if (previewMenuItem != null) previewMenuItem.setVisible(true);
            }
            adapter.setItems(itemList);
        }

        @Override
        public void handleError(StatusResult error) {
            // On failure, row 1 keeps its old text and only the error is shown.
            showRestError(error);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_proxy_manger, menu);
        // The first item in the menu resource is taken as the preview entry.
        previewMenuItem = menu.getItem(0);
        // This covers a profile that loaded before the menu was built; otherwise the entry starts
        // hidden until a callback shows it.
        if (proxyInfo != null && proxyInfo.getProxyType() > 0 && proxyInfo.getArea() != null) {
            previewMenuItem.setVisible(true);
        } else {
            previewMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.action_preview) {
            //代理商预览
            AuthPrefs authSession = new AuthPrefs(mContext);
            String title = getString(R.string.title_activity_proxy_detail);
            // The preview page address is a fixed detail path followed by the signed-in user's
            // eid, opened in an in-app web screen.
            WebActivity.start(mContext, "https://www.proxyapp.example/user/m/proxy/detail/v2/" + authSession.getAuthUser().getEid(), title, false);
        } else if (id == android.R.id.home) {
            // The toolbar's home button acts like the back key.
            onBackPressed();
        } else {
            // Any other item is passed to the parent class.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
