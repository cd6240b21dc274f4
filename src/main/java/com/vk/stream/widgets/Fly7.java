/*
 * Makes each emitted heart its own FlyImg7 child and animates it with a custom Animation. The
 * heart rises from the bottom, drifts sideways by a random fraction of the width, grows to full
 * size and fades out. The child is removed when its animation ends. The Worker inner class holds a
 * polling loop that would move models' image matrices on a timer, sharing the hearts list under
 * its own lock.
 */
package com.vk.stream.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.HeartAnimationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Fly7 extends FrameLayout implements HeartsProvider {

    public static final String TAG = "HEART";

    private Worker mWorker;

    Random rand = new Random();
    private List<HeartAnimationModel> hearts = new ArrayList<>();
    private List<HeartAnimationModel> heartsRemove = new ArrayList<>();

    public Fly7(Context context) {
        super(context);
        initView(context);
    }

    public Fly7(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Fly7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Fly7(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        Logger.d("Init");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // A hardware layer lets the per-frame transforms of the children be composited without
        // redrawing them in software.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void emitHeart(Bitmap bitmap, int width, int height, boolean heart, int id) {

        FlyImg7 flyImg7 = new FlyImg7(getContext());
        flyImg7.setLayerType(LAYER_TYPE_HARDWARE, null);
        flyImg7.setImageMatrix(new Matrix());
        flyImg7.setImageBitmap(bitmap);
        addView(flyImg7);

        // nextInt(2000) + 4000, so each flight lasts 4000..5999 ms.
        int dur = rand.nextInt(6000 - 4000) + 4000;

        MyAnimation myAnimation = new MyAnimation();
        myAnimation.setDuration(dur);
        // Sideways drift as a fraction of the view width: nextInt(100)/500 is 0..0.198, and a coin
        // flip makes it negative half the time. For example 50 gives ±0.1.
        float variation = (float) rand.nextInt(100) / 500f;
        if (rand.nextInt(2) > 0) {
            variation = -variation;
        }
        myAnimation.setVariation(variation);
        myAnimation.setHeartHeight(height);
        myAnimation.setHeartWidth(width);
        // Keeps the final transform applied until onAnimationEnd removes the view, so it does not
        // jump back to its untransformed spot.
        myAnimation.setFillAfter(true);
        myAnimation.setInterpolator(new DecelerateInterpolator());

        myAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each child view is removed when its own animation ends, so the layout holds only
                // hearts still in flight.
                Fly7.this.removeView(flyImg7);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        flyImg7.startAnimation(myAnimation);
    }

    /**
     * A loop that calls handleModels about every 100 ms, using mPrevTime to space the calls;
     * between calls it keeps checking the clock.
     */
    class Worker extends Thread {

        private boolean run;
        private long mPrevTime;

        public Worker() {
            run = false;
            mPrevTime = 0;

            setPriority(Thread.MAX_PRIORITY);
        }

        public void setRunning(boolean run) {
            this.run = run;
        }

        public void release() {
        }

        /**
         * Under the hearts lock, updates live models and then removes those flagged earlier, using
         * heartsRemove to avoid changing the list while iterating it.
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

        private void calculate(HeartAnimationModel heartAnimationModel) {
            if ((System.currentTimeMillis() - heartAnimationModel.getTimeStarted()) > heartAnimationModel.getRandomDuration()) {
                heartAnimationModel.setFlagRemove(true);
            } else {
                float indicate = (float) (System.currentTimeMillis() - heartAnimationModel.getTimeStarted()) / (float) heartAnimationModel.getRandomDuration();

                Matrix matrix = heartAnimationModel.getImageView().getImageMatrix();
                matrix.reset();
                // Resets the image matrix and translates it by progress times a fixed offset: at
                // half of randomDuration that is (110, 112.5) px.
                matrix.setTranslate(220f * indicate, 225f * indicate);
            }
        }

        @SuppressLint("WrongCall")
        @Override
        public void run() {

            while (run) {

                long curTime = System.currentTimeMillis();
                if ((curTime - mPrevTime) > 100) {
                    mPrevTime = curTime;

                    handleModels();
                }
            }
        }


    }

    /**
     * A non-static inner class, so getWidth() and getHeight() here resolve to the enclosing Fly7
     * and give the container's size, not the heart's.
     */
    public class MyAnimation extends Animation {

        private float mVariation;
        private int mHeartWidth;
        private int mHeartHeight;

        private float mPrevInterpolated;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            Matrix matrix = t.getMatrix();

            // Runs from 2 down to 0 and drops below 1 only after the midpoint, so the fade happens
            // in the second half.
            t.setAlpha(2 - (interpolatedTime * 2));

            // Grows from half size at the start to full size at the midpoint, then stays at 1.
            float scale = 0.5f + interpolatedTime;
            if (scale > 1.0f) {
                scale = 1.0f;
            }

            matrix.setScale(scale, scale);
            // x centres the scaled heart and adds the drift. With width 1080, a 100 px heart,
            // variation 0.1 and t 0.5: 540 − 50 + 54 = 544. y runs from (height − scaled height)
            // down to 0.
            matrix.postTranslate(
                    getWidth() / 2 - (mHeartWidth * scale) / 2 + mVariation * interpolatedTime * getWidth(),
                    (1f - interpolatedTime) * (getHeight() - mHeartHeight * scale) );
        }

        public int getHeartWidth() {
            return mHeartWidth;
        }

        public void setHeartWidth(int mHeartWidth) {
            this.mHeartWidth = mHeartWidth;
        }

        public int getHeartHeight() {
            return mHeartHeight;
        }

        public void setHeartHeight(int mHeartHeight) {
            this.mHeartHeight = mHeartHeight;
        }

        public float getVariation() {
            return mVariation;
        }

        public void setVariation(float mVariation) {
            this.mVariation = mVariation;
        }
    }

}
