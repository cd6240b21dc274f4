/*
 * A countdown ring: a circular progress bar placed in nextProgressTop fills linearly from 0 to 100
 * over 7.5 seconds after start, and then notifies the listener's onDoNext. stop cancels the
 * animator and resets the bar to 0. release also drops the listener. The bar's stroke width is
 * half of the layout_height read from the XML attributes.
 */
package com.vk.stream.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.orhanobut.logger.Logger;
import com.vk.stream.R;

public class NextProgress extends FrameLayout
{
	public static final String TAG = "NEXT_PROGRESS";
	/**
	 * Container from the inflated layout that holds the progress bar, which is created in code.
	 */
	private FrameLayout mTop;
	private CircularProgressBar mProgress;
	private ValueAnimator mAnim;
	/**
	 * Called only when the animator finishes on its own; stop removes the animator's listeners
	 * before cancelling it.
	 */
	private NextProgressListener mListener;

	public NextProgress(Context context)
	{
		super(context);
		initView(context,null);
	}

	public NextProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context,attrs);
	}

	public NextProgress(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context,attrs);
	}

	@TargetApi(21)
	public NextProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context,attrs);
	}

	private void initView(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.next_progress, this, true);
		setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mTop = (FrameLayout) view.findViewById(R.id.nextProgressTop);

		// Built in code with null attrs and added to mTop to fill it.
		mProgress = new CircularProgressBar(getContext(),null);
		mProgress.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTop.addView(mProgress);

		// The indices used below follow this array: 2 is layout_width and 3 is layout_height.
		int[] set = new int[]{android.R.attr.id, android.R.attr.background, android.R.attr.layout_width, android.R.attr.layout_height};

		TypedArray ta = context.obtainStyledAttributes(attrs, set);
		int layout_width = ta.getLayoutDimension(2, LayoutParams.MATCH_PARENT);
		// With null attrs (the one-argument constructor) or no layout_height, this falls back to
		// MATCH_PARENT, which is -1.
		int layout_height = ta.getLayoutDimension(3, LayoutParams.MATCH_PARENT);
		ta.recycle();

		Logger.t(TAG).d("dsdsdasd layout_width=" + layout_width + " layout_height = " + layout_height);
		progressDraw(layout_height);

	}




	private void progressDraw(int height)
	{

		Logger.d("lasdsapd progressDraw ");
		// Integer division: a height of 40 px gives a bar width of 20, and -1 from MATCH_PARENT
		// gives 0.
		int barWidth = height/2;

		// Opaque white progress over a translucent white track. Progress starts empty.
		mProgress.setColor(0xffffffff);
		mProgress.setBackgroundColor(0x33FFFFFF);

		mProgress.setBackgroundProgressBarWidth(barWidth);
		mProgress.setProgressBarWidth(barWidth);
		mProgress.setProgress(0f);

	}

	private void doAnim()
	{
		if (mProgress!=null)
		{
			// Stopping first means a second start restarts from zero instead of running two
			// animators on the same bar.
			stop();
			mAnim = ValueAnimator.ofFloat(0f, 1f);
			mAnim.setInterpolator(new LinearInterpolator());
			mAnim.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					if (mListener!=null)
					{
						mListener.onDoNext();
					}
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});
			mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator)
				{
					float curr = (float)valueAnimator.getAnimatedValue();
					// Scales the animator's 0 to 1 value to the bar's 0 to 100 range. With the
					// linear interpolator, 3750 ms in gives 0.5, which is 50.
					mProgress.setProgress(curr*100);
				}
			});
			mAnim.setDuration(7500);
			mAnim.start();
		}
	}

	public void stop()
	{
		if (mAnim!=null)
		{
			// Listeners are removed before cancel because ValueAnimator.cancel also calls
			// onAnimationEnd, which would otherwise fire onDoNext.
			mAnim.removeAllUpdateListeners();
			mAnim.removeAllListeners();
			mAnim.cancel();
			mAnim = null;
		}

		if (mProgress!=null)
		{
			// Empties the bar even when no animator was running.
			mProgress.setProgress(0f);
		}

	}

	public void start()
	{
		doAnim();
	}

	public void release()
	{
		stop();
		// After release, a later start still animates but notifies no one until a new listener is
		// set.
		mListener = null;
	}

	public void setListener(NextProgressListener listener)
	{
		mListener = listener;
	}



	/**
	 * A single callback, invoked when the countdown finishes.
	 */
	public static abstract class NextProgressListener
	{
		public abstract void onDoNext();
	}
}
