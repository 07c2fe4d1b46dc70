/*
 * Shows, page by page, the agents who applied for one SKU, taken from the SkuItem passed in the
 * intent. setupList attaches an AgentApplicationAdapter to the paging list and registers
 * loadAgents as its paging listener. loadAgents requests the current page from SkuService, picking
 * the enterprise or ordinary request from the item. Its callback sets the adapter's mode, passes
 * the page to the list and advances pageIndex, while an empty first page shows the no-result label
 * instead.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class AgentApplicationManagement extends ToolBarActivity{
    @Bind(R.id.lv_agent_application)
    PagingListView lv;
    private AgentApplicationAdapter adapter;
    /**
     * Holds the page to request next. It starts at 1 and grows only after a successful load, so a
     * failed request leaves it unchanged and the same page is asked for again.
     */
    private int pageIndex=1;
    @Bind(R.id.tv_no_result)
    TextView noResult;

    @Override
    protected int getLayoutId() {
        return R.layout.agent_application_management;
    }

    /**
     * The item is stored under "sku", the key loadAgents reads back with getSerializableExtra, so
     * SkuItem has to be Serializable.
     */
    public static void launch(Context context,SkuItem item){
        Intent intent=new Intent(context,AgentApplicationManagement.class);
        intent.putExtra("sku",item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupList runs, because it uses lv right away.
        ButterKnife.bind(this);

        setupList();
    }

    private void setupList() {
        adapter=new AgentApplicationAdapter(this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(17);
        lv.a(false);
        lv.setHasMoreItems(true);
        // loadAgents runs whenever the list calls the listener's a(). This is the only place where
        // pages are requested.
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadAgents();
            }
        });
    }

    private void loadAgents() {
        SkuItem skuItem=(SkuItem)getIntent().getSerializableExtra("sku");
        // The label is hidden at the start of each load, so it reflects only the newest result.
        if (noResult.getVisibility()==View.VISIBLE){
            noResult.setVisibility(View.GONE);
        }
        // Enterprise items use getEnterpriseAgents, whose pages hold SkuEntry rows; otherwise
        // getAgents returns Agent rows. The matching setEnterprise call in each callback keeps the
        // adapter's casts in line with the items.
        if (skuItem.isFromEnterprise()){
            SkuService.getEnterpriseAgents(context, skuItem.getUuid(), pageIndex, new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message message) {
                    EnterpriseAgentPage result=(EnterpriseAgentPage)message.obj;
                    List<SkuEntry> items=result.getEnterpriseAgentList();
                    adapter.setEnterprise(true);
                    // A null or blank next value marks the last page, and lv.a receives false in
                    // that case and true otherwise.
                    if (result.getNext()==null||"".equals(result.getNext().trim())){
                        lv.a(false, items);
                    }else {
                        lv.a(true, items);
                    }
                    // Only an empty first page counts as no result. An empty later page still
                    // leaves the list visible.
                    if (pageIndex==1&&items.size()==0){
                        noResult.setVisibility(View.VISIBLE);
                    }else {
                        lv.setVisibility(View.VISIBLE);
                    }
                    pageIndex++;
                }

                @Override
                public void onFailure(Message message) {
                    showError((ErrorBean) message.obj);
                }
            })));
        }else {
            SkuService.getAgents(context, skuItem.getUuid(), pageIndex, new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message message) {
                    AgentPage result=(AgentPage)message.obj;
                    List<Agent> agents=result.getAgentList();
                    adapter.setEnterprise(false);
                    if (result.getNext()==null||"".equals(result.getNext().trim())){
                        lv.a(false, agents);
                    }else {
                        lv.a(true, agents);
                    }
                    if (pageIndex==1&&agents.size()==0){
                        noResult.setVisibility(View.VISIBLE);
                    }else {
                        lv.setVisibility(View.VISIBLE);
                    }
                    pageIndex++;
                }

                @Override
                public void onFailure(Message message) {
                    showError((ErrorBean) message.obj);
                }
            })));
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items to the menu.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes through onBackPressed and is reported as consumed. Every
        // other item is left to the superclass.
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
