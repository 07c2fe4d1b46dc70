/*
 * Draws a row of page-indicator dots and highlights one of them. A boolean array marks the
 * selected dot, moveNext and movePrevious step that mark with wraparound, and both repaint the
 * view. onSizeChanged stores the drawable width and height, and onDraw uses them to size and place
 * the dots, so dots are sized correctly only after the view has been laid out.
 */
package com.melmeria.nmp.moments.discoveryBanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewPageFoot extends View{
	private int spaceColor = 0x00FFFFFF;
	private int checkColor = 0xFF0EA6FC;
	private int broadColor = 0xFF0EA6FC;
	private int footNum = 4;
	private float radius;
	private Paint strokePaint = null;
	private Paint fillPaint = null;
	private Paint checkPaint = null;
	private float height;
	private float width;
	private boolean []checked;

	public ViewPageFoot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPages(4);
	}

	
	public ViewPageFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPages(4);
	}

	public ViewPageFoot(Context context) {
		super(context);
		this.initPages(4);
	}
	
	/**
	 * Builds a fresh selection array with only dot 0 marked, so any earlier selection is
	 * discarded.
	 */
	private void initPages(int number){
		checked = new boolean[number];
		for(int i=0; i<checked.length;i++){
			checked[i] = false;
		}
		checked[0] = true;
	}
	
	private void initPaints(){
		fillPaint = new Paint();		
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(spaceColor);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(broadColor);
		
		checkPaint = new Paint();
		checkPaint.setAntiAlias(true);
		checkPaint.setStyle(Paint.Style.FILL);
		checkPaint.setColor(checkColor);		
	}
	
	/**
	 * Dot diameter derived from the width, limited to the view height.
	 */
	private float computeRadius(){
		// rad is the dot diameter. Example: width 1000 with 4 dots gives 1000/4*2/3 = 166, which
		// is capped to a height of 100.
		float rad = width/footNum*2.0f/3.0f;
		if(rad>height)
			rad = height;
		return rad;
	}
	
	/**
	 * Clears the first marked dot and marks the one after it, wrapping from the last dot back to
	 * 0; with four dots, index 3 moves to 0.
	 */
	public void moveNext(){
		for(int i=0; i<footNum; i++){
			if(checked[i]){
				checked[i] = false;
				if(i+1==footNum)
					checked[0] = true;
				else
					checked[i+1] = true;
				break;
			}
		}
		this.invalidate();
	}
	
	public void setIsGradient(boolean isGradient){
		
	}
	
	/**
	 * Mirrors moveNext, wrapping from dot 0 to dot footNum-1.
	 */
	public void movePrevious(){
		for(int i=0; i<footNum; i++){
			if(checked[i]){
				checked[i] = false;
				if(i-1<0)
					checked[footNum-1] = true;
				else
					checked[i-1] = true;
				break;
			}
		}
		this.invalidate();
	}
	
	public void setIsLoop(boolean isLoop){
		
	}
	
	public void setMargin(float margin){
		
	}
	
	/**
	 * onDraw recalculates radius on every pass, so a value set here is replaced at the next draw.
	 */
	public void setRadius(float radius){
		this.radius = radius;
	}
	
	public void setFootNum(int number){
		this.footNum = number;
		if(number<2)
			number = 2;
		this.initPages(number);		
	}
	
	public int getFootNum(){
		return this.footNum;
	}
	
	public void setBroad_color(int color){
		broadColor = color;
	}
	
	public void setCheck_color(int color){
		checkColor = color;
	}
	
	public void setSpace_color(int color){
		spaceColor = color;
	}
	
	private void drawDot(Canvas canvas,float x, float y, boolean check){
		if(!check){
			canvas.drawCircle(x, y, radius, fillPaint);
			canvas.drawCircle(x, y, radius, strokePaint);
		}
		else{
			canvas.drawCircle(x, y, radius, checkPaint);
		}		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		// Paints are rebuilt on each draw, so the color setters take effect at the next repaint.
		this.initPaints();
		float rad = this.computeRadius();
		this.radius =rad*0.5f;
                

		float startX = 0;
		float startY = 0;
		
		// Example: width 995 and height 95 cap rad at 95, and 4*3/2 is 6 in int arithmetic, so
		// startX = (995 - 570) * 0.5 = 212.5.
		if(rad==height){
			startX = (width - footNum*3/2*rad)*0.5f;
		}
		
		if(rad<height){
			startY = (height - rad)*0.5f;
		}
		
		float x = startX+radius;
		float y = startY+radius;
		
		for(int i=0; i<footNum; i++){			
			// Dot centers are three radii apart, which leaves a gap of one radius between
			// neighbouring dots.
			drawDot(canvas,x+i*(2*radius+radius), y, checked[i]);
		}
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
                // computeRadius and onDraw read these fields, and both stay 0 until the first size
                // change.
                height=h-5;
                width=w-5;
	}
}
