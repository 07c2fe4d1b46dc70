/*
 * ImageView that, when it holds a drawable, makes a rounded-corner copy of the bitmap via
 * toRoundBitmap and draws that copy stretched over the whole view. Without a drawable it falls
 * back to normal ImageView drawing.
 */
package com.melmeria.nmp.company.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectImageView extends ImageView {
    
	private Paint paint;
	   
	public RoundRectImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint();
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundRectImageView(Context context) {
		super(context);
	}

	/**
	 * Uses the paint field, which only the three-argument constructor and onDraw assign. It draws
	 * a radius-r rounded rectangle onto a transparent ARGB_8888 canvas the size of the bitmap,
	 * then draws the bitmap over it.
	 */
	private Bitmap toRoundBitmap(Bitmap bitmap, int r) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
		final RectF rectF = new RectF(rect);  
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(0xff424242);
		bitmap.getWidth();
		canvas.drawRoundRect(rectF, r, r, paint);  
		// SRC_IN keeps the bitmap only where the rounded rectangle was drawn
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap, rect, rect, paint);  
		return output;
	}

	@Override  
	protected void onDraw(Canvas canvas) {
		paint = new Paint();
		Drawable mDrawable = getDrawable();  
		if (mDrawable != null) {
			// The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) mDrawable;
			Bitmap sourceBitmap = bitmapDrawable.getBitmap();
			// Radius 15 is in source-bitmap pixels, so scaling changes it: a 300x300 bitmap in a
			// 150x150 view shows corners of about 7.5 px.
			Bitmap bitmap = toRoundBitmap(sourceBitmap, 15);
			Rect mSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect mDestRect = new Rect(0, 0, getWidth(), getHeight());
			// Clears the SRC_IN mode left by toRoundBitmap, so this final draw composites normally
			// onto the view canvas.
			paint.reset();  
			canvas.drawBitmap(bitmap, mSrcRect, mDestRect, paint);  
		} else {
			super.onDraw(canvas);  
		}
	}
}
