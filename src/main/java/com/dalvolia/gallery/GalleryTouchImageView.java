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

import app.util.common.AppUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import ru.truba.touchgallery.TouchView.TouchImageView;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

/**
 * This is a touch image view that loads its picture in the background and reports it tagged with
 * its page index.
 */
public class GalleryTouchImageView extends UrlTouchImageView {

    private Integer index;

    public GalleryTouchImageView(Context ctx) {
        super(ctx);
    }

    /**
     * This is the only constructor that sets index. setUrl sends the index along with the URL.
     */
    public GalleryTouchImageView(Context context, Integer index) {
        super(context);
        this.index = index;
    }

    public GalleryTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView getImageView() {
        return b;
    }

    public void setScaleType(ImageView.ScaleType type) {
        super.setScaleType(type);
    }

    @Override
    protected void a() {
        super.a();
    }

    public void setUrl(String url) {
        // The index travels as the second string parameter and is parsed back in doInBackground.
        new BitmapLoadTask().execute(url, String.valueOf(index));
    }

    public class BitmapLoadTask extends AsyncTask<String, Integer, GalleryImageInfo> {

        @Override
        protected GalleryImageInfo doInBackground(String... params) {
            Bitmap result = null;
            try {

                // HTTP URLs are loaded directly. Anything else is taken as a file path and loaded
                // only if the file exists.
                if (AppUtils.isHttpUrl(params[0])) {
                    result = Picasso.with(c).load(params[0]).get();
                } else {
                    File file = new File(params[0]);
                    if (file.exists()) {
                        result = Picasso.with(c).load(Uri.fromFile(file)).get();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GalleryImageInfo info = new GalleryImageInfo(params[0], Integer.parseInt(params[1]));
            info.setBitmap(result);
            return info;
        }

        @Override
        protected void onPostExecute(GalleryImageInfo result) {
            // The fallback image is also stored in result, so the posted ImageItem never carries a
            // null bitmap.
            if (result.getBitmap() == null) {
                b.setScaleType(ImageView.ScaleType.CENTER);
                Bitmap b = BitmapFactory.decodeResource(getResources(),
                        R.drawable.general_pic_loadfailed);
                GalleryTouchImageView.this.b.setImageBitmap(b);
                result.setBitmap(b);
            } else {
                GalleryTouchImageView.this.b
                        .setScaleType(ImageView.ScaleType.MATRIX);
                GalleryTouchImageView.this.b.setImageBitmap(result.getBitmap());
            }
            // The index posted here is the pager position this view was built for, and it becomes
            // the key in GalleryActivity's map.
            EventBus.getDefault().post(new ImageItem(result.getIndex(), result.getBitmap()));
            GalleryTouchImageView.this.b.setVisibility(View.VISIBLE);
            a.setVisibility(GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            a.setProgress(values[0]);
        }

    }

}
