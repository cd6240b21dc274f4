package com.vk.stream.fragments.chat;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * The support item animator that also reports its move animations. While at least one row is
 * moving, the listener's onMove is called on every animation frame and once more when a move ends,
 * so ChatView can re-apply its top-edge fade to rows as they slide.
 */
public class DefaultItemAnimator extends android.support.v7.widget.DefaultItemAnimator {

    private ItemAnimationMovingListener mItemAnimationMovingListener;
    /**
     * Holders whose move animation has started and not yet finished.
     */
    private Set<RecyclerView.ViewHolder> mMovingHolders = new HashSet<>();
    /**
     * Runs only while mMovingHolders is not empty; its frames drive the onMove calls.
     */
    private ValueAnimator mMoveTicker;

    public void setItemAnimationMovingListener(ItemAnimationMovingListener itemAnimationMovingListener) {
        mItemAnimationMovingListener = itemAnimationMovingListener;
    }

    @Override
    public void onMoveStarting(RecyclerView.ViewHolder item) {
        super.onMoveStarting(item);
        mMovingHolders.add(item);
        if (mMoveTicker == null) {
            mMoveTicker = ValueAnimator.ofFloat(0f, 1f);
            mMoveTicker.setDuration(getMoveDuration());
            mMoveTicker.setRepeatCount(ValueAnimator.INFINITE);
            mMoveTicker.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    notifyMove();
                }
            });
            mMoveTicker.start();
        }
    }

    /**
     * Also called for moves that were ended before they started; those were never added, so removing
     * them changes nothing.
     */
    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        super.onMoveFinished(item);
        mMovingHolders.remove(item);
        notifyMove();
        if (mMovingHolders.isEmpty() && mMoveTicker != null) {
            mMoveTicker.removeAllUpdateListeners();
            mMoveTicker.cancel();
            mMoveTicker = null;
        }
    }

    private void notifyMove() {
        if (mItemAnimationMovingListener != null) {
            mItemAnimationMovingListener.onMove();
        }
    }

    public interface ItemAnimationMovingListener {
        void onMove();
    }
}
