/*
 * Collects settings through chained setters, then show() builds a ToolTipRoot that fills its
 * holder and carries a vertical bubble made of a content frame and an ArrowView, ordered by
 * gravity. The root's constructor reads the colours, content, sizes and gravity once. Setters
 * called after show() therefore reach only what onLayout and onTouchEvent read again. Each
 * onLayout re-reads the target and places the bubble and arrow against it. Animations act on the
 * bubble alone, and dismiss waits for its set to end before remove() takes the root away. A
 * tooltip shows at most once, since show() returns early after dismiss.
 */
package com.vk.stream.widgets.tooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A bubble with an arrow that points at a spot on the screen, built with chained setters and shown
 * by show(). DIALOG shows it in a dialog window of its own; EXTERNALHOLDER puts it into the
 * ViewGroup given to setExternalFullScreen, or into the activity's content view. The bubble sits
 * above the spot, or below it with Gravity.BOTTOM, and is kept inside the holder's margins. The
 * spot is in screen coordinates: setLocation takes it as is, setLocationByAttachedView takes the
 * middle of the view's top edge (bottom edge when below).
 */
public class LiveToolTip {

    public static final String TAG = "LIVE_TOOLTIP";

    private final Context mContext;
    private final Type mType;

    private View mLayout;
    /**
     * Paints both the content's rounded background and the arrow, so the two always match.
     */
    private int mBackgroundColor = 0xAA000000;
    /**
     * Copied in setLocation and nulled by setLocationByAttachedView, while each setter also nulls
     * the other source, so at most one of mLocation and mAttachedView is non-null.
     */
    private int[] mLocation;
    private View mAttachedView;
    private ViewGroup mExternalHolder;
    /**
     * Only Gravity.BOTTOM changes anything: it puts the bubble below the spot with an upward
     * arrow, and every other value, the default 0 included, places it above.
     */
    private int mGravity;
    private final List<AnimationSpec> mShowAnimations = new ArrayList<>();
    private final List<AnimationSpec> mDismissAnimations = new ArrayList<>();
    private boolean mTouchOutsideDismiss = true;
    private boolean mMatchParentWidth;
    private boolean mMatchParentHeight;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    private int mMarginBottom;
    private int mOutsideColor;

    /**
     * Non-null from show() on, and never cleared, so its presence blocks a second show().
     */
    private ToolTipRoot mRoot;
    /**
     * Set only when the tooltip went into a dialog; remove() uses it to tell the two kinds of
     * holder apart.
     */
    private Dialog mDialog;
    /**
     * Kept so dismiss() can cancel a show animation still running before the dismiss set starts.
     */
    private AnimatorSet mShowSet;
    /**
     * Set once by dismiss() and never reset, so the object cannot be shown again.
     */
    private boolean mDismissed;

    public LiveToolTip(Context context, Type type) {
        mContext = context;
        mType = type;
    }

    /**
     * The bubble's content.
     */
    public LiveToolTip setLayout(View layout) {
        mLayout = layout;
        return this;
    }

    /**
     * Colour of the bubble and its arrow.
     */
    public LiveToolTip setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public LiveToolTip setLocationByAttachedView(View view) {
        mAttachedView = view;
        mLocation = null;
        return this;
    }

    /**
     * {x, y} on the screen.
     */
    public LiveToolTip setLocation(int[] location) {
        // Copies the first two entries, so later changes to the caller's array don't move the
        // spot; a shorter array throws.
        mLocation = new int[]{location[0], location[1]};
        mAttachedView = null;
        return this;
    }

    /**
     * The holder an EXTERNALHOLDER tooltip fills.
     */
    public LiveToolTip setExternalFullScreen(ViewGroup holder) {
        mExternalHolder = holder;
        return this;
    }

    public LiveToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * direction 0 moves along x, 1 along y; the values are pixel offsets played in turn.
     */
    public LiveToolTip setAnimationTranslationShow(int direction, int duration, float... values) {
        // Any direction other than 0 picks translationY, not only 1.
        mShowAnimations.add(new AnimationSpec(direction == 0 ? "translationX" : "translationY", duration, values));
        return this;
    }

