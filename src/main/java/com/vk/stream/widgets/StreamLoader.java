/*
 * A small status indicator that shows a blinking progress view while LOADING and an animated
 * equalizer while PLAYING, and collapses to zero size while IDLE. setState ignores a repeated
 * state. Otherwise it swaps which child is visible and resizes the view between 0 and 17dp square,
 * either over 300 ms with a reused ResizeAnimation or by setting layout params directly. reset
 * forces IDLE and zero size with no animation.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.helpers.Helper;
import com.vk.stream.helpers.ResizeAnimation;

public class StreamLoader extends FrameLayout
{
	public static final String TAG = "STREAM_LOADER";
	/**
	 * Starts as IDLE, and setState returns early when asked for the state already stored here.
	 */
	private StreamView.State mState = StreamView.State.IDLE;
	private FrameLayout mEqualizer;
	private FrameLayout mProgress;
	private AudioVisualizerDrawable mDrawableEqualizer;
	private ResizeAnimation mResizeAnimation;
	private Animation mAnimBlink;

	public StreamLoader(Context context)
	{
		super(context);
		initView(context);
	}

	public StreamLoader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public StreamLoader(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(21)
	public StreamLoader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.stream_loader, this, true);
		setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Adds 4dp of padding on every side.
		int blurSize = Helper.convertDpToPixel(4, getContext());
		setPadding(blurSize, blurSize, blurSize, blurSize);

		mEqualizer = (FrameLayout) view.findViewById(R.id.streamLoaderEq);
		mProgress = (FrameLayout) view.findViewById(R.id.streamLoaderProgress);

		mDrawableEqualizer = new AudioVisualizerDrawable(getContext());
		mDrawableEqualizer.setColor(0xffffffff);
		mEqualizer.setBackground(mDrawableEqualizer);

		// One instance is reused: each animated resize cancels and resets it before setting new
		// bounds.
		mResizeAnimation = new ResizeAnimation(this);
		mResizeAnimation.setDuration(300);
		mResizeAnimation.setInterpolator(new DecelerateInterpolator());

		// Loaded once and attached to mProgress only on entering LOADING.
		mAnimBlink = AnimationUtils.loadAnimation(getContext(), R.anim.loader_blink);
	}

	public void reset()
	{
		// Setting IDLE directly makes a later setState(IDLE) return early without touching the
		// size.
		mState = StreamView.State.IDLE;
		mDrawableEqualizer.stop();
		mAnimBlink.cancel();
		mProgress.clearAnimation();

		mResizeAnimation.cancel();
		mResizeAnimation.reset();
		clearAnimation();
		// Relies on layout params being present, as set in initView or replaced by the parent.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = 0;
		layoutParams.height = 0;
		setLayoutParams(layoutParams);

		mProgress.setVisibility(GONE);
		mEqualizer.setVisibility(GONE);
	}
	public void setState(StreamView.State state, boolean animate)
	{
		// A repeated state does nothing, so visibility and animations are not restarted.
		if (state == mState)
		{
			Logger.t("").d("iyaydfg OLD state return");
			return;
		}

		Logger.t("").d("iyaydfg NEW state");
		Logger.t("").d("iyaydfg setState state="+state.name());
		Logger.t("").d("iyaydfg setState this.getWidth()="+this.getWidth()+" this.getHeight()="+this.getHeight());

		mState = state;

		int toWidth = 0;
		int toHeight = 0;
		boolean needResize = false;
		if (mState == StreamView.State.IDLE)
		{
			// A view that is already showing shrinks toward 0, since toWidth and toHeight stay 0.
			// A zero-width view, including one not yet laid out, just gets zero params.
			if (getWidth() > 0)
			{
				needResize = true;
			}
			else{
				mResizeAnimation.cancel();
				clearAnimation();
				ViewGroup.LayoutParams idleParams = getLayoutParams();
				idleParams.width = 0;
				idleParams.height = 0;
				setLayoutParams(idleParams);
			}
		}
		else{
			// Every non-IDLE state targets a 17dp square. Only LOADING and PLAYING change which
			// child is shown.
			toWidth = Helper.convertDpToPixel(17, getContext());
			toHeight = Helper.convertDpToPixel(17, getContext());

			// Resizes from zero width or while a resize is still running. Otherwise switching
			// between LOADING and PLAYING keeps the current size.
			needResize = getWidth() == 0 || (getAnimation() == mResizeAnimation && !mResizeAnimation.hasEnded());

			if (mState == StreamView.State.LOADING)
			{
				mProgress.setAnimation(mAnimBlink);
				// The blink is attached and rewound so it plays from its start each time LOADING
				// is entered.
				mAnimBlink.reset();
				mDrawableEqualizer.stop();
				mProgress.setVisibility(VISIBLE);
				mEqualizer.setVisibility(GONE);
			}

			else if (mState == StreamView.State.PLAYING)
			{
				mProgress.clearAnimation();
				mAnimBlink.cancel();
				// PLAYING stops the blink and starts the equalizer drawable in its place.
				mDrawableEqualizer.play();
				mProgress.setVisibility(GONE);
				mEqualizer.setVisibility(VISIBLE);
			}
		}

		Logger.t("").d("iyaydfg setState toWidth="+toWidth+" toHeight="+toHeight+" needResize="+needResize+" animate="+animate);
		if (needResize)
		{
			if (animate)
			{
				clearAnimation();
				mResizeAnimation.cancel();
				mResizeAnimation.reset();
				// Animates from the current size. Going to LOADING from zero, for example, runs
				// from (0, 0) up to 17dp by 17dp.
				mResizeAnimation.setParams(getWidth(), toWidth, getHeight(), toHeight);
				startAnimation(mResizeAnimation);
			}
			else{
				// Without animation, any running resize is cancelled so it cannot override the
				// sizes set directly here.
				mResizeAnimation.cancel();
				clearAnimation();
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.width = toWidth;
				layoutParams.height = toHeight;
				setLayoutParams(layoutParams);
			}
		}
	}
}
