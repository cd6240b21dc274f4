/*
 * Draws flying hearts on a transparent TextureView from a background thread. When the texture
 * becomes available, a Worker thread starts. In each loop pass it moves and fades every queued
 * heart model, then clears the canvas and draws each heart's bitmap into its computed rectangle.
 * emitHeart runs on the caller's thread and appends a model with a random life span and sway
 * count. The model list is the shared state, and both sides lock on the list itself. When the
 * texture is destroyed, release() stops the worker and waits for it to end before the framework
 * frees the texture.
 */
package com.vk.stream.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.HeartAnimationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Fly3 extends TextureView implements TextureView.SurfaceTextureListener, HeartsProvider {

    public static final String TAG = "FLY3";

    private Worker mWorker;
    /**
     * Written by emitHeart on the caller's thread and by the worker. Every add, iteration and
     * removal is wrapped in synchronized on this list.
     */
    private List<HeartAnimationModel> hearts = new ArrayList<>();
    /**
     * Scratch list used only inside handleModels while the hearts lock is held. Flagged models are
     * collected here and removed after the loop, because removing them during the for-each would
     * throw ConcurrentModificationException.
     */
    private List<HeartAnimationModel> heartsRemove = new ArrayList<>();

    private HashMap<Integer, Bitmap> mStickerBitmaps = new HashMap<>();
    Paint paint = new Paint();
    private Bitmap mHeartBitmap;
    int mHeartWidth;

    public Fly3(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.CYAN);
        Logger.d("init");
        // The view is non-opaque, so pixels cleared to transparent each frame show whatever lies
        // behind it.
        setOpaque(false);
        mHeartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stream_like);
        mHeartWidth = Helper.convertDpToPixel(42.f, context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.t(TAG).d("onSurfaceTextureAvailable");
        // The Surface wraps the texture so the worker can lock a software Canvas on it.
        Surface mSurface = new Surface(surfaceTexture);


        // A fresh worker is created for each available texture; onSurfaceTextureDestroyed stops it
        // again through release().
        mWorker = new Worker(mSurface);
        mWorker.setRunning(true);
        mWorker.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        // Returning true lets the framework release the SurfaceTexture. release() has already
        // joined the worker, so no frame is drawn into a freed texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    /**
     * Clears the run flag, then blocks until the worker leaves its loop and releases its Surface.
     * The loop finishes its current pass first.
     */
    public void release() {
        if (mWorker != null) {
            mWorker.setRunning(false);
            boolean retry = true;
            // An interrupt during join is ignored and the join is repeated, so this returns only
            // after the worker thread has ended.
            while (retry) {
                try {
                    mWorker.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    public void emitHeart(Bitmap bitmap, int width, int height, boolean heart, int id) {

        int w = getWidth();
        int h = getHeight();


        Random rand = new Random();
        // Picks a value in [w/4, w/3]; with w = 1200 that is 300 + nextInt(101), i.e. 300..400.
        // When the view is not yet laid out, w = 0 gives nextInt(1), so the value is 0.
        int randomWidthConcat = (w / 4) + rand.nextInt((w / 3) - (w / 4) + 1);
        int randomHeightConcat = (h / 4) + rand.nextInt((h / 3) - (h / 4) + 1);
        // randomCount is 1..3 and sets how many half-swings calculate makes; randomDuration is
        // 2000..4999 ms and is the heart's whole life.
        int randomCount = rand.nextInt(3) + 1;
        int randomDuration = rand.nextInt(3000) + 2000;

        HeartAnimationModel heartAnimationModel = new HeartAnimationModel();

        heartAnimationModel.setWidth(width);
        heartAnimationModel.setHeight(height);

        // Each heart gets its own Paint because calculate changes the alpha per heart during its
        // fade-out.
        Paint paint = new Paint();
        paint.setAlpha(255);

        heartAnimationModel.setPaint(paint);
        heartAnimationModel.setRandomCount(randomCount);
        heartAnimationModel.setRandomDuration(randomDuration);
        heartAnimationModel.setRandomHeightConcat(randomHeightConcat);
        heartAnimationModel.setRandomWidthConcat(randomWidthConcat);
        heartAnimationModel.setTimeStarted(System.currentTimeMillis());
        heartAnimationModel.setTimeToFly(2000);
        heartAnimationModel.setContainerHeight(h);
        heartAnimationModel.setContainerWidth(w);
        // The rectangle stays empty until the worker's next calculate pass fills it in.
        heartAnimationModel.setRectDst(new Rect());
        heartAnimationModel.setBitmap(bitmap);

        synchronized (hearts) {
            hearts.add(heartAnimationModel);
        }
    }

    class Worker extends Thread {

        /**
         * Volatile because setRunning is called from another thread while run() polls the flag.
         */
        private volatile boolean run;
        private Surface surface;
        private long mPrevTime;

        public Worker(Surface surface) {
            run = false;
            mPrevTime = 0;
            this.surface = surface;

            setPriority(Thread.MAX_PRIORITY);
        }

        public void setRunning(boolean run) {
            this.run = run;
        }

        public void release() {
            hearts.clear();
            surface = null;
        }

        /**
         * Advances every live model and drops those flagged on an earlier pass. A model flagged in
         * calculate is drawn once more and removed on the following pass.
         */
        private void handleModels() {
            if (hearts.size() > 0) {
                synchronized (hearts) {
                    for (HeartAnimationModel heartAnimationModel : hearts) {
                        if (!heartAnimationModel.isFlagRemove()) {
                            calculate(heartAnimationModel);
                        } else {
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

        /**
         * Progress is elapsed time divided by randomDuration, in 0..1. Past the duration the model
         * is only flagged for removal and its rectangle keeps its last position.
         */
        private void calculate(HeartAnimationModel heartAnimationModel) {
            if ((System.currentTimeMillis() - heartAnimationModel.getTimeStarted()) > heartAnimationModel.getRandomDuration()) {
                heartAnimationModel.setFlagRemove(true);
            } else {
                float indicate = (float) (System.currentTimeMillis() - heartAnimationModel.getTimeStarted()) / (float) heartAnimationModel.getRandomDuration();

                int heartsLayoutWidth = getWidth();
                int heartsLayoutHeight = getHeight();
                int sizeARGBWidth;
                int sizeARGBHeight;
                sizeARGBWidth = heartAnimationModel.getWidth();
                sizeARGBHeight = heartAnimationModel.getHeight();
                // The first 5% of life scales the heart up from nothing and the last 20% fades it
                // out. Example: duration 3000 ms, elapsed 60 ms gives indicate 0.02 and k 0.4, so
                // a 100 px bitmap is drawn at 40 px. Elapsed 2700 ms gives indicate 0.9, so alpha
                // is about 5 × 0.1 × 255, roughly 127.
                if (indicate > 0.05f) {
                    if (indicate > 0.8f) {
                        int alpha = (int) ((5f * (1f - indicate)) * 255);
                        heartAnimationModel.getPaint().setAlpha(alpha);
                    }
                } else {
                    float k = indicate * 20f;
                    sizeARGBWidth = (int) (heartAnimationModel.getWidth() * k);
                    sizeARGBHeight = (int) (heartAnimationModel.getHeight() * k);
                }
                // Moves linearly from (view height − heart width) at the start up to 0 at the end.
                int y_transition = (int) ((heartsLayoutHeight - heartAnimationModel.getWidth()) * (1 - indicate));
                float Tcur = 3.14f * heartAnimationModel.getRandomCount() * indicate;
                float sin = (float) Math.sin(Tcur);
                // The sway amplitude grows with progress and is capped at a quarter of the view
                // width once indicate reaches 0.5. Example: width 1000, randomCount 2, indicate
                // 0.25 gives sin(1.57) ≈ 1, so the heart is about 125 px right of centre.
                float x_transition = (heartsLayoutWidth / 2f) * sin * (indicate < 0.5f ? indicate : 0.5f);


                // Centres the current, possibly scaled, size on the view's middle, then adds the
                // sway.
                int x_ = (int) x_transition + (heartsLayoutWidth / 2) - (sizeARGBWidth / 2);
                // Places the rectangle's bottom edge at y_transition plus the heart width.
                int y_ = (int) y_transition - sizeARGBHeight + heartAnimationModel.getWidth();
                heartAnimationModel.getRectDst().set((int) x_, (int) y_, (int) x_ + sizeARGBWidth, (int) y_ + sizeARGBHeight);
            }
        }

        @SuppressLint("WrongCall")
        @Override
        public void run() {

            while (run) {

                Canvas canvas = null;
                long curTime = System.currentTimeMillis();
                    mPrevTime = curTime;

                    handleModels();
                    try {
                        if (surface != null) {
                            // A null dirty rect locks the whole surface. Because everything is
                            // cleared and redrawn, a partial update cannot leave stale hearts.
                            canvas = surface.lockCanvas(null);
                            if (canvas != null) {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                // The flag is checked again after locking so that a frame begun
                                // during shutdown posts only the cleared canvas.
                                if (run) {

                                    synchronized (hearts) {
                                        for (HeartAnimationModel heartAnimationModel : hearts) {
                                            if (heartAnimationModel.getRectDst() != null) {
                                                canvas.drawBitmap(heartAnimationModel.getBitmap(), null, heartAnimationModel.getRectDst(), heartAnimationModel.getPaint());
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } finally {
                        if (canvas != null) {
                            // Posting happens in finally, so a locked canvas is always released
                            // even if drawing throws.
                            surface.unlockCanvasAndPost(canvas);
                        }
                    }

            }
            if (surface != null) {
                // The worker owns the Surface it was given and releases it once its loop ends.
                surface.release();
            }
        }
    }
}