    public LiveToolTip setAnimationTranslationDismiss(int direction, int duration, float... values) {
        mDismissAnimations.add(new AnimationSpec(direction == 0 ? "translationX" : "translationY", duration, values));
        return this;
    }

    public LiveToolTip setAnimationAlphaShow(int duration, float... values) {
        mShowAnimations.add(new AnimationSpec("alpha", duration, values));
        return this;
    }

    public LiveToolTip setAnimationAlphaDismiss(int duration, float... values) {
        mDismissAnimations.add(new AnimationSpec("alpha", duration, values));
        return this;
    }

    /**
     * true: a touch outside the bubble dismisses it, and the tooltip takes all touches. false:
     * touches go through to whatever is under the tooltip.
     */
    public LiveToolTip setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        mTouchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public LiveToolTip setMatchParentWidth(boolean matchParentWidth) {
        mMatchParentWidth = matchParentWidth;
        return this;
    }

    public LiveToolTip setMatchParentHeight(boolean matchParentHeight) {
        mMatchParentHeight = matchParentHeight;
        return this;
    }

    /**
     * In pixels, kept between the bubble and the holder's edges.
     */
    public LiveToolTip setMarginLeftAndRight(int left, int right) {
        mMarginLeft = left;
        mMarginRight = right;
        return this;
    }

    public LiveToolTip setMarginTopAndBottom(int top, int bottom) {
        mMarginTop = top;
        mMarginBottom = bottom;
        return this;
    }

    /**
     * Colour laid over everything outside the bubble.
     */
    public LiveToolTip setOutsideColor(int color) {
        mOutsideColor = color;
        return this;
    }

    public LiveToolTip show() {
        // A show() before setLayout does nothing and leaves the tooltip able to show later; one
        // after dismiss() never shows.
        if (mRoot != null || mDismissed || mLayout == null) {
            return this;
        }
        mRoot = new ToolTipRoot(mContext);

        ViewGroup holder = null;
        if (mType == Type.EXTERNALHOLDER) {
            // DIALOG always takes the dialog branch, and EXTERNALHOLDER falls back to it too when
            // no holder was set and the context chain holds no Activity.
            holder = mExternalHolder != null ? mExternalHolder : findContentView(mContext);
        }
        if (holder != null) {
            holder.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(mRoot);
            // Cancelling the dialog, for example with back, goes through dismiss() so the dismiss
            // animations still play before the window closes.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
            // The flag lets touches fall through the whole window to what lies beneath, the
            // dialog-side match of onTouchEvent returning false in the holder case.
            if (!mTouchOutsideDismiss) {
                mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            mDialog.show();
        }

        // Built only once the root exists, and played together rather than chained; a sequence
        // belongs in one spec's values list.
        List<Animator> animators = createAnimators(mShowAnimations);
        if (!animators.isEmpty()) {
            mShowSet = new AnimatorSet();
            mShowSet.playTogether(animators);
            mShowSet.start();
        }
        return this;
    }

    /**
     * Plays the dismiss animations, then removes the tooltip. Later calls do nothing.
     */
    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Cancelling leaves the bubble at its current animated values, so a dismiss spec with a
        // single value starts from there.
        if (mShowSet != null) {
            mShowSet.cancel();
            mShowSet = null;
        }
        // A dismiss() before show() only marks the tooltip, so it will never show.
        if (mRoot == null) {
            return;
        }
        List<Animator> animators = createAnimators(mDismissAnimations);
        if (animators.isEmpty()) {
            remove();
            return;
        }
        AnimatorSet dismissSet = new AnimatorSet();
        dismissSet.playTogether(animators);
        // onAnimationEnd also follows a cancel, so the root is removed either way.
        dismissSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        dismissSet.start();
    }

    public boolean isDismissed() {
        return mDismissed;
    }

