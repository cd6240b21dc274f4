/*
 * Shows a full-size error message with a retry button that fills its parent. The superclass
 * constructor calls initLayout, which injects the event bus and inflates live_error_full,
 * supplying mButton and mText. A button click runs any retry listener, then clickHook posts a
 * RefreshFromErrorEvent, and then the base class removes LiveErrorFull views from the parent.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.events.RefreshFromErrorEvent;
import com.vk.stream.sevices.EventBus;

import javax.inject.Inject;

public class LiveErrorFull extends LiveListMessage
{
	/**
	 * Filled during initLayout. Having no initializer, it is not reset once the superclass
	 * constructor has finished.
	 */
	@Inject EventBus mEventBus;

	public LiveErrorFull(Context context)
	{
		super(context);
	}

	public LiveErrorFull(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LiveErrorFull(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public LiveErrorFull(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initLayout(Context context)
	{
		// Must run here because initLayout is called from the superclass constructor.
		Live.getActivityComponent().inject(this);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is attached to this view, so findViewById searches the inflated children.
		final View view = inflater.inflate(R.layout.live_error_full, this, true);

		// The base class sets the click listener on mButton right after this method, so it must
		// not be left null.
		mButton = (AppCompatButton) view.findViewById(R.id.liveErrorButt);
		mText = (TextView) view.findViewById(R.id.liveErrorText);
		// Plain MATCH_PARENT params, unlike LiveError's wrap-content RecyclerView params.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static LiveListMessage build(Context context)
	{
		LiveErrorFull res = new LiveErrorFull(context);
		return res;
	}

	public static void removeIt(ViewGroup viewGroup)
	{
		// Targets only LiveErrorFull instances, so LiveError messages in the same group are left
		// in place.
		removeIt(LiveErrorFull.class, viewGroup);
	}

	@Override
	public void clickHook() {
		mEventBus.post(new RefreshFromErrorEvent());
	}
}
