/*
 * Shows the active's documents in a grid on the fourth detail tab and opens one when it is tapped.
 * initGrid fills the grid once, called from lazyLoad only after the view is created, the tab is
 * visible and the host activity is attached. onVisibilityChanged separately pairs analytics page
 * start and end calls. Taps go through itemClickListener, which stops users who have not joined
 * and otherwise downloads the document and asks the system to open it.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.mix.DocDownloader;
import com.melmeria.nmp.mix.DocFile;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.util.ColorUtils;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.SnackbarUtils;

import java.util.List;

public class ActiveDetailFourthFragment extends LazyBaseFragment {
    private ActiveDetailActivity activity;
    private ActiveDetailPDFAdapter pdfAdapter;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean pageStarted = false;

    @Bind(R.id.gridview)
    GridView gridView;
    @Bind(R.id.tv_nodata)
    TextView tvNoData;

    public static ActiveDetailFourthFragment newInstance() {
        Bundle args = new Bundle();
        ActiveDetailFourthFragment fragment = new ActiveDetailFourthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is an ActiveDetailActivity; lazyLoad
        // waits until this field is set.
        this.activity = (ActiveDetailActivity) hostActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_detail_fourth;
    }

    @Override
    protected String getPageName() {
        return "ActiveDetailFourthFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a tab that is already visible when the activity is created; lazyLoad's guards
        // make repeated calls do nothing once the grid is built.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        // dataLoaded is set only after initGrid returns, so the grid is built at most once for
        // this fragment.
        if (!viewCreated || !userVisible || dataLoaded) return;
        if (activity == null) return;
        initGrid();
        dataLoaded = true;
    }

    @Override
    protected void onVisibilityChanged() {
        if (!viewCreated) return;
        if (userVisible) {
            if (!pageStarted) {
                com.umeng.analytics.MobclickAgent.onPageStart(getPageName());
                pageStarted = true;
            }
        } else {
            if (pageStarted) {
                com.umeng.analytics.MobclickAgent.onPageEnd(getPageName());
                pageStarted = false;
            }
        }
    }

    private void initGrid() {
        List<DocFile> docs = activity.getActiveDetail().getDocs();

        // A null or empty list shows the no-data text and leaves the adapter and click listener
        // unset.
        if (docs == null || docs.size() <= 0) {
            gridView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            pdfAdapter = new ActiveDetailPDFAdapter(activity, docs);
            gridView.setAdapter(pdfAdapter);
            gridView.setOnItemClickListener(itemClickListener);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Users who have not joined get a snackbar whose action opens the join screen for this
            // active, and nothing is downloaded.
            if (!activity.isJoined()) {
                Snackbar snackbar = SnackbarUtils.make(gridView, "您还没有报名哦！", 3);
                snackbar.setAction(getString(R.string.str_go_join), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveJoinActivity.start(hostContext, activity.getActiveId());
                    }
                });
                snackbar.a(ColorUtils.getColor(hostContext, R.color.white));
                snackbar.b();
                return;
            }

            DocFile doc = (DocFile) pdfAdapter.getItem(position);
            // The file is expected under the nmp folder of external storage, under the document's
            // name; the open intent for that path is built right after download is called.
            new DocDownloader(getContext(), doc).download(false, doc.getDocPath());
            Intent i = CommonUtils.getOpenFileIntent(Environment.getExternalStorageDirectory() + "/nmp/" + doc.getName());
            // Any exception from starting the viewer, such as no installed app that can handle the
            // intent, is caught and reported in a snackbar instead of crashing.
            try {
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                SnackbarUtils.show(gridView, "文件打开失败", 3);
            }
        }
    };
}
