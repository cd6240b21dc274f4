/*
 * Keeps a reusable pool of ImageViews with prebuilt animation sets. Each emitted heart runs on a
 * free view, rising from the bottom centre while popping in and shrinking away. Pool entries are
 * made in batches of five, the first time a heart is emitted and again whenever every entry is
 * busy, up to 30. When all 30 are busy, the heart is dropped. Idle views are parked far below the
 * view, and detaching cancels every running animation.
 */
package com.vk.stream.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vk.stream.helpers.Helper;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class Fly8 extends FrameLayout implements HeartsProvider {

    public static final String TAG = "FLY_VIEW";

    /**
     * Heart size in dp. Five views are created per batch, and no new batch is created once the
     * pool holds 30.
     */
    private static final int IMAGE_SIZE_DP = 64;
    private static final int GENERATE_BATCH_SIZE = 5;
    private static final int MAX_HEARTS_FLYING = 30;

    /**
     * Copy-on-write, so the for-each loops in emitHeart and reset iterate a snapshot and are not
     * broken by a batch added later.
     */
    private final List<Pair> mPairs = new CopyOnWriteArrayList<>();
    private final Random mRandom = new Random();

    private final int mImageSizePx;

    public Fly8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mImageSizePx = Helper.convertDpToPixel(IMAGE_SIZE_DP, getContext());
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Fly8(Context context) {
        this(context, null);
    }

    public Fly8(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates five views and their animation sets. Each direction, end point and duration is drawn
     * once here from the view's size at that moment and reused on every later flight of that view.
     */
    private void generateHeartsBatch() {
        for (int i = 0; i < GENERATE_BATCH_SIZE; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams imageViewParams = new LayoutParams(mImageSizePx, mImageSizePx);
            imageViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            imageView.setLayoutParams(imageViewParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView);
            // Moves the idle view 2000 px down so it stays out of sight until emitHeart brings it
            // back to 0.
            imageView.setTranslationY(2000);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new DecelerateInterpolator(0.8f));

            final int direction = mRandom.nextBoolean() ? -1 : 1;
            final float randFloat = mRandom.nextFloat();
            // With width 1080, a 192 px image and randFloat 0.5: (540 − 192)/2 = 174 px, to the
            // left or right depending on direction.
            final int toX = ((int) (getWidth() * randFloat) - mImageSizePx) / 2 * direction;
            // Rises between half and the whole height, minus the image size. With height 1920 and
            // randFloat 0.5: 1920 × 0.75 − 192 = 1248 px.
            final int toY = (int) (getHeight() * (0.5f + randFloat / 2) - mImageSizePx);

            // For a 3000 ms flight (range 2500..3499), the shrink starts at 2850 ms, and each
            // scale phase lasts 300 ms.
            final int randDuration = mRandom.nextInt(1000) + 2500;
            final int randScaleOffcetDuration = (int) (randDuration * 0.95f);
            final int randScale1FaseDuration = (int) (randDuration * 0.1f);
            final int randScale2FaseDuration = (int) (randDuration * 0.1f);

            TranslateAnimation animTrans = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -toY);
            animTrans.setFillAfter(false);
            animTrans.setDuration(randDuration);
            animationSet.addAnimation(animTrans);


            // Pops in from nothing over the first 10%, pivoting on the bottom centre so the heart
            // grows upward from its base.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setDuration(randScale1FaseDuration);
            animationSet.addAnimation(scaleAnimation);

            // Shrinks to nothing around the centre, starting at 95% of the flight, so it ends past
            // the main translation.
            scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setStartOffset(randScaleOffcetDuration);
            scaleAnimation.setDuration(randScale2FaseDuration);
            animationSet.addAnimation(scaleAnimation);

            // Replays the same path over the shrink window, starting at 95% of the flight.
            animTrans = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -toY);
            animTrans.setFillAfter(false);
            animTrans.setStartOffset(randScaleOffcetDuration);
            animTrans.setDuration(randScale2FaseDuration);
            animationSet.addAnimation(animTrans);

            Pair pair = new Pair();
            pair.imageView = imageView;
            pair.animationSet = animationSet;

            mPairs.add(pair);
        }
    }

    /**
     * Stops every pooled animation and parks each view off screen, so no animation keeps running
     * on a detached view.
     */
    private void reset() {
        for (final Pair pair : mPairs) {
            if (pair.imageView.getAnimation() != null) {
                pair.imageView.getAnimation().cancel();
                pair.imageView.clearAnimation();
                pair.imageView.setAnimation(null);
            }
            pair.imageView.setTranslationY(2000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    public void emitHeart(final Bitmap bitmap, int width, int height, boolean heart, int id) {
        // The first emission builds the pool.
        if (mPairs.size() == 0) {
            generateHeartsBatch();
        }
        boolean emitted = false;
        for (final Pair pair : mPairs) {
            // A view counts as free when it has no animation attached. Only the first free view is
            // used.
            if (pair.imageView.getAnimation() == null) {//animation is not playing
                emitted = true;
                // Brings the parked view back to its bottom-centre layout position before its
                // flight starts.
                pair.imageView.setTranslationY(0f);

                pair.imageView.setImageBitmap(bitmap);
                pair.imageView.startAnimation(pair.animationSet);
                pair.animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Parks the view again and rewinds the set so the same AnimationSet can be
                        // started on the next flight.
                        pair.imageView.setTranslationY(2000);
                        animation.reset();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;
            }
        }
        // When every view is busy and the pool is below 30, a new batch is added and the call
        // repeats. The new views are free, so the repeat emits. The size arguments are not used by
        // this class.
        if (!emitted && mPairs.size() < MAX_HEARTS_FLYING) {
            generateHeartsBatch();
            emitHeart(bitmap, 0, 0, false, 9);
        }
    }

    public class Pair {
        ImageView imageView;
        AnimationSet animationSet;
    }

}
