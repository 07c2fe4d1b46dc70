/*
 * Shows a remote image from the url extra in a zoomable PhotoView loaded by Glide. A close button
 * finishes the activity, and a save button writes the displayed bitmap to the pictures folder. On
 * destroy it clears Glide's memory cache on the main thread and its disk cache on a new thread.
 */
package com.dalvolia.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastUtils;

import app.util.AppUtils2;

import com.bumptech.glide.Glide;

public class ShowImgActivity extends AppCompatActivity {


    PhotoView photoView;
    TextView saveButton;
    TextView closeButton;

    public void initView() {
        String url = getIntent().getStringExtra("url");

        photoView = (PhotoView) findViewById(R.id.photo_view);
        saveButton = (TextView) findViewById(R.id.save_button);
        closeButton = (TextView) findViewById(R.id.close_button);
        // bringToFront moves the close button to the end of its parent's child order, so it draws
        // over the photo and receives touches first.
        closeButton.bringToFront();

        // Glide loads asynchronously and ties the request to this activity's lifecycle, so the
        // view has no image from this call until the load finishes.
        Glide.with(this)
                .load(url)
                .into(photoView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImgActivity.this.finish();
            }

        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no image is set yet, the save is reported as failed.
                if (photoView.getDrawable() == null) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "保存失败", R.drawable.toast_fail, 3000);
                    return;
                }
                // Assumes Glide has set a BitmapDrawable. If the drawable is another type, this line throws.
                Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                String saveUri = null;
                // A null or empty path from saveBitmapToPictures is treated as failure.
                saveUri = AppUtils2.saveBitmapToPictures(ShowImgActivity.this, bitmap);
                if (saveUri == null || "".equals(saveUri)) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "保存失败", R.drawable.toast_fail, 3000);
                } else {
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "已保存至" + saveUri, R.drawable.toast_success, 3000);

                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before initView, since its findViewById calls need these views.
        setContentView(R.layout.activity_show_img);
        initView();
    }

    @Override
    protected void onDestroy() {
        // This method must be called from a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the app's whole Glide disk cache, not just this image.
                Glide.get(ShowImgActivity.this).clearDiskCache();
            }
        }).start();

        // This method must be called from the main thread
        Glide.get(this).clearMemory();
        super.onDestroy();
    }
}
