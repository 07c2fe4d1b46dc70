/*
 * Full-screen image viewer opened by start or startAtPosition, which pass an array of URLs or file
 * paths and a starting index as intent extras. Each page loads its image in the background and
 * posts the bitmap on EventBus, and onEventMainThread files it by page index. The save and share
 * buttons act on the bitmap for currentIndex, which the adapter's item-change callback keeps in
 * step with the visible page. The tap listener's single-tap callback closes the viewer.
 */
package com.dalvolia.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.event.ImageItem;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.dalvolia.core.DoubleTapListener;

import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class GalleryActivity extends Activity {
    private LinearLayout rootLayout;
    private TextView saveButton, shareButton;
    /**
     * Index of the page the buttons act on; seeded from the EXTRA_ITEM extra and updated on each
     * page change.
     */
    private int currentIndex = 0;
    /**
     * Keyed by page index. It stays null until the first image event arrives, which is why both
     * buttons check it for null before use.
     */
    private HashMap<Integer, Bitmap> bitmaps;
    private android.support.v7.app.AlertDialog progressDialog;
    private WXShareDialog shareDialog;
    private Context context;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_save:
                    // Disabled and re-enabled around the save call, which runs synchronously
                    // inside this click handler.
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    if (bitmaps != null && bitmaps.get(currentIndex) != null) {
                        String path = AppUtils2.saveBitmapToPictures(context, bitmaps.get(currentIndex));
                        if (path == null || "".equals(path)) {
                            showSnackbar("保存失败！");
                        } else {
                            showSnackbar("已成功保存至" + path);
                        }
                    }
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                    break;
                case R.id.tv_share:
                    if (bitmaps != null && bitmaps.get(currentIndex) != null) {
                        // A new share dialog is built for each tap and kept in the field so
                        // onDestroy can cancel it if it is still showing.
                        shareDialog = new WXShareDialog(context);
                        shareDialog.setBitmap(bitmaps.get(currentIndex));
                        shareDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        context = this;
        // This is paired with unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no image event reaches the activity during teardown, then cancels
        // any dialog still showing.
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each image a gallery page posts. A later event
     * for the same index replaces the earlier bitmap, and a failed load posts its placeholder, so
     * that index is filled too. The save button becomes visible once any image has arrived.
     */
    public void onEventMainThread(ImageItem item) {
        if (item != null) {
            if (bitmaps == null) {
                bitmaps = new HashMap<>();
            }
            bitmaps.put(item.getId(), item.getImage());
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the single URL in a one-element array so it is read the same way as a list; with no
     * index extra the viewer opens at 0.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("com.dalvolia.gallery.extra.EXTRA_URL", new String[]{url});
        context.startActivity(intent);
    }

    public static void startAtPosition(Context context, List<String> urls,
                                       int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // The list becomes a String array under the same URL key, and position goes into
        // EXTRA_ITEM without a range check.
        intent.putExtra("com.dalvolia.gallery.extra.EXTRA_URL", urls.toArray(new String[urls.size()]));
        intent.putExtra("com.dalvolia.gallery.extra.EXTRA_ITEM", position);
        context.startActivity(intent);
    }

    private void initViews() {
        // Requires the extras written by start or startAtPosition; the URL array itself may be
        // missing or empty, which the check below handles.
        Bundle extras = getIntent().getExtras();
        String[] srcValues = extras.getStringArray("com.dalvolia.gallery.extra.EXTRA_URL");
        currentIndex = extras.getInt("com.dalvolia.gallery.extra.EXTRA_ITEM", 0);

        GalleryViewPager pager = (GalleryViewPager) findViewById(R.id.viewer);
        saveButton = (TextView) findViewById(R.id.tv_save);
        shareButton = (TextView) findViewById(R.id.tv_share);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        saveButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        // With no images the viewer shows a message, a tap on the pager closes it, and no adapter
        // is ever set.
        if (srcValues == null || srcValues.length == 0) {
            showSnackbar("图片不存在！");
            pager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            return;
        }

        ArrayList<String> urls = new ArrayList<String>();
        Collections.addAll(urls, srcValues);

        DoubleTapListener mDoubleTapListener = new DoubleTapListener(this,
                new DoubleTapListener.DoubleTapCallback() {
                    @Override
                    public void onSingleTap() {
                        onBackPressed();
                    }

                    @Override
                    public void onDoubleTap() {
                    }
                });
        // The tap listener is passed as the click listener that every page sets on its inner image
        // view.
        final GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, urls,
                mDoubleTapListener);

        adapter.setOnItemChangeListener(new ru.truba.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                adapter.getItemPosition(position);
                // Keeps save and share aimed at the page now on screen.
                currentIndex = position;
            }
        });

        // Keeps three pages on each side of the current one alive, so their views and loaded
        // images stay attached while nearby.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex);
    }

    private void showSnackbar(String text) {
        // The duration -1 is Snackbar.LENGTH_SHORT.
        Snackbar snackbar = Snackbar.make(rootLayout, text, -1);
        FrameLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundColor(getResources().getColor(R.color.blue_primary));
        TextView textView = (TextView) layout.findViewById(com.netease.nim.uikit.R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Returns true without inflating any menu, so the options menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