    private void remove() {
        // The dialog case closes the window; the holder case detaches the root from its parent.
        // mRoot is kept, which keeps show() blocked.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        } else if (mRoot != null && mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    private List<Animator> createAnimators(List<AnimationSpec> specs) {
        List<Animator> animators = new ArrayList<>();
        // Before show() there is no bubble to animate, so the list stays empty and callers skip
        // the animator set.
        if (mRoot == null) {
            return animators;
        }
        for (AnimationSpec spec : specs) {
            // Targets the bubble, not the root, so the outside colour stays still while the bubble
            // moves or fades.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mRoot.mBubble, spec.property, spec.values);
            animator.setDuration(spec.duration);
            animators.add(animator);
        }
        return animators;
    }

    /**
     * Walks down the wrapper chain from the given context to the first Activity. A context with
     * none, such as the application, logs and yields null.
     */
    private static ViewGroup findContentView(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                View content = ((Activity) current).findViewById(android.R.id.content);
                return content instanceof ViewGroup ? (ViewGroup) content : null;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        Logger.t(TAG).d("no activity for " + context);
        return null;
    }

    private boolean isBelow() {
        return mGravity == Gravity.BOTTOM;
    }

    /**
     * The spot on the screen, or null when none was given or the view is not laid out.
     */
    private int[] getTargetOnScreen() {
        // The view's position is read anew at each call, so a view that moves between layouts is
        // followed. Example: a view 100 px wide at screen (40, 300), 50 high, with bottom gravity
        // gives (90, 350).
        if (mAttachedView != null) {
            int[] pos = new int[2];
            mAttachedView.getLocationOnScreen(pos);
            pos[0] += mAttachedView.getWidth() / 2;
            if (isBelow()) {
                pos[1] += mAttachedView.getHeight();
            }
            return pos;
        }
        return mLocation;
    }

    /**
     * Fills the holder; lays the bubble out next to the spot.
     */
    private class ToolTipRoot extends FrameLayout {

        /**
         * The part that is positioned and animated; it holds mContent and mArrow in an order
         * chosen by gravity.
         */
        private final LinearLayout mBubble;
        private final FrameLayout mContent;
        private final ArrowView mArrow;

        ToolTipRoot(Context context) {
            super(context);
            setBackgroundColor(mOutsideColor);
            // Sizes below are in dp turned to pixels: at density 2 the padding is 16 px, the
            // corner radius 12 px and the arrow 32 by 16 px.
            float density = context.getResources().getDisplayMetrics().density;

            mBubble = new LinearLayout(context);
            mBubble.setOrientation(LinearLayout.VERTICAL);

            mContent = new FrameLayout(context);
            GradientDrawable background = new GradientDrawable();
            background.setColor(mBackgroundColor);
            background.setCornerRadius(6 * density);
            mContent.setBackground(background);
            int padding = (int) (8 * density);
            mContent.setPadding(padding, padding, padding, padding);
            // A View has only one parent, so content still attached elsewhere is taken out first,
            // or addView would throw.
            if (mLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLayout.getParent()).removeView(mLayout);
            }
            mContent.addView(mLayout, new FrameLayout.LayoutParams(
                    mMatchParentWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    mMatchParentHeight ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));

