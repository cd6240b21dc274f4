/*
 * A RecyclerView whose fading-edge strengths are fixed values set by the caller rather than worked
 * out from the scroll position. Each getter returns its stored int as a float. All four default to
 * 0 until setFadingEdgeStrengths is called, and because they are ints only whole strengths such as
 * 0 or 1 can be expressed.
 */
package com.vk.stream.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LiveRecycleView extends RecyclerView
{
	/**
	 * The four fields below hold whole-number strengths, widened to float when the fading-edge
	 * getters return them.
	 */
	private int mTopFadingEdgeStrength;
	private int mRightFadingEdgeStrength;
	private int mBottomFadingEdgeStrength;
	private int mLeftFadingEdgeStrength;

	public LiveRecycleView(Context context) {
		// Both shorter constructors chain to the three-argument one, passing null attrs and a 0
		// defStyle.
		this(context, null);
	}

	public LiveRecycleView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return mTopFadingEdgeStrength;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return mBottomFadingEdgeStrength;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		return mRightFadingEdgeStrength;
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		return mLeftFadingEdgeStrength;
	}

	/**
	 * Stores the four values without invalidating the view, so they take effect on the next draw
	 * that reads them.
	 */
	public void setFadingEdgeStrengths(int topFadingEdgeStrength, int rightFadingEdgeStrength, int bottomFadingEdgeStrength, int leftFadingEdgeStrength)
	{
		mTopFadingEdgeStrength = topFadingEdgeStrength;
		mRightFadingEdgeStrength = rightFadingEdgeStrength;
		mBottomFadingEdgeStrength = bottomFadingEdgeStrength;
		mLeftFadingEdgeStrength = leftFadingEdgeStrength;
	}
}
