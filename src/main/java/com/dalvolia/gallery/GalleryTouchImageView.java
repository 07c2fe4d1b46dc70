/*
 * Gallery page that loads its image off the UI thread from a URL or file path and then shows it in
 * the inherited touch image view. Each finished load, including a failure replaced by a
 * placeholder, is posted on EventBus as an ImageItem carrying this view's index and bitmap.
 */
package com.dalvolia.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melmeria.nmp.event.ImageItem;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;

import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.io.File;

import ru.truba.touchgallery.TouchView.TouchImageView;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class GalleryTouchImageView extends UrlTouchImageView {

    /**
     * Page position from the adapter; it travels through the load task and comes back in the
     * posted event.
     */
    private Integer index;

    public GalleryTouchImageView(Context ctx) {
        super(ctx);
    }

    public GalleryTouchImageView(Context context, Integer index) {
        super(context);
        this.index = index;
    }

    public GalleryTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    public void setScaleType(ImageView.ScaleType type) {
        super.setScaleType(type);
    }

    @Override
    protected void init() {
        super.init();
    }

    public void setUrl(String url) {
        // The index is passed as a string because every task parameter is a String; doInBackground
        // parses it back.
        new BitmapLoadTask().execute(url, String.valueOf(index));
    }

    public class BitmapLoadTask extends AsyncTask<String, Integer, GalleryImageInfo> {

        @Override
        protected GalleryImageInfo doInBackground(String... params) {
            Bitmap result = null;
            try {

                // A web URL is fetched with Picasso's blocking get, which is allowed here because
                // this runs on a background thread. Anything else is treated as a local path, and
                // a missing file leaves the result null.
                if (AppUtils2.isHttpUrl(params[0])) {
                    result = Picasso.with(mContext).load(params[0]).get();
                } else {
                    File file = new File(params[0]);
                    if (file.exists()) {
                        result = Picasso.with(mContext).load(Uri.fromFile(file)).get();
                    }
                }
            } catch (Exception e) {
                // Any load error is logged and leaves the result null, so onPostExecute shows the
                // failure image.
                e.printStackTrace();
            }
            GalleryImageInfo info = new GalleryImageInfo(params[0], Integer.parseInt(params[1]));
            info.setBitmap(result);
            return info;
        }

        @Override
        protected void onPostExecute(GalleryImageInfo result) {
            // On failure the placeholder is centered without scaling and also stored in the
            // result, so the event below carries it instead of null.
            if (result.getBitmap() == null) {
                mImageView.setScaleType(ImageView.ScaleType.CENTER);
                Bitmap b = BitmapFactory.decodeResource(getResources(),
                        R.drawable.general_pic_loadfailed);
                GalleryTouchImageView.this.mImageView.setImageBitmap(b);
                result.setBitmap(b);
            } else {
                GalleryTouchImageView.this.mImageView
                        .setScaleType(ImageView.ScaleType.MATRIX);
                GalleryTouchImageView.this.mImageView.setImageBitmap(result.getBitmap());
            }
            EventBus.getDefault().post(new ImageItem(result.getIndex(), result.getBitmap()));
            GalleryTouchImageView.this.mImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            mProgressBar.setProgress(values[0]);
        }

    }

}
