/*
 * Shows the SkuPic items followed by one extra add cell, and marks the first picture with a cover
 * label. Local pictures are decoded off the main thread by LoadBitmapTask into a path-keyed bitmap
 * cache, shared under its own lock between the main thread and the task threads. Remote pictures
 * load through Picasso. Deleting a picture removes it from the items and records its positive id,
 * and callers read both through getPics and getDeletedIds. Taps on the add cell go to the owning
 * activity when it is a SkuAdActivity or a SelectLocalPicsOrTakePics.
 */
package com.melmeria.nmp.sku.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.mix.activity.SelectLocalPicsOrTakePics;
import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.sku.activity.SkuAdActivity;
import com.melmeria.nmp.sku.model.SkuPic;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericRecyclerAdapter;

import app.util.AppUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuImageAdapter extends GenericRecyclerAdapter<SkuPic> {

    /**
     * The reference is weak so the adapter does not keep the activity alive. Once the activity is
     * collected, get() returns null and add-cell taps do nothing.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Ids of removed pictures whose id is positive, in removal order; pictures with a null or
     * non-positive id leave no record.
     */
    private List<Integer> deletedIds = new ArrayList<>();

    /**
     * Decoded local bitmaps keyed by file path. The map is read on the main thread and written
     * from task threads, so every access synchronizes on the map itself; nothing here removes
     * entries.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * The adapter's context must be an Activity, or the cast throws ClassCastException.
     */
    public SkuImageAdapter(Context context) {
        super(context);
        activityRef = new WeakReference<Activity>((Activity) mContext);
    }

    /**
     * There is one cell more than there are pictures: with 3 pictures, positions 0 to 2 show them
     * and position 3 is the add cell.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Both getters return the live lists, not copies, so later deletions show in them.
     */
    public List<Integer> getDeletedIds() {
        return deletedIds;
    }

    public List<SkuPic> getPics(){
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(2131427954,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder holder, int position) {
        final ViewHolder aholder = (ViewHolder) holder;
        // Clearing the path tag first means a LoadBitmapTask still running for this view's
        // previous picture finds a mismatch and leaves the new content alone.
        aholder.iv.setTag(R.id.image, null);
        if(position == items.size()){
            aholder.cover.setVisibility(View.GONE);
            // The add image hides once there are 5 or more pictures, so it can no longer be
            // tapped: 4 pictures keep it visible, 5 hide it.
            aholder.iv.setVisibility(items.size() >= 5 ? View.GONE:View.VISIBLE);
            Picasso.with(mContext).load(2131230818).into(aholder.iv);
            aholder.deleteView.setVisibility(View.GONE);

            aholder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only these two activity types react. Any other activity, or one already
                    // collected, leaves the tap without effect.
                    if (activityRef.get() instanceof SkuAdActivity) {
                        ((SkuAdActivity) activityRef.get()).onAddImageClicked();
                    }else if(activityRef.get() instanceof SelectLocalPicsOrTakePics){
                        ((SelectLocalPicsOrTakePics) activityRef.get()).updatePicCount();
                    }
                }
            });
        }else{
            // Only the first picture shows the cover label; after a deletion the full rebind moves
            // it to the new first picture.
            if(position == 0){
                aholder.cover.setVisibility(View.VISIBLE);
            }else{
                aholder.cover.setVisibility(View.GONE);
            }

            aholder.iv.setVisibility(View.VISIBLE);
            final SkuPic pic = items.get(position);
            // A local path takes precedence over a remote ad picture.
            if(!TextUtils.isEmpty(pic.getPath())){
                // The tag records the path this view now expects; LoadBitmapTask checks it before
                // setting its result.
                aholder.iv.setTag(R.id.image, pic.getPath());
                Bitmap cached;
                synchronized (bitmapCache) {
                    cached = bitmapCache.get(pic.getPath());
                }
                // A cache hit is shown at once. A miss starts a task that shows a placeholder and
                // decodes in the background.
                if(cached != null){
                    aholder.iv.setImageBitmap(cached);
                }else{
                    new LoadBitmapTask(aholder.iv).execute(pic.getPath());
                }
            }else if(!TextUtils.isEmpty(pic.getAdPic())) {
                Picasso.with(mContext).load(pic.getAdPic()).placeholder(2131231614).into(aholder.iv);
            }

            aholder.deleteView.setVisibility(View.VISIBLE);

            aholder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is -1 while the holder has no current position, for
                    // example while the data is changing; then nothing is removed and only a short
                    // toast is shown.
                    if(aholder.getAdapterPosition() == -1){
                        Toast.makeText(mContext,"请重试",Toast.LENGTH_SHORT).show();
                    }else{
                        // The id is recorded before removal: a picture with id 12 adds 12, and a
                        // new one without an id adds nothing. Removal uses getAdapterPosition()
                        // rather than the bound position, which can be out of date once items
                        // change.
                        if(pic.getId() != null && pic.getId() > 0) deletedIds.add(pic.getId());
                        items.remove(aholder.getAdapterPosition());
                        // A full rebind follows, so the cover label and the add image's visibility
                        // match the new count.
                        notifyDataSetChanged();
                    }
                }
            });

            // clicks on an existing picture do nothing
            aholder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    static class ViewHolder extends ItemClickViewHolder{
        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.image)
        ImageView iv;
        @Bind(2131296701)
        ImageView deleteView;
        @Bind(2131296662)
        TextView cover;
    }

    /**
     * The class is inner because it reads the adapter's bitmapCache and mContext; one task is
     * started per cache miss, for a single ImageView.
     */
    class LoadBitmapTask extends AsyncTask<String,Void,Bitmap>{

        private ImageView image;

        private String loadPath;

        public LoadBitmapTask(ImageView image) {
            this.image = image;
        }

        /**
         * The cache is checked again because another task may have decoded the same path since the
         * main thread saw the miss; otherwise the task decodes a scaled bitmap and stores it. A
         * failed decode is reported through ToastUtils and returns null, leaving the placeholder
         * in place.
         */
        @Override
        protected Bitmap doInBackground(String... path) {
            Bitmap bm = null;
            loadPath = path[0];
            Bitmap cached;
            synchronized (bitmapCache) {
                cached = bitmapCache.get(path[0]);
            }
            if(cached != null){
                bm = cached;
            }else{
                bm = AppUtils2.loadScaledBitmap(path[0],200f);
                if(bm == null){
                    ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                            "获取图片失败，请重试", 2131231689,3000);
                    return null;
                }else{
                    synchronized (bitmapCache) {
                        bitmapCache.put(path[0],bm);
                    }
                }
            }

            return bm;
        }

        /**
         * Runs on the main thread before decoding, so the view shows the placeholder instead of
         * the recycled cell's old picture while it waits.
         */
        @Override
        protected void onPreExecute() {
            image.setImageDrawable(mContext.getResources().getDrawable(2131231614));
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // The bitmap is set only if the view still expects this path. If the view was rebound
            // to path B while A was loading, the tag holds B and A's bitmap is dropped, though it
            // stays cached.
            if(bm != null && loadPath.equals(image.getTag(R.id.image))) image.setImageBitmap(bm);
        }
    }
}
