// Stand-in for Broccoli (me.samlss.broccoli), not served here: a placeholder that fills its bounds
// (with rounded corners of the given radius) and fades between two colours, back and forth, once
// per duration, while it is shown.
package me.samlss.broccoli;

import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BroccoliGradientDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final ValueAnimator animator;

    public BroccoliGradientDrawable(int sourceColor, int destinationColor, float radius, int duration, TimeInterpolator interpolator) {
        this.radius = radius;
        paint.setColor(sourceColor);
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), sourceColor, destinationColor);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paint.setColor((Integer) animation.getAnimatedValue());
                invalidateSelf();
            }
        });
    }

    void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    void stop() {
        animator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // One animated colour fills the whole shape here, whereas the library's drawable paints a
        // gradient that moves across it.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
