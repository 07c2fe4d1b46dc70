/*
 * Shows a list of Area2 entries, sorted by the first pinyin letter of each name, and returns the
 * one the user picks. The list comes from the cache or, when the cache is empty, from AreaService.
 * onCreate binds the views and runs initData, which wires the click handlers and calls loadAreas.
 * loadAreas resolves the list on the io scheduler and hands it to areaCallback, which stores,
 * caches, sorts and shows it. A pick goes back as result code 3, or as a SourceHolder event when
 * the caller's source is "SHARE".
 */
package com.melmeria.nmp.area.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.adapter.MomentsAreaAdapter;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.customWidget.SidebarView;
import com.melmeria.nmp.event.SourceHolder;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.ViewHelper.LoadingListView;
import com.dalvolia.core.bean.StatusResult;

import app.util.PinyinHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MomentsAreaActivity extends CachedToolBarActivity {
    @Bind(R.id.lv_area)
    LoadingListView lv;
    @Bind(R.id.view_middle)
    View viewMiddle;
    @Bind(R.id.tv_country)
    TextView tvCountry;
    @Bind(R.id.sidebar_view)
    SidebarView sidebarView;
    @Bind(R.id.tv_dialog)
    TextView tvDialog;
    private MomentsAreaAdapter adapter;
    private String cacheKey;
    private String from;
    /**
     * Set inside loadAreas when the cache is empty. areaCallback reads it to decide whether to
     * write the list back to the cache.
     */
    private boolean fromNetwork;
    private List<Area2> areas;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_submit_order_for_qr;
    }

    private void initData() {
        // from decides the result path: "SHARE" selects the event bus, and anything else, null
        // included, selects setResult.
        from = getIntent().getStringExtra("com.melmeria.nmp.area.EXTRA_FROM");
        // The nationwide button appears only when the caller passed "com.melmeria.nmp.TENDER" as the
        // source.
        tvCountry.setVisibility("com.melmeria.nmp.TENDER".equals(from) ? View.VISIBLE : View.GONE);
        adapter = new MomentsAreaAdapter(mContext);
        loadAreas();

        // A tapped row finishes the activity either way. With "SHARE" no result is set, so the
        // caller gets only the posted SourceHolder.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Area2 item = (Area2) lv.getItemAtPosition(position);
            if ("SHARE".equals(from))
                de.greenrobot.event.EventBus.getDefault().post(new SourceHolder(item));
            else {
                Intent data = new Intent();
                data.putExtra("com.melmeria.nmp.area.EXTRA", item);
                setResult(3, data);
            }
            finish();
        });

        // Builds an Area2 by hand rather than taking one from the list, with the literal name and
        // areas "1". It is returned like a normal pick, under result code 3.
        tvCountry.setOnClickListener(view -> {
            Area2 area = new Area2();
            area.setName("全国");
            area.setAreas("1");
            Intent data = new Intent();
            data.putExtra("com.melmeria.nmp.area.EXTRA", area);
            setResult(3, data);
            finish();
        });

        // Jumps to the adapter's section for the letter's first character. This relies on
        // areaCallback having sorted the list, so that each letter's entries sit together.
        sidebarView.setOnLetterClickedListener(s -> {
            int position = adapter.getPositionForSection(s.charAt(0));
            lv.setSelection(position);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because the fields stay null until ButterKnife fills them, and
        // the next lines and initData all use them.
        ButterKnife.bind(this);
        sidebarView.setTextDialog(tvDialog);
        viewMiddle.setVisibility(View.GONE);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadAreas() {
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        // Assigned here because areaCallback reads cacheKey when it writes a network result back.
        cacheKey = "com.melmeria.nmp.area.cache.MOMENT_AREA_LIST";

        // use the cached list if present, otherwise fetch it and mark it for caching
        Observable.just("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST").subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<String, Observable<List<Area2>>>() {
            @Override
            public Observable<List<Area2>> apply(String s) throws Exception {
                // Because of subscribeOn above, this cache read and the Gson decode run on the io
                // scheduler. A non-empty cached string is used without any network call.
                if (!TextUtils.isEmpty(cache.getAsString(s))) {
                    Type type = new TypeToken<List<Area2>>() {
                    }.getType();
                    return Observable.just(gson.fromJson(cache.getAsString(s), type));
                } else {
                    fromNetwork = true;
                    return RetrofitClient.getInstance().create2(AreaService.class).getCommentAreas(authPrefs.getAuthHeader());
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(areaCallback);
    }

    /**
     * Created together with the activity, before onCreate runs, so loadAreas can subscribe it.
     */
    private ErrorHandlingObserver<List<Area2>> areaCallback = new ErrorHandlingObserver<List<Area2>>() {
        @Override
        public void onSuccess(List<Area2> areas1) {
            areas = areas1;
            // Only a network result is written, so a list read from the cache does not rewrite its
            // own entry.
            if (fromNetwork)
                cache.put(cacheKey, gson.toJson(areas), 7200);

            // Tags each area with the upper-cased first pinyin character, or "#" when that
            // character is not A–Z. For example, pinyin starting with "b" gives "B".
            for (Area2 area : areas) {
                String pinyin = PinyinHelper.getInstance().toPinyin(area.getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    area.setFirstLetter(sortString);
                } else {
                    area.setFirstLetter("#");
                }
            }

            // Compares only first letters and places "#" after every letter, so B, #, A sorts to
            // A, B, #. Ties return 0, and Collections.sort is stable, so names that share a letter
            // keep their incoming order.
            Collections.sort(areas, new Comparator<Area2>() {
                @Override
                public int compare(Area2 lhs, Area2 rhs) {
                    if (lhs.getFirstLetter().equals(rhs.getFirstLetter())) {
                        return 0;
                    } else if (lhs.getFirstLetter().equals("#")) {
                        return 1;

                    } else if (rhs.getFirstLetter().equals("#")) {
                        return -1;

                    } else {
                        return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                    }
                }
            });
            adapter.setItems(areas);
            lv.setAdapter(adapter);
            // The footer is removed on both success and error, so the loading indicator does not
            // stay on screen.
            lv.removeLoadingFooter();
        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
            lv.removeLoadingFooter();
        }
    };
}
