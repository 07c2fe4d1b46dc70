/*
 * Draws the guide overlay: a translucent fill over the whole view plus an arrow bitmap placed
 * around the target rect. Every setting is copied from GuideManager when the view is constructed,
 * so changes made to the manager later do not affect an existing view. onDraw picks a drawing
 * method by pointDirection, and each method supports four arrowPosition values. Any other
 * combination shows an error toast and draws no arrow. The arrow is the configured drawable scaled
 * by a factor that defaults to two thirds of the view width.
 */
package com.melmeria.nmp.appboot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastUtils;

public class GuideView extends View {
    private Paint bgPaint;
    private Paint clearPaint;
    private float viewWidth;
    private GuideManager config = GuideManager.getInstance();
    private float viewHeight;
    private int bgColor=0x6F424242;
    /**
     * With PorterDuff CLEAR the paint color has no effect; the pixels become fully transparent.
     */
    private int clearColor=0x424242;
    private float scaleX =config.getScaleX();
    private float scaleY =config.getScaleY();
    private Rect targetRect = config.getTargetRect();
    private ArrowPosition arrowPosition = config.getArrowPosition();
    private PointDirection pointDirection = config.getPointDirection();
    private Drawable arrowDrawable = config.getDrawable();
    /**
     * Nothing in this class sets it to true, so onDraw leaves the target area dimmed with the
     * rest.
     */
    private boolean showTarget=false;
    /**
     * Taken from the manager's dimAlpha, 0.5 by default. In the CENTER placements, this fraction
     * of the bitmap's width or height overlaps the target.
     */
    private float arrowScale = config.getDimAlpha();

    public enum ArrowPosition{
        BUGLE_LT,
        BUGLE_RT,
        BUGLE_LB,
        BUGLE_RB,
        CENTER_L,
        CENTER_R,
        CENTER_T,
        CENTER_B
    }

    public enum PointDirection {
        POINTTOLEFT,
        POINTTORIGHT,
        POINTTOTOP,
        POINTTOBOTTOM
    }
    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paints are rebuilt on every draw.
        initPaints();
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
        if (showTarget){
            // CLEAR punches a fully transparent hole so the activity beneath shows through the
            // target area.
            canvas.drawRect(targetRect,clearPaint);
        }
        // The sum is halved in integer arithmetic before the conversion to float; top 240 and
        // bottom 321 give 280.
        float centerY = (targetRect.top +targetRect.bottom)/2;
        float centerX = (targetRect.left + targetRect.right)/2;

