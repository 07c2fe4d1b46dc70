package com.melmeria.nmp.moments.discoveryBanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Circle background with a drop shadow. API 21+ uses elevation; below that, a gradient and a
 * shadow layer are drawn by hand.
 */
class ShadowImageView extends ImageView {

    /***
     * Inner class which draws a circled image instead of a rectangular
     */
    private class ShadowOval extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();
        private int diameter;

        public ShadowOval(int radius, int diameter) {
            shadowRadius = radius;
            this.diameter = diameter;
            // Gradient is centred on the circle and fades from translucent black to transparent
            // over shadowRadius px.
            gradient = new RadialGradient(this.diameter / 2, this.diameter / 2,
                    shadowRadius, new int[]{0x3d000000, Color.TRANSPARENT}, null,
                    Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int viewWidth = ShadowImageView.this.getWidth();
            int viewHeight = ShadowImageView.this.getHeight();
            float x = viewWidth / 2;
            float y = viewHeight / 2;
            // Shadow disc is drawn first, shadowRadius wider than the circle, then the coloured
            // circle over it. Both are centred in the view.
            canvas.drawCircle(x, y, (diameter / 2 + shadowRadius), shadowPaint);
            canvas.drawCircle(x, y, diameter / 2, paint);
        }
    }

    private int shadowRadius;
    private Animation.AnimationListener animationListener;

    /**
     *
     * @param context
     * @param color
     * @param radius the image size is 2*radius
     *
     */
    public ShadowImageView(Context context, int color, float radius) {
        super(context);

        //calculate image and shadow dimensions
        float density = getContext().getResources().getDisplayMetrics().density; //UI density
        // Example: radius 20 at density 2 gives an 80 px diameter and a 7 px shadowRadius.
        int diameter = (int) (radius * density * 2); //scale according do density
        int shadowYOffset = (int) (1.75f * density); //position offsets for shadow
        int shadowXOffset = (int) (0f * density);
        shadowRadius = (int) (3.5f * density); //shadow radius

        //create drawable
        ShapeDrawable circle = null;

        //use elevation if api level >= 21 else draw shadow manually
        if (supportsShadow()) {

            //API 21+ draw circle with elevation
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4 * density);
        } else {

            //API < 21 - draw circle by hand
            circle = new ShapeDrawable(new ShadowOval(shadowRadius, diameter));

            //take drawing out of hardware acceleration
            ViewCompat.setLayerType(this, 1, circle.getPaint());

            //set shadow offset
            circle.getPaint().setShadowLayer(shadowRadius, shadowXOffset,
                    shadowYOffset, 0x1e000000);

            //add shadow radius to padding
            setPadding(shadowRadius, shadowRadius,
                    shadowRadius, shadowRadius);
        }

        //set color and background
        circle.getPaint().setColor(color);
        setBackgroundDrawable(circle);
    }

    public void setAnimationListener(Animation.AnimationListener l) {
        animationListener = l;
    }

    /**
     * Forward static animation event to animation listener
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // The listener is optional; when null the event is not forwarded.
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * Forward static animation event to animation listener
     */
    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    /**
     * Override on measure to add shadow size to the imageviews
     * required size on parent
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!supportsShadow()) {
            // Adds the shadow on every side, matching the padding, so the hand-drawn shadow is not
            // clipped.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2,
                    getMeasuredHeight() + shadowRadius * 2);
        }
    }

    /**
     * Change the background color
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Recolours the circle instead of calling super, which would replace the circle
        // background. Any other background ignores the call.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    /**
     *
     * @return true if api level > = 21
     */
    private boolean supportsShadow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
