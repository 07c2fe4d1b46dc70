/*
 * Shows a paged list of company changes and opens a company's detail screen when one is tapped.
 * The paging list asks for more rows through its load-more callback, which calls loadChanges. Each
 * call fetches page currentPage with the stored auth header and account, sorts that page by target
 * update time, hands it to the list along with whether a next page exists, and then advances
 * currentPage. A tap looks up the tapped change's id through EnterpriseRepository and starts
 * CompanyDetailActivity with the result. Request failures in both paths go to showRestError.
 */
package com.melmeria.nmp.company.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.company.adapter.CompanyChangesAdapter;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.CompanyChange;
import com.melmeria.nmp.company.model.CompanyChangePage;
import com.melmeria.nmp.enterprise.api.EnterpriseApi;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.account.AuthPrefs;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompanyChangesActivity extends ToolBarActivity {

    @Bind(R.id.lv) PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * Next page number to request, starting at 1. It grows by one only after a successful load and
     * is never reset, so a failed page is asked for again on the next load.
     */
    private Integer currentPage = 1;

    @Override
    protected int getLayoutResource(){
        return R.layout.activity_company_change;
    }

    /**
     * Uses lv, so it must run after ButterKnife.bind. No code here calls loadChanges directly, so
     * every page request starts from the list's load-more callback set up below.
     */
    private void initData(){
        CompanyChangesAdapter adapter = new CompanyChangesAdapter(mContext);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() { loadChanges(); }
        });
        lv.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Finishes on the home (up) button and reports every item, including unknown ones, as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Created as a field initializer, so it already exists when initData attaches it during
     * onCreate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes every row is a CompanyChange; its id is used as the enterprise id for the
            // detail request.
            CompanyChange ch = (CompanyChange)lv.getItemAtPosition(position);

            EnterpriseRepository.getEnterpriseDetail(mContext, ch.getId())
                            .compose(new LifecycleTransformers().bindUntilDestroy(CompanyChangesActivity.this))
                            .subscribe(new ErrorHandlingObserver<Company>() {
                                @Override
                                public void onSuccess(Company model) {
                                    CompanyDetailActivity.startCompanyDetail(mContext, model);
                                }

                                @Override
                                public void handleError(StatusResult sr) {
                                    showRestError(sr);
                                }
                            });
        }
    };

    private void loadChanges(){
        if (tvNoResult.getVisibility() == View.VISIBLE){
            tvNoResult.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance().create2(EnterpriseApi.class)
                .loadCompanyResources(AuthPrefs.create(mContext).getAuthHeader(), currentPage,AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<CompanyChangePage>(){
                    @Override
                    public void onSuccess(CompanyChangePage model) {
                        // Sorted in place, so the list handed to onFinishLoading is this same
                        // reordered list.
                        List<CompanyChange> chs = model.getCompanyChanges();
                        //按日期降序排列
                        Collections.sort(chs, new Comparator<CompanyChange>() {
                            @Override
                            public int compare(CompanyChange o1, CompanyChange o2) {
                                // Entries that have a target update time come first, newest first.
                                // When o1 has no such time it follows an o2 that has one and ties with one that lacks it.
                                // Sorting covers only the entries of this one response.
                                if(o1.getCompanyTarget() != null && o1.getCompanyTarget().getUpdateTime() != null) {
                                    if (o2.getCompanyTarget() == null || o2.getCompanyTarget().getUpdateTime() == null) {
                                        return -1;
                                    }
                                    // Reversed order puts the newest first: if o1's time is later
                                    // than o2's, o2.compareTo(o1) is negative and o1 sorts ahead.
                                    return (o2.getCompanyTarget().getUpdateTime().compareTo(o1.getCompanyTarget().getUpdateTime()));
                                }else if(o2.getCompanyTarget() != null && o2.getCompanyTarget().getUpdateTime() != null){
                                    return 1;
                                }else{
                                    return 0;
                                }
                            }
                        });
                        // A null or whitespace-only next marks the last page, so false is passed;
                        // any other value passes true, along with this page's sorted entries.
                        if(model.next == null || "".equals(model.next.trim())){
                            lv.onFinishLoading(false,chs);
                        }else{
                            lv.onFinishLoading(true,chs);
                        }
                        // Only an empty first page shows the no-result text; loadChanges hides it
                        // again before every request.
                        if(currentPage == 1 && chs.size() == 0){
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        currentPage++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }


}
