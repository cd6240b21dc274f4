/*
 * Shows a gift combo badge that slides in from the right, counts repeated sends of the same gift,
 * and slides out after 5 seconds with no new show call. show updates the count and thumbnail, then
 * runs either the slide-in (first display) or a bounce (already shown), and restarts the hide
 * timer. hide resets the state and slides the badge out. Tapping the badge asks the presenter to
 * send the gift, so setPresenter must be called before any click.
 */
package com.vk.stream.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.fragments.gifts.GiftsContract;
import com.vk.stream.models.GiftModel;

public class GiftCombo extends FrameLayout {

    public static final String TAG = "GIFT_COMBO";

    private FrameLayout mTop;
    private TextView mXtext;
    private TextView mSend;
    private ImageView mGift;

    private Animation mBounceAnimation;

    private Runnable mTimerRunnable;
    private Handler mHandler;

    private GiftsContract.Presenter mPresenter;

    private GiftModel mGiftModel;
    private ObjectAnimator mAnim;

    /**
     * True between a slide-in and the next hide, so each slide direction runs once per display.
     */
    private boolean mDisplayed;

    /**
     * Combo count shown as the number in the badge.
     */
    private int mFactor;

    public GiftCombo(Context context) {
        super(context);
        initView(context);
    }

    public GiftCombo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftCombo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GiftCombo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gift_combo, this, true);

        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        mTop = (FrameLayout) v.findViewById(R.id.giftComboTop);
        mXtext = (TextView) v.findViewById(R.id.giftComboX);
        mSend = (TextView) v.findViewById(R.id.giftComboSend);
        mGift = (ImageView) v.findViewById(R.id.giftComboGift);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendGift();
            }
        });

        // The badge starts 1000 px to the right of its resting place until the first show slides
        // it in.
        setTranslationX(1000);
    }

    public void show(GiftModel giftModel) {
        if (giftModel == null) {
            // A null gift only shows the toast and leaves the count, timer and position unchanged.
            Toast.makeText(getContext(), getContext().getString(R.string.select_gift_first), Toast.LENGTH_SHORT).show();
        } else {
            // The count restarts when the gift id changes; e.g. showing gifts A, A, B displays 1,
            // 2, then 1.
            if (mGiftModel != null && giftModel.getId() != mGiftModel.getId()) {
                mFactor = 0;
            }
            mGiftModel = giftModel;
            mFactor++;

            Picasso.with(getContext()).load(mGiftModel.getThumbBig()).into(mGift);
            mXtext.setText(mFactor + "");

            if (!mDisplayed) {
                mDisplayed = true;
                doAnim(true);
            } else {
                bounceAnim();
            }
            handleTimer();
        }
    }

    public void hide() {
        mGiftModel = null;
        mFactor = 0;
        if (mDisplayed) {
            mDisplayed = false;
            doAnim(false);
        }
    }

    private void bounceAnim() {
        if (mBounceAnimation != null) {
            // Any running bounce is cleared first, so each repeat restarts the bounce from its
            // beginning.
            clearAnimation();
            mBounceAnimation.cancel();
            mBounceAnimation = null;
        }
        mBounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
        startAnimation(mBounceAnimation);
    }

    private void handleTimer() {
        // Removing the old callback keeps only one hide pending, so each show pushes the hide back
        // a full 5 seconds.
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimerRunnable);
        }
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.t("GIFT_COMBO").d("timer run");
                hide();
            }
        };
        // A no-argument Handler binds to the calling thread's looper, so this must run on a looper
        // thread such as the UI thread.
        mHandler = new Handler();
        mHandler.postDelayed(mTimerRunnable, 5000);
    }

    private void doAnim(boolean direction) {
        // The slide-in starts from the view's own width, and the slide-out ends at 1000 px,
        // matching the initial offset.
        if (direction)
            mAnim = ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0);
        else
            mAnim = ObjectAnimator.ofFloat(this, "translationX", 0, 1000);

        mAnim.setInterpolator(new BounceInterpolator());
        mAnim.setDuration(1000);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        mAnim.start();
    }

    /**
     * Call this when the view is discarded, so a pending timer cannot later call hide on it.
     */
    public void release() {
        clearAnimation();
        if (mAnim != null) {
            clearAnimation();
            mAnim.removeAllListeners();
            mAnim.removeAllUpdateListeners();
            mAnim.cancel();
            mAnim = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler = null;
        }
        if (mBounceAnimation != null) {
            clearAnimation();
            mBounceAnimation.cancel();
            mBounceAnimation = null;
        }
    }

    public GiftsContract.Presenter getPresenter() {
        return mPresenter;
    }

    public void setPresenter(GiftsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
