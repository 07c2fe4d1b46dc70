/*
 * Lists the SKUs the user manages and opens a detail screen for the one tapped. initView sends the
 * request to SkuService.getManagedSkus with a Messenger wrapping handler. On success, handler
 * replaces skuList, gives it to the adapter, attaches the adapter and toggles the no-result label;
 * on failure it shows the error.
 */
package com.melmeria.nmp.sku;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

public class AuthorizationManagementActivity extends ToolBarActivity {
    @Bind(R.id.lv_manage_mine)
    ListView manageLv;
    private SkuManagerAdapter adapter;
    /**
     * Starts empty and is replaced by each successful result. Item clicks index into it, so
     * positions line up with the list last given to the adapter.
     */
    private List<SkuManagerItem>  skuList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authorization_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initView();
    }

    @Bind(R.id.tv_no_result)
    TextView noResult;

    private void initView() {
        if (adapter==null){
            adapter=new SkuManagerAdapter(context);
        }
        // handler is a field set when the activity is constructed, so it already exists when
        // onCreate reaches this request.
        com.melmeria.nmp.sku.SkuService.getManagedSkus(context, new Messenger(handler));
        manageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position selects the matching item from skuList, which is passed to
                // the detail screen.
                SkuManagerDetailActivity.start(context,skuList.get(position));
            }
        });
    }

    private Handler handler=MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            skuList=(List<SkuManagerItem>)message.obj;
            adapter.setItems(skuList);
            // The adapter is attached only once data arrives, so until then there are no rows and
            // no clicks.
            manageLv.setAdapter(adapter);

            // An empty result shows the label, and any other result hides it.
            if (CommonUtils.isEmpty(skuList)){
                noResult.setVisibility(View.VISIBLE);
            }else {
                noResult.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Message message) {
            // The failure message carries an ErrorBean, which is shown to the user while the list
            // stays as it was.
            showError((ErrorBean) message.obj);
        }
    });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
