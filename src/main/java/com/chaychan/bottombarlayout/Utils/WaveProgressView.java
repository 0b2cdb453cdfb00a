/*
 * One ValueAnimator drives the fields percent, waveMove, currentWaveHeight and text and
 * invalidates on each frame. onDraw reads those fields to paint one or two wave shapes through
 * drawWave, then the centred text. Without a listener the wave keeps its full height and no text
 * is ever set.
 */
package com.chaychan.bottombarlayout.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Progress shown as water rising in the view. setProgressNum(num, time) animates the water from
 * empty to num (of 100) in time ms; on each step the listener gives the wave height and the text
 * drawn in the middle (null draws none).
 */
public class WaveProgressView extends View {

    public interface OnAnimationListener {
        /**
         * @param interpolatedTime animation fraction, 0 to 1
         * @param updateNum        the num passed to setProgressNum
         * @param maxNum           the maximum (100)
         * @return the text to draw, or null for none
         */
        String howToChangeText(float interpolatedTime, float updateNum, float maxNum);

        /**
         * @param percent    water level, 0 to 1
         * @param waveHeight the full wave height
         * @return the wave height to draw
         */
        float howToChangeWaveHeight(float percent, float waveHeight);
    }

    private final float maxNum = 100;
    /**
     * Sizes in pixels, from 40 dp and 8 dp. A full wave period is two waveWidths, one crest and
     * one trough.
     */
    private final float waveWidth;
    private final float waveHeight;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single Path is shared by both waves and reset at the start of each drawWave call.
     */
    private final Path path = new Path();

    private float percent;
    private float currentWaveHeight;
    private float waveMove;
    private String text;
    private boolean isDrawSecondWave;
    private OnAnimationListener onAnimationListener;
    private ValueAnimator animator;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        waveWidth = 40 * density;
        waveHeight = 8 * density;
        currentWaveHeight = waveHeight;
        wavePaint.setColor(Color.parseColor("#4FC3F7"));
        secondWavePaint.setColor(Color.parseColor("#B3E5FC"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setDrawSecondWave(boolean isDrawSecondWave) {
        this.isDrawSecondWave = isDrawSecondWave;
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    public void setProgressNum(final float num, int time) {
        if (animator != null) {
            // Cancelling the old animator stops two animators from writing the same fields.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = (float) animation.getAnimatedValue();
                // For example, num 60 at interpolatedTime 0.5 gives percent 0.5 * 60 / 100 = 0.3,
                // so the water stands at 30% of the height.
                percent = interpolatedTime * num / maxNum;
                // Over the whole run the phase moves two full periods; drawWave takes it modulo
                // one period.
                waveMove = interpolatedTime * waveWidth * 4;
                if (onAnimationListener != null) {
                    currentWaveHeight = onAnimationListener.howToChangeWaveHeight(percent, waveHeight);
                    text = onAnimationListener.howToChangeText(interpolatedTime, num, maxNum);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // level is the water line's y measured from the top. For example, height 200 and percent
        // 0.3 gives 140.
        float level = height * (1 - percent);
        if (isDrawSecondWave) {
            // Shifting by waveWidth, half a period, puts its crests over the main wave's troughs;
            // it is drawn first so the main wave paints over it.
            drawWave(canvas, secondWavePaint, width, height, level, waveMove + waveWidth);
        }
        drawWave(canvas, wavePaint, width, height, level, waveMove);
        if (text != null) {
            // ascent is negative, so subtracting half of descent + ascent lowers the baseline
            // until the glyphs' middle sits at height / 2.
            float y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, width / 2f, y, textPaint);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, int width, int height, float level, float move) {
        float wave = waveWidth * 2;
        // x starts in [-wave, 0), so the left edge is always covered. For example, waveWidth 80
        // and move 200 give wave 160 and x = -160 + 40 = -120.
        float x = -wave + move % wave;
        path.reset();
        path.moveTo(x, level);
        boolean up = true;
        while (x < width) {
            // Each segment spans half a period, with its control point halfway along and
            // currentWaveHeight above or below the level, alternating.
            path.rQuadTo(waveWidth / 2, up ? -currentWaveHeight : currentWaveHeight, waveWidth, 0);
            x += waveWidth;
            up = !up;
        }
        // Runs down past the right edge, back along the bottom and up to the start, so the area
        // under the wave is filled.
        path.lineTo(x, height);
        path.lineTo(-wave, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