        // The checks are independent, but a single enum value matches at most one of them, so at
        // most one pointer is drawn.
        if (pointDirection == PointDirection.POINTTOLEFT){
            drawLeftPointer(canvas, centerY);
        }
        if (pointDirection == PointDirection.POINTTORIGHT){
            drawRightPointer(canvas, centerY);
        }
        if (pointDirection == PointDirection.POINTTOTOP){
            drawTopPointer(canvas,centerX);
        }
        if (pointDirection == PointDirection.POINTTOBOTTOM){
            drawBottomPointer(canvas, centerX);
        }
    }

    /**
     * 初始化两支不同颜色的画笔
     */
    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(clearColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = (float)h;
        viewWidth = (float)w;
    }

    /**
     * 绘制指向左方的箭头
     */
    private void drawLeftPointer(Canvas canvas, float centerY) {
        Paint paint = new Paint();
        // The left pointer is placed at the target's right edge. With arrowScale 0.5 and a bitmap
        // 400 wide, CENTER_T draws at x = right - 200 with its top at centerY, and CENTER_B draws
        // with its bottom at centerY.
        if (arrowPosition==ArrowPosition.CENTER_T){
            canvas.drawBitmap(getZoomBitmap(),
                    (float) targetRect.right-getZoomBitmap().getWidth()*arrowScale, centerY, paint);
        }else if (arrowPosition==ArrowPosition.CENTER_B){
            canvas.drawBitmap(getZoomBitmap(),
                    (float)targetRect.right-getZoomBitmap().getWidth()*arrowScale, centerY -getZoomBitmap().getHeight(), paint);
        }else if (arrowPosition == ArrowPosition.BUGLE_LT){
            canvas.drawBitmap(getZoomBitmap(),
                    targetRect.right, centerY, paint);
        }else if (arrowPosition == ArrowPosition.BUGLE_LB){
            canvas.drawBitmap(getZoomBitmap(),
                    targetRect.right, centerY-getZoomBitmap().getHeight(), paint);
        }else {
            showConfigError();
            return;
        }
    }
    /**
     * 绘制指向顶部的箭头
     */
    private void drawTopPointer(Canvas canvas, float centerX) {
        Paint paint = new Paint();
        // The top pointer hangs below the target's bottom edge. The CENTER variants pull it up by
        // arrowScale of its height, and the BUGLE variants start exactly at the bottom edge.
        if (arrowPosition==ArrowPosition.CENTER_L){
            canvas.drawBitmap(getZoomBitmap(),
                    centerX -getZoomBitmap().getWidth(),
                    (float)targetRect.bottom-getZoomBitmap().getHeight()*arrowScale,
                    paint);
        }else if (arrowPosition==ArrowPosition.CENTER_R){
            canvas.drawBitmap(getZoomBitmap(),
                    centerX,
                    (float)targetRect.bottom-getZoomBitmap().getHeight()*arrowScale,
                    paint);
        }else if (arrowPosition==ArrowPosition.BUGLE_LT){
            canvas.drawBitmap(getZoomBitmap(),
                    centerX,
                    (float)targetRect.bottom,
                    paint);
        }else if (arrowPosition==ArrowPosition.BUGLE_RT){
            canvas.drawBitmap(getZoomBitmap(),
                    centerX-getZoomBitmap().getWidth(),
                    (float)targetRect.bottom,
                    paint);
        }else {
            showConfigError();
            return;
        }
    }
    /**
     * 绘制指向右方的箭头
     */
    private void drawRightPointer(Canvas canvas, float centerY) {
        Paint paint = new Paint();

        // The right pointer sits left of the target. The CENTER variants overlap the left edge by
        // arrowScale of the bitmap width; the BUGLE variants end exactly at that edge.
        if (arrowPosition == ArrowPosition.CENTER_T) {
            canvas.drawBitmap(getZoomBitmap(),
                    (float) targetRect.left - getZoomBitmap().getWidth()*arrowScale,
                    centerY,
                    paint
            );
        }else if (arrowPosition==ArrowPosition.CENTER_B){
            canvas.drawBitmap(getZoomBitmap(),
                    (float) targetRect.left - getZoomBitmap().getWidth()*arrowScale,
                    centerY-getZoomBitmap().getHeight(),
                    paint);
        }else if (arrowPosition==ArrowPosition.BUGLE_RT){
            canvas.drawBitmap(getZoomBitmap(),
                    (float) targetRect.left - getZoomBitmap().getWidth(),
                    centerY,
                    paint);
        }else if (arrowPosition==ArrowPosition.BUGLE_RB){
            canvas.drawBitmap(getZoomBitmap(),
                    (float) targetRect.left - getZoomBitmap().getWidth(),
                    centerY-getZoomBitmap().getHeight(),
                    paint);
        }else {
            showConfigError();
            return;
        }
    }

    /**
     * 绘制指向底部的箭头
     */
    private void drawBottomPointer(Canvas canvas, float centerX) {
        Paint paint = new Paint();

        // The bottom pointer sits above the target's top edge. CENTER_L takes its x from the
        // target's right edge, while the other three positions use centerX.
        if (arrowPosition == ArrowPosition.CENTER_L) {
            canvas.drawBitmap(getZoomBitmap(),
                    (float)targetRect.right,
                    (float)targetRect.top-getZoomBitmap().getHeight()*arrowScale,
                    paint);
        }else if (arrowPosition==ArrowPosition.CENTER_R){
            canvas.drawBitmap(getZoomBitmap(),
                    centerX-getZoomBitmap().getWidth(),
                    (float)targetRect.top-getZoomBitmap().getHeight()*arrowScale,
                    paint);
        }else if (arrowPosition==ArrowPosition.BUGLE_LB){
            canvas.drawBitmap(getZoomBitmap(),
                    centerX,
                    (float)targetRect.top - getZoomBitmap().getHeight(),
                    paint);
        }else if (arrowPosition==ArrowPosition.BUGLE_RB){
            canvas.drawBitmap(getZoomBitmap(),
                    centerX-getZoomBitmap().getWidth(),
                    (float)targetRect.top-getZoomBitmap().getHeight(),
                    paint);
        }else {
            showConfigError();
            return;
        }
    }

    private void showConfigError() {
        // Reports an unsupported direction and position pair with a toast instead of drawing an
        // arrow.
        ToastUtils.showCompoundIconToast(getContext(),"参数配置错误",R.drawable.toast_icon_auth,3000);
    }

    /**
     * 获取缩放过后的箭头图片
     */
    private Bitmap getZoomBitmap() {
        // The cast requires the configured drawable to be a BitmapDrawable. Each call creates a
        // new scaled bitmap, and the draw methods call this up to three times per frame.
        Bitmap bitmap = ((BitmapDrawable) arrowDrawable).getBitmap();
        Matrix matrix = createScaleMatrix(bitmap);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 创建缩放矩阵，未配置缩放比例时按视图宽度的2/3计算并保存
     */
    private Matrix createScaleMatrix(Bitmap bitmap) {
        if (scaleX ==0){
            // Computed in float because viewWidth is a float; a view 1080 wide and a bitmap 360
            // wide give 720 / 360 = 2.0. The result is stored, so later size changes do not
            // recompute it.
            scaleX=viewWidth *2/3/  bitmap.getWidth();
        }
        if (scaleY==0){
            // Reusing scaleX keeps the arrow's aspect ratio when no vertical scale is configured.
            scaleY = scaleX;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return matrix;
    }

}
