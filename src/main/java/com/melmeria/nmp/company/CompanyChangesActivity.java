/*
 * Shows a paged list of company changes and opens a company's details when a row is tapped. Each
 * page request goes from the list's paging listener through loadNextPage to CompanyService, whose
 * reply reaches changesHandler through a Messenger. That handler hands the rows to the list, shows
 * the no-result text for an empty first page and advances the page counter. A tap asks
 * CompanyService for the tapped change's company, and detailHandler opens CompanyDetailActivity
 * with the reply. Both handlers pass failures to handleError.
 */
package com.melmeria.nmp.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class CompanyChangesActivity extends ToolBarActivity {
    @Bind(R.id.lv_company_changes)
    PagingListView lv;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * Next page to request, starting at 1; only a successful reply advances it, so after a failure
     * the same page is asked for again.
     */
    private Integer page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_changes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initList, which uses lv straight away.
        ButterKnife.bind(this);
        initList();
    }

    private void initList() {
        CompanyChangesAdapter adapter = new CompanyChangesAdapter(context);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.a(false);
        // loadNextPage is called only from this listener, so every page, the first included, is
        // requested through it.
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadNextPage();
            }
        });
        lv.setOnItemClickListener(itemClickListener);
    }

    private void loadNextPage() {
        // Hide the empty message at the start of each load; it comes back only if page 1 returns
        // no rows.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        CompanyService.startCompanyChanges(context, page, new Messenger(changesHandler));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CompanyChange item = (CompanyChange) lv.getItemAtPosition(position);
            CompanyService.startCompanyDetail(context, item.getId(), new Messenger(detailHandler));
        }
    };

    private Handler detailHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
                Company com = (Company) msg.obj;
                CompanyDetailActivity.launch(context, com);
        }

        @Override
        public void onFailure(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    private Handler changesHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            CompanyChanges companyChanges = (CompanyChanges) msg.obj;
            List<CompanyChange> changes =   companyChanges.getCompanyChanges();
            // More pages are signalled by next holding non-blank text: a next of null or "  "
            // passes false.
            if (companyChanges.next != null && !"".equals(companyChanges.next.trim())) {
                lv.a(true, changes);
            }else {
                lv.a(false, changes);
            }
            // An empty later page leaves the message hidden and the rows already shown in place.
            if (page == 1 && changes.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            page = page + 1;
        }

        @Override
        public void onFailure(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });
}
