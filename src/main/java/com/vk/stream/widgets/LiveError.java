/*
 * Shows an error message with a retry button as a list item that wraps its content. The superclass
 * constructor calls initLayout, which injects the event bus and inflates the layout that supplies
 * mButton and mText. On a button click, the superclass first runs any retry listener, then calls
 * clickHook, which posts a RefreshFromErrorEvent, and then removes LiveError views from the
 * parent.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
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

public class LiveError extends LiveListMessage
{
	/**
	 * Set by the activity component inside initLayout. It has no field initializer, so the value
	 * stays in place after the superclass constructor returns.
	 */
	@Inject EventBus mEventBus;

	public LiveError(Context context)
	{
		super(context);
	}

	public LiveError(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LiveError(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public LiveError(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initLayout(Context context)
	{
		// Injection has to happen here because initLayout runs from the superclass constructor,
		// before this class's constructor body.
		Live.getActivityComponent().inject(this);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children are added to this view and the lookups
		// below search them.
		final View view = inflater.inflate(R.layout.live_error, this, true);

		// Both fields must be set here: initView in the superclass puts a click listener on
		// mButton as soon as initLayout returns.
		mButton = (AppCompatButton) view.findViewById(R.id.liveErrorButt);
		mText = (TextView) view.findViewById(R.id.liveErrorText);

		// RecyclerView params that wrap the content, so the view can sit as a list item.
		setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	public static LiveListMessage build(Context context)
	{
		LiveError res = new LiveError(context);
		return res;
	}

	/**
	 * Removes views of this exact class from viewGroup through the shared static removeIt.
	 */
	public static void removeIt(ViewGroup viewGroup)
	{
		removeIt(LiveError.class, viewGroup);
	}

	@Override
	public void clickHook() {
		// Runs after the retry listener fires and before the view removes itself from its parent.
		mEventBus.post(new RefreshFromErrorEvent());
	}
}
