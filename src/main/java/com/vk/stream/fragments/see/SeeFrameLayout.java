/*
 * Turns touches over a live-stream screen into two actions: a short tap lower on the screen sends
 * a like, and a long vertical drag slides a blurred picture of the next or previous stream (the
 * mNext view) over the content and, if dragged far enough, switches to that stream.
 * onInterceptTouchEvent decides when a drag becomes a swipe and records where it took over,
 * onTouchEvent then moves the overlay with the finger, and doBounce animates it to rest and calls
 * the presenter's doRestart when it finishes. init resets the gesture state and runs both at
 * construction and after each switch, and it also schedules precaching of the neighbours' images.
 * On pre-Lollipop devices onMeasure also reports soft keyboard show and hide to registered
 * listeners, based on height changes.
 */
package com.vk.stream.fragments.see;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vk.stream.Live;
import com.vk.stream.fragments.hearts.HeartsView;
import com.vk.stream.helpers.Blurrer;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StreamModel;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Needs setPresenter and setNext before gestures do anything; until both are set every touch
 * passes straight to the children.
 */
public class SeeFrameLayout extends FrameLayout {

    public final static String TAG = "SEE";
    private HeartsView mHearts;

    /**
     * When false, drags never become swipes, though taps can still send likes.
     */
    private boolean mAllowNext = true;
    private SeeContract.Presenter mPresenter;
    /**
     * Overlay that receives the blurred neighbour picture and is moved vertically; its height is
     * the travel distance of every swipe and bounce.
     */
    private ImageView mNext;
    @Inject
    SceneService mSceneService;
    @Inject
    EventBus mEventBus;
    @Inject
    SettingsService mSettingsService;
    @Inject
    StatService mStatService;

    /**
     * Distance from the top of this view (90dp in px) below which a tap must start to count as a
     * like.
     */
    float mClickTopMargin = 0;
    /**
     * Vertical travel (95dp in px) that a single-finger drag must exceed before it becomes a
     * swipe.
     */
    float mSwipeDiffY = 0;
    /**
     * Largest movement (5dp in px) allowed on each axis between down and up for the touch to still
     * count as a tap.
     */
    float mClickDiffY = 0;
    /**
     * Signed y distance from the down point; a negative value means the finger moved up.
     */
    float mCurrDiffY = 0;
    /**
     * Also the origin that onTouchEvent subtracts from the finger y to move the overlay.
     */
    float mSwipeStartY = 0;
    /**
     * Down coordinates; zero means not yet recorded, so a MOVE that arrives without a prior DOWN
     * records its own start.
     */
    float mDownY = 0;
    float mDownX = 0;
    /**
     * True when the overlay comes from above (previous stream), false when it comes from below
     * (next stream).
     */
    boolean mUpPosition = false;
    /**
     * Set for the whole bounce animation; while set, interception is refused and a non-forced
     * doBounce returns early.
     */
    boolean mAnimInProgress = false;
    float mTransY = 0;
    /**
     * Orientation seen at the last pre-Lollipop measure, so a height change caused by rotation is
     * not taken for the keyboard.
     */
    private int mPrevOrientation;
    /**
     * Time of the last init; touches are ignored for one second after it, which includes the
     * moment right after a stream switch.
     */
    private long mInitTime;
    private ValueAnimator mAnim;
    /**
     * Translation the bounce animates to: 0 covers the screen, while plus or minus the height
     * hides the overlay again.
     */
    private float toPos;
    /**
     * Read in onAnimationEnd to decide whether the bounce ends in a stream switch.
     */
    private boolean mNeedLoadStream;
    private boolean mPauseMeasure;
    private boolean mClickSkipper;
    /**
     * Id passed to doRestart when a bounce ends with a switch.
     */
    private String mGoStreamId;
    /**
     * Pending precache timer, cancelled by clear.
     */
    private Subscription mCacheSubsription;
    /**
     * Picasso holds targets weakly, so this field keeps the current target reachable until its
     * load completes.
     */
    private Target mBlurTarget;

