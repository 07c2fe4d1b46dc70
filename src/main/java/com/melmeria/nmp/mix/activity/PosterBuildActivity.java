/*
 * Lists poster templates in a grid so the user can pick one for a product. onCreate reads the
 * product id, and initData requests the template list. On success the list goes to a
 * PosterAdapter, which is then set on the grid. Tapping a cell launches PosterActivity with that
 * template's id and the product id.
 */
package com.melmeria.nmp.mix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.mix.adapter.PosterAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.SkuPoster;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.List;

public class PosterBuildActivity extends ToolBarActivity {
	private PosterAdapter adapter;
	@Bind(R.id.gv)
	GridView gv;

	/**
	 * Filled from the server reply. Grid positions index into it because the adapter receives the
	 * same list.
	 */
	private List<SkuPoster> posters;
	private Integer skuId;

	/**
	 * 初始化数据
	 */
	private void initData() {
		AuthPrefs auth = new AuthPrefs(mContext);
		RetrofitClient.getInstance().create2(SkuService.class)
				.listPosterTemplates(auth.getAuthHeader(), auth.getAccount())
				.compose(new LifecycleTransformers().bindUntilDestroy(this))
				.subscribe(new ErrorHandlingObserver<List<SkuPoster>>() {
					@Override
					public void onSuccess(List<SkuPoster> loadedPosters) {
						posters = loadedPosters;
						adapter.setPosters(posters);
						gv.setAdapter(adapter);
					}

					@Override
					public void handleError(StatusResult error) {
							showRestError(error);
					}
				});

		adapter = new PosterAdapter(mContext);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Item clicks can only come after onSuccess, because the grid has no adapter, and
				// so no cells, before then.
				PosterActivity.launch(mContext, posters.get(position).getId(), skuId);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// getInt yields 0 when the key is missing.
		skuId = intent.getExtras().getInt("POSTER_SKU_ID");
		intent.getExtras().getString("POSTER_SKU_FROM");
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}



	@Override
	protected int getLayoutResource() {
		return R.layout.activity_poster_build;
	}

	/**
	 * Writes the product id and source under the keys onCreate reads.
	 */
	public static void launch(Context context, Integer id, String sourceFrom) {
		Intent intent = new Intent(context, PosterBuildActivity.class);
		intent.putExtra("POSTER_SKU_ID", id);
		intent.putExtra("POSTER_SKU_FROM", sourceFrom);
		context.startActivity(intent);
	}


}
