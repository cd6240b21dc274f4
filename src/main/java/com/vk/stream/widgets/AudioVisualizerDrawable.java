package com.vk.stream.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.Random;

/**
 * Equalizer bars that jump while a preview plays. play starts the animation and stop freezes the
 * bars at a low resting height. Frames are scheduled through the drawable callback (the view
 * whose background this is), so nothing runs while no view holds it.
 */
public class AudioVisualizerDrawable extends Drawable {

    private static final int BARS = 3;
    /**
     * Time between two frames, in ms.
     */
    private static final long FRAME = 120;
    /**
     * Resting height of a bar, as a part of the bounds' height.
     */
    private static final float REST = 0.3f;

    private Context mContext;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Random mRandom = new Random();
    private float[] mLevels = new float[BARS];
    private boolean mPlaying;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mPlaying) {
                nextLevels();
                invalidateSelf();
                scheduleSelf(mFrame, SystemClock.uptimeMillis() + FRAME);
            }
        }
    };

    public AudioVisualizerDrawable(Context context) {
        mContext = context;
        mPaint.setStyle(Paint.Style.FILL);
        resetLevels();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void play() {
        if (!mPlaying) {
            mPlaying = true;
            scheduleSelf(mFrame, SystemClock.uptimeMillis() + FRAME);
        }
    }

    public void stop() {
        mPlaying = false;
        unscheduleSelf(mFrame);
        resetLevels();
        invalidateSelf();
    }

    private void resetLevels() {
        for (int i = 0; i < BARS; i++) {
            mLevels[i] = REST;
        }
    }

    private void nextLevels() {
        for (int i = 0; i < BARS; i++) {
            mLevels[i] = REST + mRandom.nextFloat() * (1f - REST);
        }
    }

    /**
     * The bars share the width with gaps of half a bar between them and grow up from the bottom.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        // BARS bars and BARS - 1 gaps of half a bar width.
        float barWidth = bounds.width() / (BARS + (BARS - 1) * 0.5f);
        float gap = barWidth * 0.5f;
        for (int i = 0; i < BARS; i++) {
            float left = bounds.left + i * (barWidth + gap);
            float top = bounds.bottom - bounds.height() * mLevels[i];
            canvas.drawRect(left, top, left + barWidth, bounds.bottom, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
