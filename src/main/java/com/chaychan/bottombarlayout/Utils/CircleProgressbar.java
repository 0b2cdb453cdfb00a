/*
 * A single Runnable on a main-thread Handler drives the countdown. reStart cancels any pending
 * run, resets progress to 0 and posts the Runnable. Each run raises progress by 1, redraws,
 * notifies the listener and posts itself again until progress reaches 100. onDraw paints the inner
 * fill, the outline, the TextView text and then the arc, all with one shared Paint.
 * onDetachedFromWindow removes the pending run, so no steps arrive after the view has gone.
 */
package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Round countdown button (the splash "skip" button): a filled circle with an outline and a
 * progress arc around its text. reStart() runs the progress from 0 to 100 over timeMillis,
 * reporting each step to the listener with the listener's what.
 */
public class CircleProgressbar extends TextView {

    /**
     * 进度类型
     */
    public enum ProgressType {
        /**
         * 顺数进度条，从0-100
         */
        COUNT
    }

    /**
     * 进度监听
     */
    public interface OnCountdownProgressListener {
        /**
         * @param what     the value given with the listener
         * @param progress 0..100
         */
        void onProgress(int what, int progress);
    }

    // 外部轮廓的颜色、宽度
    private int outLineColor = Color.BLACK;
    /**
     * In pixels. It is used both as the outline's stroke width and as the inset of the circle
     * radius and arc.
     */
    private int outLineWidth = 2;
    // 内部圆的颜色
    private int inCircleColor = Color.TRANSPARENT;
    // 进度条的颜色、宽度
    private int progressColor = Color.BLUE;
    /**
     * In pixels. The default of 8 gives an arc inset of 4 + outLineWidth.
     */
    private int progressLineWidth = 8;

    /**
     * One Paint is reused for every shape, so style, stroke width and colour are set again before
     * each draw call.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of allocating a new rectangle.
     */
    private final RectF mArcRect = new RectF();

    private ProgressType mProgressType = ProgressType.COUNT;
    // 进度倒计时时间
    private long timeMillis = 3000;
    // 当前进度
    private int progress = 0;

    private OnCountdownProgressListener mCountdownProgressListener;
    private int listenerWhat = 0;

    /**
     * Bound to the main looper, so run() always touches the view on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Steps of 1 give exactly 100 runs per countdown. The clamp keeps the value at 100 at
            // most.
            progress += 1;
            if (progress > 100) {
                progress = 100;
            }
            invalidate();
            if (mCountdownProgressListener != null) {
                mCountdownProgressListener.onProgress(listenerWhat, progress);
            }
            // With the default timeMillis of 3000, each step waits 30 ms and the listener sees 1
            // through 100. Integer division means a timeMillis under 100 gives a delay of 0.
            if (progress < 100) {
                mHandler.postDelayed(progressChangeTask, timeMillis / 100);
            }
        }
    };

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the text inside the circle.
        setGravity(android.view.Gravity.CENTER);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * @param progressLineWidth in px
     */
    public void setProgressLineWidth(int progressLineWidth) {
        // Takes effect on the next redraw because the arc rectangle is recomputed in onDraw.
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressType(ProgressType progressType) {
        this.mProgressType = progressType;
        invalidate();
    }

    /**
     * 设置倒计时总时间
     */
    public void setTimeMillis(long timeMillis) {
        // Only delays posted after this call use the new value; a step that is already queued
        // keeps its old delay.
        this.timeMillis = timeMillis;
        invalidate();
    }

    /**
     * @param what handed back in every onProgress call
     */
    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        // May be null, in which case steps run without notifying anyone.
        this.mCountdownProgressListener = listener;
    }

    /**
     * 重新开始: progress back to 0, then one step every timeMillis / 100.
     */
    public void reStart() {
        // Without this, calling reStart twice would run two chains at once and double the speed.
        mHandler.removeCallbacks(progressChangeTask);
        progress = 0;
        invalidate();
        // The first step comes after one interval, so progress 0 is drawn first.
        mHandler.postDelayed(progressChangeTask, timeMillis / 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending step so the chain does not keep running, or keep calling the
        // listener, once the view is detached.
        mHandler.removeCallbacks(progressChangeTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view to the larger side, so the circle is never clipped by a narrow
        // dimension.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side is used in case the layout forces a non-square size.
        int size = Math.min(getWidth(), getHeight());
        float center = size / 2f;
        // Example: a size of 100 with outLineWidth 2 gives center 50 and radius 48.
        float radius = center - outLineWidth;

        // 内部圆
        mPaint.setStyle(Paint.Style.FILL);
        // Default fill is transparent, so only the outline shows unless setInCircleColor is
        // called.
        mPaint.setColor(inCircleColor);
        canvas.drawCircle(center, center, radius, mPaint);

        // 外部轮廓
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the same radius as the fill circle.
        mPaint.setStrokeWidth(outLineWidth);
        mPaint.setColor(outLineColor);
        canvas.drawCircle(center, center, radius, mPaint);

        // 文字
        super.onDraw(canvas);

        // 进度条
        float inset = progressLineWidth / 2f + outLineWidth;
        // Defaults on a 100 px view: inset is 4 + 2 = 6, so the arc runs along the rectangle from
        // 6 to 94.
        mArcRect.set(inset, inset, size - inset, size - inset);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setColor(progressColor);
        // Starts at the top (-90 degrees) and sweeps clockwise; progress 25 gives a 90-degree
        // sweep.
        canvas.drawArc(mArcRect, -90, 360 * progress / 100f, false, mPaint);
    }
}
