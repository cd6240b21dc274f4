/*
 * Full-screen countdown overlay. As soon as it is constructed, it shows the tooltips "3", "2", "1"
 * and a localized start phrase one second apart. A second later it dismisses the tooltip, calls
 * the listener once and removes itself from its parent. startAnim builds an RxJava chain whose
 * delays wait on the io scheduler and whose UI steps run on the main thread; each step calls
 * showTutorTooltiop, which replaces the single LiveToolTip kept in mLiveToolTip. release cancels
 * that chain and clears the tooltip and the listener, while show and hide slide a given view in
 * from the right or out to the left.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.widgets.tooltip.LiveToolTip;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TransStartProgress extends FrameLayout {

    /**
     * Gap in milliseconds between countdown steps: the texts appear at about 0, 1000, 2000 and
     * 3000 ms, and the overlay closes at about 4000 ms.
     */
    private static final int DURATION = 1000;
    /**
     * At most one tooltip is kept here; each step dismisses the previous one before showing its
     * own.
     */
    private LiveToolTip mLiveToolTip;
    /**
     * Called once at the end of the countdown and then cleared, so it must be set before the final
     * step at about four seconds or the call is missed.
     */
    private Listener mListener;
    /**
     * Set by startAnim during construction, so it is non-null afterwards; showTutorTooltiop reads
     * it to skip work after release.
     */
    private Subscription mAnimSubscription;
    public static final String TAG = "TRANS_START_PROGRESS";

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public TransStartProgress(Context context) {
        super(context);
        initView(context, null);
    }

    public TransStartProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TransStartProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public TransStartProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Every constructor ends here, so the countdown starts when the view is constructed, not when
     * it is attached to a window.
     */
    private void initView(Context context, AttributeSet attrs){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.trans_start_progress, this, true);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        startAnim();
    }

    /**
     * Does nothing when no tooltip is shown.
     */
    private void hideTutorTooltiop(){
        if (mLiveToolTip != null){
            mLiveToolTip.dismiss();
            mLiveToolTip = null;
        }
    }

    /**
     * Posts the tooltip work with a 5 ms delay on a Handler bound to the calling thread's looper;
     * startAnim calls it from the main thread. The text size is in dip: 70 for the digits and 40
     * for the start phrase.
     */
    private void showTutorTooltiop(final String text, final float size){
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the subscription is unsubscribed, for example by release(), a post that is
                // still queued shows nothing.
                if (mAnimSubscription.isUnsubscribed()) {
                    return;
                }
                hideTutorTooltiop();
                //create a simple layout
                View v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.tooltip_trans_progress, null);
                TextView tooltipTransProgressText = ((TextView) v.findViewById(R.id.tooltipTransProgressText));
                tooltipTransProgressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                tooltipTransProgressText.setText(text);
                int[] location = new int[2];
                // Anchors the tooltip at the horizontal center of this view and 60 dp below its
                // vertical center.
                location[0] = getWidth() / 2;
                location[1] = (getHeight() / 2) + Helper.convertDpToPixel(60, getContext());

                // The show offsets -pxMove, pxMove/6, -pxMove/15, pxMove/30, 0 shrink and
                // alternate in sign. With pxMove = 600 px (200 dp at density 3) they are -600,
                // 100, -40, 20, 0 under integer division. The dismiss animation moves from 0 to 2
                // * pxMove.
                int pxMove = Helper.convertDpToPixel(200, getContext());
                mLiveToolTip = new LiveToolTip(getContext(), LiveToolTip.Type.EXTERNALHOLDER)
                        .setLayout(v)
                        .setBackgroundColor(0x00000000)
                        .setLocation(location)
                        .setGravity(0)
                        .setAnimationTranslationShow(1, 500, -pxMove, pxMove / 6, -pxMove / 15, pxMove / 30, 0)
                        .setAnimationAlphaShow(500, 0.0f, 1.0f)
                        .setAnimationTranslationDismiss(1, 500, 0, pxMove * 2)
                        .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                        .setTouchOutsideDismiss(false)
                        .setMatchParentWidth(false)
                        .setMatchParentHeight(false)
                        .setMarginLeftAndRight(24, 24)
                        .setOutsideColor(Color.TRANSPARENT)
                        .show();
            }
        }, 5);
    }

    /**
     * Each delay hops to the io scheduler, and observeOn brings the next map back to the main
     * thread, where the view and the tooltip are touched. The single null item carries no data; it
     * only paces the steps.
     */
    private void startAnim() {
        mAnimSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Emits one null item to drive the chain; the zero delay that follows still moves
                // it off the calling thread before the first step.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).delay(0, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Void>() {
                    @Override
                    public Void call(Void aVoid) {
                        if (getContext() != null) {
                            showTutorTooltiop("3", 70);
                        }
                        return null;
                    }
                }).delay(DURATION, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Void>() {
                @Override
                    public Void call(Void aVoid) {
                        if (getContext() != null) {
                            showTutorTooltiop("2", 70);
                        }
                        return null;
                    }
                }).delay(DURATION, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Void>() {
                @Override
                    public Void call(Void aVoid) {
                        if (getContext() != null) {
                            showTutorTooltiop("1", 70);
                        }
                        return null;
                    }
                }).delay(DURATION, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Void>() {
                @Override
                    public Void call(Void aVoid) {
                        if (getContext() != null) {
                            showTutorTooltiop(getContext().getString(R.string.trans_lets_go), 40);
                        }
                        return null;
                    }
                }).delay(DURATION, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Void>() {
                @Override
                    public Void call(Void aVoid) {
                        // Final step: it clears the tooltip, calls the listener at most once and
                        // removes this view from its parent, so the overlay disappears.
                        if (getContext() != null) {
                            if (mLiveToolTip != null) {
                                mLiveToolTip.dismiss();
                                mLiveToolTip = null;
                            }
                            if (mListener != null) {
                                mListener.onComplete();
                                mListener = null;
                            }


                            Logger.t(TAG).d("naosad call");
                            if (getParent() != null) {
                                Logger.t(TAG).d("naosad remove");
                                ((ViewGroup) getParent()).removeView(TransStartProgress.this);
                            }
                        }
                        return null;
                    }
                }).subscribe(new Subscriber<Void>() {
                @Override
                    public void onCompleted() {

                    }

                // An error from any step ends up here and is ignored, so a failure stops the
                // countdown without calling the listener.
                @Override
                    public void onError(Throwable e) {

                    }

                @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * Slides view from its place to one parent-width to the left, then removes it from this
     * widget's parent.
     */
    public void hide(final View view){
        appear(0f, -1f, true, view);
    }

    /**
     * Slides view in from one parent-width to the right to its normal place.
     */
    public void show(final View view){
        appear(1f, 0f, false, view);
    }

    /**
     * start and end are X offsets as fractions of the parent width, and Y stays 0. fillAfter keeps
     * the view at the end position after the 700 ms decelerating slide.
     */
    private void appear(final float start, final float end, final boolean dissappear, final View view) {
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, start,
                TranslateAnimation.RELATIVE_TO_PARENT, end, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        anim.setFillAfter(true);
        anim.setDuration(700);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal happens only for hide(), and only while this widget still has a parent.
                if (dissappear && getParent() != null){
                    ViewGroup parent = ((ViewGroup)getParent());
                    parent.removeView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Stops all pending countdown steps, dismisses any tooltip and drops the listener, so
     * onComplete is not called afterwards.
     */
    public void release() {
        mAnimSubscription.unsubscribe();
        if (mLiveToolTip != null) {
            mLiveToolTip.dismiss();
            mLiveToolTip = null;
        }
        mListener = null;

    }

    public interface Listener {
        void onComplete();
    }
}