            mArrow = new ArrowView(context, mBackgroundColor, isBelow());
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (16 * density), (int) (8 * density));
            // When the height must fill, the content gets height 0 and weight 1, so it takes
            // whatever the bubble's height leaves after the arrow.
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    mMatchParentWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    mMatchParentHeight ? 0 : LayoutParams.WRAP_CONTENT);
            if (mMatchParentHeight) {
                contentParams.weight = 1;
                // A bubble filling the height points at nothing.
                mArrow.setVisibility(GONE);
            }
            // The arrow goes on the side facing the spot: first when the bubble is below it, last
            // when above.
            if (isBelow()) {
                mBubble.addView(mArrow, arrowParams);
                mBubble.addView(mContent, contentParams);
            } else {
                mBubble.addView(mContent, contentParams);
                mBubble.addView(mArrow, arrowParams);
            }

            FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(
                    mMatchParentWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    mMatchParentHeight ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
            // FrameLayout's measure shrinks the bubble by these margins, and onLayout then keeps
            // the bubble within them itself.
            bubbleParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
            addView(mBubble, bubbleParams);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // super places the bubble by FrameLayout's rules and lays out its children; the code
            // below then overrides the bubble's position.
            super.onLayout(changed, left, top, right, bottom);
            int width = right - left;
            int height = bottom - top;
            int bubbleWidth = mBubble.getMeasuredWidth();
            int bubbleHeight = mBubble.getMeasuredHeight();

            int[] rootPos = new int[2];
            getLocationOnScreen(rootPos);
            int[] target = getTargetOnScreen();
            // The spot goes from screen to root coordinates by subtracting the root's screen
            // position; without a spot the bubble centres on the root's middle.
            int targetX = target != null ? target[0] - rootPos[0] : width / 2;
            int targetY = target != null ? target[1] - rootPos[1] : height / 2;

            int bubbleLeft = mMarginLeft;
            if (!mMatchParentWidth) {
                // Example: width 1080, margins 20, bubble 400 wide, targetX 1000. 1000 - 200 = 800
                // is clamped to 1080 - 20 - 400 = 660, so the bubble ends at the right margin and
                // the arrow must move right to reach the spot.
                bubbleLeft = clamp(targetX - bubbleWidth / 2, mMarginLeft, width - mMarginRight - bubbleWidth);
            }
            int bubbleTop = mMarginTop;
            if (!mMatchParentHeight) {
                // Above the spot the bubble's bottom meets it; below the spot the bubble's top
                // does.
                bubbleTop = clamp(isBelow() ? targetY : targetY - bubbleHeight, mMarginTop, height - mMarginBottom - bubbleHeight);
            }
            mBubble.layout(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleTop + bubbleHeight);

            // The arrow starts at the bubble's left edge and is moved under the spot, staying
            // within the bubble.
            int arrowLeft = clamp(targetX - bubbleLeft - mArrow.getMeasuredWidth() / 2, 0, bubbleWidth - mArrow.getMeasuredWidth());
            // A translation rather than a new layout, measured from where the LinearLayout put the
            // arrow. Continuing the example with a 32 px arrow: 1000 - 660 - 16 = 324, inside
            // 0..368, so the arrow's left lands at 324.
            mArrow.setTranslationX(arrowLeft - mArrow.getLeft());
        }

        private int clamp(int value, int min, int max) {
            // With an empty range, such as a bubble wider than the space between margins, the
            // minimum wins: the bubble keeps its left or top margin and runs over the far one.
            if (max < min) {
                return min;
            }
            return Math.max(min, Math.min(max, value));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Not consuming the down event lets it go on to the views beneath the root.
            if (!mTouchOutsideDismiss) {
                return false;
            }
            // Only the down event decides. Returning true for it claims the rest of the gesture,
            // so moves and ups are swallowed too. The bubble's bounds and the event share root
            // coordinates.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                boolean inside = event.getX() >= mBubble.getLeft() && event.getX() < mBubble.getRight()
                        && event.getY() >= mBubble.getTop() && event.getY() < mBubble.getBottom();
                if (!inside) {
                    dismiss();
                }
            }
            return true;
        }
    }

    /**
     * The triangle joining the bubble to the spot; it points down, or up when the bubble is below.
     */
    private static class ArrowView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final boolean mPointsUp;

        ArrowView(Context context, int color, boolean pointsUp) {
            super(context);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
            mPointsUp = pointsUp;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Rebuilt on each draw from the current size: the base spans the full width and the
            // tip sits at the middle of the far edge.
            int w = getWidth();
            int h = getHeight();
            mPath.reset();
            if (mPointsUp) {
                mPath.moveTo(0, h);
                mPath.lineTo(w / 2f, 0);
                mPath.lineTo(w, h);
            } else {
                mPath.moveTo(0, 0);
                mPath.lineTo(w / 2f, h);
                mPath.lineTo(w, 0);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * One property animation request; values is the very array handed to the varargs setter.
     */
    private static class AnimationSpec {
        final String property;
        final int duration;
        final float[] values;

        AnimationSpec(String property, int duration, float[] values) {
            this.property = property;
            this.duration = duration;
            this.values = values;
        }
    }

    /**
     * Chooses between the holder and dialog branches in show().
     */
    public enum Type {
        EXTERNALHOLDER, DIALOG
    }
}
