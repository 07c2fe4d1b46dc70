package com.melmeria.nmp.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.melmeria.nmp.user.model.UserProfile;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

/**
 * @desc 经营等级: pick the proxy type (1 药品、器械, 2 药品, 3 器械), save it to the profile and hand it
 * back to ProxyMangerActivity as result code 1 with "proxy_type".
 */
public class ProxyCategoryActivity extends ToolBarActivity {
    private static final int[] TYPES = {1, 2, 3};
    private ListView listView;
    private int proxyType;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_proxy_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer current = (Integer) getIntent().getSerializableExtra("com.melmeria.nmp.proxy.extra.PROXY_TYPE");
        UserProfile names = new UserProfile();
        String[] labels = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            labels[i] = names.getProxyTypeName(TYPES[i]);
        }
        listView = (ListView) findViewById(R.id.lv_proxy_category);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, labels));
        if (current != null && current > 0) {
            listView.setItemChecked(current - 1, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                proxyType = TYPES[position];
                NickRequest request = new NickRequest();
                request.setProxyType(proxyType);
                AuthPrefs authPrefs = AuthPrefs.create(mContext);
                RetrofitClient.getInstance().create2(UserApi.class).updateMine(authPrefs.getAuthHeader(), request, authPrefs.getAccount())
                        .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(ProxyCategoryActivity.this))
                        .subscribe(saveHandler);
            }
        });
    }

    private ErrorHandlingObserver<StatusInfo> saveHandler = new ErrorHandlingObserver<StatusInfo>() {
        @Override
        public void onSuccess(StatusInfo info) {
            Intent data = new Intent();
            data.putExtra("proxy_type", proxyType);
            setResult(1, data);
            finish();
        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
        }
    };
}