    public SeeFrameLayout(Context context) {
        super(context);
        init();
    }

    public SeeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from every constructor and again after each completed switch. It injects the
     * services, re-reads the dp thresholds, clears the gesture state and restarts the one-second
     * touch gate.
     */
    private void init() {
        Live.getActivityComponent().inject(this);
        mInitTime = System.currentTimeMillis();
        mSwipeDiffY = Helper.convertDpToPixel(95, getContext());
        mClickDiffY = Helper.convertDpToPixel(5, getContext());
        mClickTopMargin = Helper.convertDpToPixel(90, getContext());
        mCurrDiffY = 0;
        mSwipeStartY = 0;
        mDownY = 0;
        mDownX = 0;
        mUpPosition = false;
        mGoStreamId = "";
        mNeedLoadStream = false;
        mAnimInProgress = false;
        mTransY = 0;
        // With animations disabled no precache runs and loadBlur does nothing, so the overlay
        // keeps whatever image it already had.
        if (mSettingsService.isAnimationsEnabled()) {
            // Precache neighbouring stream images shortly after layout creation
            mCacheSubsription = Observable.timer(600, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            doCache();
                        }
                    });
        }
    }

    /**
     * Warms Picasso's cache by fetching the medium photos of both neighbours without a target, so
     * a later loadBlur of either can come from the cache. Does nothing before a presenter is set,
     * and skips a missing neighbour.
     */
    public void doCache() {
        Logger.t(TAG).d("lfga precache");
        if(mPresenter != null) {
            Logger.t(TAG).d("lfga precache2");
            StreamModel streamModelNext = mPresenter.getNextStream();
            if (streamModelNext != null) {
                Picasso.with(getContext()).load(streamModelNext.getPhotoMedium()).fetch();
            }
            StreamModel streamModelPrev = mPresenter.getPrevStream();
            if (streamModelPrev != null) {
                Picasso.with(getContext()).load(streamModelPrev.getPhotoMedium()).fetch();
            }
        }
    }

    /**
     * Returns true only from the MOVE that starts a swipe; that makes the framework cancel the
     * gesture for the children and send the rest of it to onTouchEvent. Otherwise it only tracks
     * the gesture and defers to FrameLayout. Taps are recognised here on UP, so children still
     * receive them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // One-second gate after init, shared with onTouchEvent.
        if(System.currentTimeMillis() - mInitTime < 1000) {
            return false;
        }

        super.onInterceptTouchEvent(motionEvent);

        if(mAnimInProgress) {
            return false;
        }

        // Without a presenter or an overlay the layout stays passive; clicks paused by doBounce
        // also block new gestures.
        if (mPresenter == null || mNext == null || mSceneService.isClickPaused()) {
            return false;
        }

        switch (motionEvent.getAction()) {

            // Each gesture starts from its DOWN point with no swipe active.
            case MotionEvent.ACTION_DOWN: {
                Logger.t(TAG).d("lfga hhaha onInterceptTouchEvent ACTION_DOWN");
                mDownY = motionEvent.getY();
                mDownX = motionEvent.getX();
                mSwipeStartY = 0;
                break;
            }

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case 5:
            case 6: {
                Logger.t(TAG).d("lfga hhaha onInterceptTouchEvent ACTION_CANCEL");
                if (mSwipeStartY != 0) {
                }
                // Any end of the gesture clears its start, so the next MOVE records a fresh
                // origin.
                mClickSkipper = false;
                mDownY = 0;
                mDownX = 0;
                mSwipeStartY = 0;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Logger.t(TAG).d("lfga hhaha onInterceptTouchEvent ACTION_MOVE getActionIndex=" + motionEvent.getActionIndex() + " " + motionEvent.getPointerCount());
                // If no DOWN was recorded, the first MOVE becomes the origin.
                if(mDownY == 0) {
                    mDownY = motionEvent.getY();
                    mDownX = motionEvent.getX();
                    mSwipeStartY = 0;
                }

                boolean strangeDiff = false;

                if (Math.abs(motionEvent.getY() - mDownY) > mSwipeDiffY ) {
                    strangeDiff = true;
                }

                Logger.t(TAG).d("lfga strangeDiff = " + strangeDiff);

                // Example: down at y 900 and now at 700 gives -200; with a threshold of 285px
                // (95dp at density 3) this is not yet a swipe, while at 600 it is -300 and a swipe
                // toward the next stream begins.
                mCurrDiffY = motionEvent.getY() - mDownY;

                Logger.t(TAG).d("lfga getY = " + motionEvent.getY());
                Logger.t(TAG).d("lfga mDownY = " + mDownY);
                Logger.t(TAG).d("lfga mCurrDiffY = " + mCurrDiffY);
                Logger.t(TAG).d("lfga mSwipeDiffY = " + mSwipeDiffY);

                // With more than one finger down the drag is never taken over as a swipe.
                if(motionEvent.getPointerCount() > 1) {
                    return false;
                }

                // mSwipeStartY != 0 marks an active swipe, and it is set only here, once per
                // gesture. Moving the finger up (negative diff) shows the next stream from below;
                // moving it down shows the previous one from above. If that neighbour is missing
                // the gesture is left to the children.
                if (mAllowNext && Math.abs(mCurrDiffY) > mSwipeDiffY) {
                    Logger.t(TAG).d("lfga DOOO SWIPE");
                    if (mSwipeStartY == 0) {
                        if (mCurrDiffY < 0) {
                            mUpPosition = false;
                            if (mPresenter != null && mPresenter.getNextStream() != null) {
                                StreamModel streamModelNext = mPresenter.getNextStream();
                                mGoStreamId = streamModelNext.getId();
                                // The overlay is made opaque at once, while the blurred image
                                // arrives asynchronously.
                                loadBlur(streamModelNext.getPhotoMedium(), mNext);
                                mNext.setAlpha(1f);
                            } else {
                                return false;
                            }
                        } else {
                            mUpPosition = true;
                            if (mPresenter != null && mPresenter.getPrevStream() != null) {
                                StreamModel streamModelPrev = mPresenter.getPrevStream();
                                mGoStreamId = streamModelPrev.getId();
                                loadBlur(streamModelPrev.getPhotoMedium(), mNext);
                                mNext.setAlpha(1f);
                            } else {
                                return false;
                            }
                        }
                        // Recording the current y instead of the down y means the overlay starts
                        // exactly one height away and follows only the movement after this point.
                        mSwipeStartY = motionEvent.getY();
                        mStatService.trackGAEvent("Live Player3", "Translation swiped", "", 0);
                        // Intercepting here sends CANCEL to the children and the rest of the
                        // gesture to onTouchEvent.
                        return true;
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                Logger.t(TAG).d("lfga onInterceptTouchEvent ACTION_UP");

                // Only a gesture that never became a swipe can be a tap.
                if (mSwipeStartY == 0) {
                    Logger.t(TAG).d("lfga check click mDownY=" + mDownY + " mClickTopMargin=" + mClickTopMargin);
                    // A like needs little movement on both axes, a start below the top margin and
                    // no visible clickable view under the point, so buttons and inputs keep their
                    // own taps.
                    if (Math.abs(mDownX - motionEvent.getX()) < mClickDiffY &&
                            Math.abs(mDownY - motionEvent.getY()) < mClickDiffY &&
                            mDownY > mClickTopMargin &&
                            !childConsumedClick(motionEvent.getRawX(), motionEvent.getRawY(), this)) {
                        Logger.t(TAG).d("lfga sendLike");
                        if(mPresenter != null) {
                            mPresenter.sendLike();
                            mPresenter.hideKeyboard();
                        }
                    }
                }
                // Reset so the next gesture starts clean.
                mClickSkipper = false;
                mDownY = 0;
                mDownX = 0;
                mSwipeStartY = 0;
                break;
            }
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Loads the blurred next-stream picture into the overlay without moving it; needs a presenter
     * and a non-null next stream, or the first lines throw a NullPointerException.
     */
    public void loadBlurEnd() {
        StreamModel streamModelNext = mPresenter.getNextStream();
        mGoStreamId = streamModelNext.getId();
        loadBlur(streamModelNext.getPhotoMedium(), mNext);
    }

    /**
     * Downloads url, blurs it with Blurrer and shows the result in imageView; a failed load leaves
     * the view unchanged.
     */
    private void loadBlur(String url, final ImageView imageView) {
        if(mSettingsService.isAnimationsEnabled()) {
            Picasso.with(getContext()).load(url).into(mBlurTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Logger.t(TAG).d("woeoasd onBitmapLoaded 1 " + System.currentTimeMillis());
                    // The old bitmap in mNext is recycled before the new one is set, provided
                    // imageView holds a bitmap; every caller in this class passes mNext itself.
                    if (mNext != null && imageView != null) {
                        if (imageView != null && imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable &&
                                ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
                            ((BitmapDrawable) mNext.getDrawable()).getBitmap().recycle();
                        }
                        // Picasso delivers target callbacks on the main thread, so blurring and
                        // setting the image happen there.
                        Bitmap blurred = Blurrer.blur(getContext(), bitmap);
                        imageView.setImageBitmap(blurred);
                        Logger.t(TAG).d("woeoasd onBitmapLoaded 2 " + System.currentTimeMillis());
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    // Returns true if a visible clickable view (or one of its descendants) lies under the given raw point
    private boolean childConsumedClick(float x, float y, View viewInput) {
        // Coordinates are compared with strict inequalities, so a point on a view's edge counts as
        // outside it.
        boolean result = false;
        final int[] viewLocation = new int[2];
        viewInput.getLocationInWindow(viewLocation);
        final int visibleLeft = viewLocation[0];
        final int visibleTop = viewLocation[1];
        if (x > visibleLeft && x < visibleLeft + viewInput.getWidth() &&
                y > visibleTop && y < visibleTop + viewInput.getHeight()) {
            if (viewInput.hasOnClickListeners() || viewInput.isClickable()) {
                if (viewInput.getVisibility() == VISIBLE) {
                    result = true;
                }
            }
            // Even a non-clickable parent reports true when any descendant under the point is
            // clickable and visible; the loop stops at the first such child.
            if (viewInput instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewInput;
                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                    boolean childResponse = childConsumedClick(x, y, viewGroup.getChildAt(idx));
                    if (!result && childResponse) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Acts only while a swipe is active; before that, events go to FrameLayout. UP and CANCEL end
     * the swipe and leave doBounce to settle the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if(System.currentTimeMillis() - mInitTime < 1000) {
            return false;
        }
        if(mSwipeStartY != 0) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Logger.t(TAG).d("lfga touch ACTION_DOWN");
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    Logger.t(TAG).d("lfga  touch ACTION_UP");
                    mDownY = 0;
                    mDownX = 0;
                    mSwipeStartY = 0;
                    mClickSkipper = false;
                    // doBounce decides from the overlay's position whether to switch.
                    doBounce(false);
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    Logger.t(TAG).d("lfga  touch ACTION_CANCEL");
                    mDownY = 0;
                    mDownX = 0;
                    mSwipeStartY = 0;
                    mClickSkipper = false;
                    doBounce(false);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    Logger.t(TAG).d("lfga  touch ACTION_MOVE");
                    Logger.t(TAG).d("lfga touch mSwipeStartY = " + mSwipeStartY);
                    // Example with a 1200px overlay coming from below: the swipe starts at y 600
                    // and the finger is now at 400, so -200 + 1200 = 1000 and the overlay sits
                    // 1000px down, rising as the finger rises.
                    mTransY = motionEvent.getY() - mSwipeStartY;

                    if (mUpPosition) {
                        mTransY -= mNext.getHeight();
                    } else {
                        mTransY += mNext.getHeight();
                    }

                    Logger.t(TAG).d("lfga touch mTransY = " + mTransY);
                    doTranslation();
                    return true;
                }
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * Plays the switch animation without a gesture: the overlay is placed one height above and
     * slides to 0, then doRestart runs with the next stream's id. Needs a non-null next stream.
     */
    public void forcePrev() {
        Logger.d("ffpp forcePrev mPresenter=" + mPresenter);
        if (mPresenter != null) {
            StreamModel streamModelNext = mPresenter.getNextStream();
            mGoStreamId = streamModelNext.getId();
            doBounce(true);
        }
    }

    /**
     * Chooses a rest position, animates the overlay there and, on completion, either switches
     * stream or hides the overlay. Clicks are paused through SceneService first, which stops
     * onInterceptTouchEvent from starting new gestures in the meantime.
     */
    private void doBounce(boolean forcePrev) {
        mSceneService.pauseClick();
        if(forcePrev) {
            Logger.d("ffpp doBounce force=" + forcePrev);
            mAnimInProgress = false;
            mUpPosition = true;
            mNeedLoadStream = true;
            toPos = 0;
            // Starting one full height away makes the forced animation cover the whole screen
            // height.
            mNext.setTranslationY(-mNext.getHeight());
        } else {
            if(mAnimInProgress)
                return;

            Logger.t(TAG).d("lfga doBounce mNext.getTranslationY()=" + mNext.getTranslationY());

            toPos = 0;
            mNeedLoadStream = false;
            if (mUpPosition) {
                // At least a third of the overlay must be visible to switch. Example with height
                // 1200 coming from above: at translation -700 it shows 500px, more than 400, so it
                // settles at 0 and switches; at -900 only 300px show and it returns to -1200.
                if (mNext.getTranslationY() + mNext.getHeight() > mNext.getHeight() / 3) {
                    toPos = 0;
                    mNeedLoadStream = true;
                } else {
                    toPos = -mNext.getHeight();
                }
            } else {
                // The same rule applies from below: translation 700 shows 500px and switches,
                // while 900 shows 300px and slides back to 1200.
                if (mNext.getTranslationY() - mNext.getHeight() < -(mNext.getHeight() / 3)) {
                    toPos = 0;
                    mNeedLoadStream = true;
                } else {
                    toPos = mNext.getHeight();
                }
            }
        }

        // The duration in milliseconds is this distance converted to dp by Helper. Example: from
        // -700 to 0 the distance is 700px; a return from -900 to -1200 gives -300, which abs makes
        // positive.
        float distance = Math.abs(mNext.getTranslationY()) - Math.abs(toPos);

        float dps = Math.abs(Helper.convertPixelsToDp(distance, getContext()));

        mAnimInProgress = true;

        // Listeners are removed before cancel, because a cancelled ValueAnimator still calls
        // onAnimationEnd, which would otherwise switch streams or hide the overlay.
        if(mAnim != null) {
            mAnim.removeAllListeners();
            mAnim.removeAllUpdateListeners();
            mAnim.cancel();
            mAnim = null;
        }

        mAnim = ValueAnimator.ofFloat(mNext.getTranslationY(), toPos);
        mAnim.setInterpolator(new DecelerateInterpolator());

        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mAnimInProgress = false;
                // On a switch the presenter restarts with the chosen id, and init resets the
                // gesture state, the one-second touch gate and the precaching.
                if (mNeedLoadStream) {
                    if(mPresenter != null) {
                        mPresenter.doRestart(mGoStreamId);
                    }
                    init();
                } else {
                    if (mNext != null) {
                        // Otherwise the overlay is parked four heights above the view, well out of
                        // sight.
                        mNext.setTranslationY(-mNext.getHeight() * 4);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float cur = (float) valueAnimator.getAnimatedValue();
                Logger.t(TAG).d("doBounce onAnimationRepeat cur=" + cur);
                mNext.setTranslationY(cur);
            }
        });

        mAnim.setDuration((int) dps);
        mAnim.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    private void doTranslation() {
        mNext.setTranslationY(mTransY);
    }

    public void setNext(ImageView mNext) {
        this.mNext = mNext;
    }

    public void setHearts(HeartsView mHearts) {
        this.mHearts = mHearts;
    }

    public SeeContract.Presenter getPresenter() {
        return mPresenter;
    }

    public void setPresenter(SeeContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public void setAllowNext(boolean mAllowNext) {
        this.mAllowNext = mAllowNext;
    }

    /**
     * While true, onMeasure skips keyboard detection but still records the orientation.
     */
    public void setPauseMeasure(boolean mPauseMeasure) {
        this.mPauseMeasure = mPauseMeasure;
    }


    public void addKeyboardStateChangedListener(IKeyboardChanged listener) {
        mKeyboardListeners.add(listener);
    }

    public void removeKeyboardStateChangedListener(IKeyboardChanged listener) {
        mKeyboardListeners.remove(listener);
    }

    /**
     * Listeners told about keyboard changes from onMeasure; release clears the list and sets it to
     * null.
     */
    private ArrayList<IKeyboardChanged> mKeyboardListeners = new ArrayList<>();

    /**
     * From Lollipop onward, measuring is left unchanged and no keyboard events are sent.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Detect soft keyboard show/hide from height changes within the same orientation
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            final int actualHeight = getHeight();
            Logger.d("aaaccv onMeasure");
            if (!mPauseMeasure) {
                if (mPrevOrientation == getResources().getConfiguration().orientation) {
                    if (actualHeight > proposedheight) {
                        // Example: a current height of 1800 against a proposed 1100 is a 700px
                        // drop; if that exceeds 120dp in px, the listeners receive
                        // onKeyboardShown(700).
                        int diff = Helper.convertDpToPixel(120, getContext());
                        Logger.t(TAG).d("ooosl onMeasure DOO actualHeight > proposedheight diff=" + diff);
                        if (actualHeight - proposedheight > diff) {
                            Logger.t(TAG).d("ooosl onMeasure DOO notifyKeyboardShown");
                            notifyKeyboardShown(actualHeight - proposedheight);
                        }
                    } else if (actualHeight < proposedheight) {
                        int diff = Helper.convertDpToPixel(120, getContext());
                        if (proposedheight - actualHeight > diff) {
                            notifyKeyboardHidden();
                        }
                    }
                }
            }
            // Recorded after the check, so the first measure in a new orientation never reports a
            // keyboard change.
            mPrevOrientation = getResources().getConfiguration().orientation;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void notifyKeyboardHidden() {
        for (IKeyboardChanged listener : mKeyboardListeners)
            listener.onKeyboardHidden();
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        for (IKeyboardChanged listener : mKeyboardListeners)
            listener.onKeyboardShown(keyboardHeight);
    }

    /**
     * Stops the precache timer and any bounce without running its end listener, so no stream
     * switch follows; the gesture fields are left as they are.
     */
    public void clear() {
        if(mCacheSubsription != null) {
            mCacheSubsription.unsubscribe();
            mCacheSubsription = null;
        }
        mAnimInProgress = false;
        if(mAnim != null) {
            mAnim.removeAllListeners();
            mAnim.removeAllUpdateListeners();
            mAnim.cancel();
            mAnim = null;
        }
    }

    /**
     * Recycles the overlay's current bitmap and drops the keyboard listener list, which is null
     * afterwards.
     */
    public void release() {
        if (mNext != null && mNext.getDrawable() != null && mNext.getDrawable() instanceof BitmapDrawable &&
                ((BitmapDrawable) mNext.getDrawable()).getBitmap() != null) {
            ((BitmapDrawable) mNext.getDrawable()).getBitmap().recycle();
        }
        if(mKeyboardListeners != null) {
            mKeyboardListeners.clear();
            mKeyboardListeners = null;
        }
    }

    /**
     * Implemented by callers of addKeyboardStateChangedListener; onKeyboardShown receives the
     * height drop in px.
     */
    public interface IKeyboardChanged {
        void onKeyboardHidden();

        void onKeyboardShown(int h);
    }
}
