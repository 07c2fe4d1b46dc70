/*
 * Viewer that shows the image file whose path arrives as the "path" intent extra and closes on the
 * first touch.
 */
package com.melmeria.nmp.photopick.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melmeria.nmp.R;

/**
 * 用于显示大图的Activity
 */
public class BigPicActivity extends Activity {
    private ImageView image;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        image = findViewById(R.id.image);
        imagePath = getIntent().getStringExtra("path");
        // 加载图片
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile returns null when the file cannot be decoded, which leaves the view blank,
        // and it decodes the whole image at full size.
        image.setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN ends the activity, and the event is still passed to the superclass
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
