/*
 * Draws rising heart bitmaps as a Drawable, with one HeartAnimationModel per heart holding its
 * size, duration, start time, drift and destination rectangle. doEmission adds a model, and a
 * Worker thread runs handleModels about every 5 ms to recompute rectangles and drop finished
 * models. draw paints the current rectangles and keeps invalidating itself. Both threads share the
 * hearts list and synchronize on it.
 */
package com.vk.stream.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.vk.stream.models.HeartAnimationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Сердечки друг за другом
 */
public class FlyDrawable5 extends Drawable {

    /**
     * When false, draw advances the models itself and only redraws while hearts remain. The
     * constructor reads this flag to decide whether to start the worker.
     */
    private boolean mUseThread = true;
    private Worker mWorker;
    private Context mContext;
    private Random mRand;
    private long mPrevTime;

    private List<HeartAnimationModel> hearts = new ArrayList<>();
    /**
     * Scratch list for finished models. They are removed after the loop because removing inside
     * the for-each would throw ConcurrentModificationException.
     */
    private List<HeartAnimationModel> heartsRemove = new ArrayList<>();

    public FlyDrawable5(Context context) {
        mContext = context;

        if (mUseThread) {
            mWorker = new Worker();
            mWorker.setRunning(true);
            mWorker.start();
        }

    }

    private void handleModels() {
        if (hearts.size() > 0) {
            synchronized (hearts) {
                for (HeartAnimationModel heartAnimationModel : hearts) {
                    // A model that calculate flagged on an earlier pass is removed only now, so it
                    // stays drawn at its last rectangle for one more pass.
                    if (!heartAnimationModel.isFlagRemove())
                        calculate(heartAnimationModel);
                    else {
                        heartsRemove.add(heartAnimationModel);
                    }
                }
                if (heartsRemove.size() > 0) {
                    hearts.removeAll(heartsRemove);
                    heartsRemove.clear();
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mPrevTime = System.currentTimeMillis();
        if (!mUseThread) {
            handleModels();
        }
        synchronized (hearts) {
            for (HeartAnimationModel heartAnimationModel : hearts) {
                if (heartAnimationModel.getRectDst() != null && heartAnimationModel.isNeedDraw()) {
                    canvas.drawBitmap(heartAnimationModel.getBitmap(), null, heartAnimationModel.getRectDst(), null);
                }
            }
        }
        if (!mUseThread) {
            if (hearts.size() > 0) {
                invalidateSelf();
            }
        } else {
            // In thread mode a new frame is requested after every draw, so frames keep coming as
            // long as a callback is set.
            invalidateSelf();
        }
    }

    public FlyDrawable5 setColor(int color) {
        return this;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return false;
    }

    public void emitHeart(Bitmap bitmap, int w, int h) {
        doEmission(bitmap, w, h);
    }

    private float[] prevVals = new float[]{0, 0, 0};
    private float[] nextVals = new float[]{0, 0, 0};

    private void calculate(HeartAnimationModel heartAnimationModel) {
        if (System.currentTimeMillis() - heartAnimationModel.getTimeStarted() > heartAnimationModel.getRandomDuration()) {
            heartAnimationModel.setFlagRemove(true);
            return;
        }
        float t = (float) (System.currentTimeMillis() - heartAnimationModel.getTimeStarted()) / (float) heartAnimationModel.getRandomDuration();
        int left;
        int top;
        int width;
        int height;
        int boundsWidth = getBounds().width();
        int boundsHeight = getBounds().height();

        // Size grows as 20*t during the first 5% of the time, stays full until 80%, then shrinks
        // as 5*(1-t); e.g. t = 0.025 and t = 0.9 both give half size.
        if (t > 0.05f) {
            width = heartAnimationModel.getWidth();
            height = heartAnimationModel.getHeight();

            if (t > 0.8f) {
                float ft = (1 - t) * 5;
                width *= ft;
                height *= ft;
            }
        } else {
            float ft = 20.0f * t;
            width = (int) (heartAnimationModel.getWidth() * ft);
            height = (int) (heartAnimationModel.getHeight() * ft);
        }

        // The drift toward toX grows linearly with t, and left keeps the heart centred on
        // boundsWidth/2 plus that drift.
        int horizontalOffset = (int) (heartAnimationModel.getToX() * t);

        // Together with the adjustment below, the bottom edge sits at (boundsHeight - width)*(1 -
        // t) + width. It rises linearly from the bottom of the bounds to width px below the top,
        // and the heart scales around that edge; e.g. bounds 1000, width 100 and t 0.5 put the
        // bottom at 550.
        top = (int) ((-heartAnimationModel.getWidth() + boundsHeight) * (1.0f - t));

        left = boundsWidth / 2 + horizontalOffset - width / 2;
        top = top - height + heartAnimationModel.getWidth();

        heartAnimationModel.getRectDst().set(left, top, left + width, top + height);

        heartAnimationModel.setNeedDraw(true);
    }

    public void release() {
        if (mWorker != null) {
            mWorker.setRunning(false);
            mWorker = null;
        }
    }

    private void doEmission(Bitmap bitmap, int w, int h) {
        int width = getBounds().width();
        int height = getBounds().height();

        mRand = new Random();
        // nextInt(20) - 10 is positive for 9 of its 20 outcomes, so right drift is picked with a
        // 9/20 chance and left drift otherwise.
        int dir = mRand.nextInt(20) - 10 > 0 ? 1 : -1;

        // Flight time ranges from 1500 to 2999 ms.
        int duration = 1500 + mRand.nextInt(1500);

        // Drift is at most width/2 - w, with the bounds read now, so setBounds must have been
        // called before emitting.
        int toX = dir * (int) ((width / 2 - w) * mRand.nextFloat());

        HeartAnimationModel heartAnimationModel = new HeartAnimationModel();
        heartAnimationModel.setToX(toX);
        heartAnimationModel.setWidth(w);
        heartAnimationModel.setHeight(h);
        heartAnimationModel.setRandomDuration(duration);
        heartAnimationModel.setTimeStarted(System.currentTimeMillis());
        heartAnimationModel.setRectDst(new Rect());
        heartAnimationModel.setBitmap(bitmap);

        synchronized (hearts) {
            hearts.add(heartAnimationModel);
        }

        if (!mUseThread) {
            invalidateSelf();
        }

    }

    class Worker extends Thread {
        /**
         * Volatile, so release on another thread stops the loop. The loop exits after at most one
         * further sleep and pass.
         */
        private volatile boolean mRunning;
        private Handler mHandler = new Handler(Looper.getMainLooper());
        private Runnable mDrawNotifyer = new Runnable() {
            @Override
            public void run() {
                if (hearts.size() > 0) {
                    invalidateSelf();
                }
            }
        };

        public Worker() {
        }

        @Override
        public void run() {
            while (mRunning) {

                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handleModels();
            }
        }

        public boolean isRunning() {
            return mRunning;
        }

        public void setRunning(boolean running) {
            mRunning = running;
        }
    }
}
