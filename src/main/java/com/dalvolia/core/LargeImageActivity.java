/*
 * Full-screen viewer for a local image path passed in the intent. An AsyncTask loads a scaled
 * bitmap off the main thread while a progress bar shows, then sets the bitmap, or the app icon on
 * failure. The loaded bitmap is kept so the context menu item can save it to the pictures folder,
 * and tapping the image closes the activity.
 */
package com.dalvolia.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melmeria.nmp.R;
import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils2;

import com.melmeria.nmp.customWidget.ToastUtils;

public class LargeImageActivity extends ToolBarActivity {

    @Bind(R.id.large_image)
    ImageView largeImage;

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;

    private String imagePath;

    private Bitmap bitmap;

    /**
     * The path travels under the same extra key that initData reads, so the two must match.
     */
    public static void activityStart(Context context, String imagePath) {

        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra("com.melmeria.nmp.EXTRA_PARAMS", imagePath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_large_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields must be bound before initData, because the task is given largeImage and touches
        // progressBar.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        imagePath = getIntent().getStringExtra("com.melmeria.nmp.EXTRA_PARAMS");
        new ImageLoadTask(largeImage).execute(imagePath);
    }


    /**
     * An inner class, so its callbacks reach progressBar and the activity's bitmap field.
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        private ImageView imageView;

        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            String filePath = args[0];
            return AppUtils2.loadScaledBitmap(filePath, 600.0f);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // Stored even when null, in which case the save item does nothing.
            LargeImageActivity.this.bitmap = bitmap;
            if (bitmap != null) {

                imageView.setImageBitmap(bitmap);
            } else {
                // A null result from loadScaledBitmap, such as for an unreadable path, shows the
                // app icon instead.
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.app_icon));
            }
            progressBar.setVisibility(View.GONE);

        }
    }

    @OnClick(R.id.large_image)
    public void hidePic() {
        finish();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 1 is the case handled in onContextItemSelected.
        menu.add(0, 1, 0, "保存到手机");
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case 1:
                if (bitmap != null) {

                    String savePath = AppUtils2.saveBitmapToPictures(mContext, bitmap);
                    if (savePath == null || "".equals(savePath)) {
                        ToastUtils.showCompoundIconToast(getApplicationContext(), "图片保存失败，请重试！", R.drawable.toast_fail, 3000);
                    } else {
                        ToastUtils.showCompoundIconToast(getApplicationContext(), "图片已保存至" + savePath + "文件夹", R.drawable.toast_success, 3000);
                    }
                }
                break;
        }
        // Returns false even after saving, so the selection is not reported as consumed.
        return false;
    }
}
