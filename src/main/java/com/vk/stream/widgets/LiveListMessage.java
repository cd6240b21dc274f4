/*
 * Base view for inline messages that show a text and one button. Each constructor calls initLayout
 * first, where subclasses inflate a layout and assign mButton and mText, and then initView, which
 * sets up the button. A click runs the retry listener once and clears it, calls clickHook, and
 * then removes views of this runtime class from the parent through CenterPlacer. The setters
 * return this so they can be chained before addIt.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.helpers.CenterPlacer;

public class LiveListMessage extends FrameLayout
{
	/**
	 * Read only in addIt, so setTopMargin must be called before addIt for the margin to apply.
	 */
	protected int mTopMargin;

	public static final String TAG = "LIVE_ERROR";
	/**
	 * Cleared after the first click, so each listener that is set fires at most once.
	 */
	protected OnRetryListener mOnRetryListener;
	protected AppCompatButton mButton;
	protected TextView mText;


	public LiveListMessage(Context context)
	{
		super(context);
		Logger.t(TAG).d("kikop LiveListMessage");
		// This order is required: initView uses mButton, which only initLayout assigns.
		initLayout(context);
		initView(context);
	}

	public LiveListMessage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLayout(context);
		initView(context);
	}

	public LiveListMessage(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initLayout(context);
		initView(context);
	}

	@TargetApi(21)
	public LiveListMessage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initLayout(context);
		initView(context);
	}

	/**
	 * Subclasses must assign mButton and mText here. The base version assigns nothing.
	 */
	protected void initLayout(Context context)
	{
		Logger.t(TAG).d("kikop initLayout LiveListMessage");

	}

	private void initView(Context context)
	{
		Logger.t(TAG).d("kikop initView LiveListMessage");

		mButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.d("kikop setOnClickListener");
				if (mOnRetryListener != null)
				{
					Logger.d("kikop do rertry");
					mOnRetryListener.onRetry();
					// Nulling the listener stops repeated clicks from retrying again.
					mOnRetryListener = null;
				}

				clickHook();

				if ((getParent() != null) && (getParent() instanceof ViewGroup))
				{
					Logger.d("kikop do remove LiveListMessage.this.getClass()=" + LiveListMessage.this.getClass());
					// Passes the runtime class, so removal targets the subclass type, such as
					// LiveError, rather than the base type.
					LiveListMessage.removeIt(LiveListMessage.this.getClass(), (ViewGroup) getParent());
				}
			}

		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns false, so touches on the message body are not consumed. The button still
		// handles its own clicks.
		super.onTouchEvent(event);
		return false;
	}

	public LiveListMessage setText(String text)
	{
		// Concatenating with "" turns a null argument into the text "null" rather than passing
		// null on.
		mText.setText("" + text);
		return this;
	}

	public LiveListMessage setButtonText(String text)
	{
		mButton.setText("" + text);
		return this;
	}

	public LiveListMessage setTopMargin(int topMargin)
	{
		mTopMargin=topMargin;
		return this;
	}

	public LiveListMessage setOnRetryListener(OnRetryListener onRetryListener)
	{
		mOnRetryListener = onRetryListener;
		return this;
	}

	public void addIt(ViewGroup viewGroup)
	{
		// Only the second slot carries mTopMargin; the other three are zero.
		int[] margin = new int[]{0,mTopMargin,0,0};
		CenterPlacer.addView(this, viewGroup, margin, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
	}

	static public void removeIt(Class claz, ViewGroup viewGroup)
	{
		Logger.d("kikop removeIt LiveListMessage claz="+claz);
		CenterPlacer.removeView(claz, viewGroup, false);
	}

	/**
	 * Empty here. Subclasses override it to act between the retry listener and the removal.
	 */
	public void clickHook() {

	}

	public interface OnRetryListener
	{
		void onRetry();
	}

}
