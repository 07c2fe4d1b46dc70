/*
 * Shows SKU pictures in a RecyclerView followed by one extra add cell. Positions below
 * items.size() are pictures; the last position is the add cell, which calls pickImage on the
 * owning SkuAdActivity and hides itself once five or more pictures exist. Local pictures are
 * decoded off the main thread by ImageLoadTask and cached by path in bitmapCache, while remote
 * ones load through Picasso. Deleting a picture removes it from items and, for pictures with a
 * server id, records that id for getDeletedIds.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseRecyclerAdapter;
import com.dalvolia.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuImageAdapter extends BaseRecyclerAdapter {

	/**
	 * Weak so the adapter does not keep the activity alive; the constructor casts the context, so
	 * it must be a SkuAdActivity.
	 */
	private WeakReference<SkuAdActivity> activityRef;

	/**
	 * Server ids of removed pictures, read back by the activity through getDeletedIds; pictures
	 * without a positive id are never added.
	 */
	private List<Integer> deletedIds;
	
	/**
	 * Decoded local bitmaps keyed by file path; it is read on the main thread and written from
	 * ImageLoadTask's background thread, so every access is synchronized on it.
	 */
	private HashMap<String,Bitmap> bitmapCache;
	
	public SkuImageAdapter(Context context) {
		super(context);
		activityRef = new WeakReference<SkuAdActivity>((SkuAdActivity) this.context);
		deletedIds = new ArrayList<Integer>();
		bitmapCache = new HashMap<String,Bitmap>();
	}
	
	public List<Integer> getDeletedIds() {
		return deletedIds;
	}

	public List<SkuPicture> getImages() {
		return items;
	}
	
	static class ViewHolder extends BaseViewHolder {

	  
		@Bind(R.id.image)
		ImageView iv;
		
		@Bind(R.id.delete)
		ImageView deleteView;
		
	  public ViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);  
	  }
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(context).inflate(
				R.layout.sku_add_imgs_cell, parent, false);
		ViewHolder vh = new ViewHolder(v);

		return vh;
	}

	@Override
	public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {

		final SkuImageAdapter.ViewHolder holder2 = (ViewHolder) holder;
		// The tag marks which path a view is waiting for; clearing it first stops a task started
		// for this view's previous item from drawing into it. Example: a view bound to path A is
		// rebound to a remote picture, the tag stays null and A's late result is dropped.
		holder2.iv.setTag(R.id.image, null);
		if (position == items.size()) {

			// With five or more pictures the add cell keeps its position but is hidden.
			holder2.iv.setVisibility(items.size() >= 5 ? View.GONE
					: View.VISIBLE);
			Picasso.with(context).load(R.drawable.add_pic).into(holder2.iv);
			holder2.deleteView.setVisibility(View.GONE);
			holder2.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activityRef.get().pickImage();

				}

			});
		} else {

			final SkuPicture picture = (SkuPicture) items.get(position);
			
			if(!TextUtils.isEmpty(picture.getPath())) {
				holder2.iv.setTag(R.id.image, picture.getPath());
				Bitmap cached;
				synchronized (bitmapCache) {
					cached = bitmapCache.get(picture.getPath());
				}
				if(cached != null) {
					holder2.iv.setImageBitmap(cached);
				} else {
					// On a cache miss the bitmap is decoded in the background, with the
					// placeholder shown until then.
					new ImageLoadTask(holder2.iv).execute(picture.getPath());
				}
			} else if(!TextUtils.isEmpty(picture.getAdPic())){
				Picasso.with(context).load(picture.getAdPic())
				.placeholder(R.drawable.pictures_no).into(holder2.iv);
			}
			
			holder2.iv.setVisibility(View.VISIBLE);
			holder2.deleteView.setVisibility(View.VISIBLE);
			// Records the server id only when positive, so pictures not yet uploaded are simply
			// dropped; the whole list is then redrawn.
			holder2.deleteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(picture.getId() != null && picture.getId() > 0) {
						deletedIds.add(picture.getId());
					}
					items.remove(holder2.e());
					SkuImageAdapter.this.notifyDataSetChanged();
				}
				
			});
			
			holder2.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}

			});
		}
		
	}

	@Override
	public int getItemCount() {
		// One more than items for the trailing add cell.
		return items.size() + 1;
	}
	
	class ImageLoadTask extends AsyncTask<String,Integer,Bitmap>{
		
		private ImageView imageView;
		
		private String loadPath;
		
		public ImageLoadTask(ImageView imageView) {
			this.imageView = imageView;
		}
		
		/**
		 * Checks the cache again, since another task may have stored the same path meanwhile. On a
		 * decode failure it shows a toast and returns null, which showBitmap ignores.
		 */
		protected Bitmap doInBackground(String... picPaths) {
			Bitmap bitmap;
			loadPath = picPaths[0];
			synchronized (bitmapCache) {
				bitmap = bitmapCache.get(picPaths[0]);
			}
			if(bitmap == null) {
				bitmap = CommonUtils.loadScaledBitmap(picPaths[0], 200.0F);
				if(bitmap == null) {
					ToastHelper.showToast(context, "获取图片失败，请重试", R.drawable.toast_erro, 3000);
					return null;					
				} else {
					synchronized (bitmapCache) {
						bitmapCache.put(picPaths[0], bitmap);
					}
				}
			}
			return bitmap;
		}
		
		/**
		 * Draws only if the view is still tagged with this task's path; otherwise the view has
		 * been rebound and a decoded result remains only in the cache.
		 */
		protected void showBitmap(Bitmap bitmap) {
			if(bitmap != null && loadPath.equals(imageView.getTag(R.id.image))) {
				imageView.setImageBitmap(bitmap);				
			}
		}
		
		protected void onPreExecute() {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pictures_no));
		}
		
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

	}
	
}
