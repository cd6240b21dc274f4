/*
 * A placeholder view that inflates the empty-gifts layout into itself and stretches to fill its
 * parent. It takes no data, so the layout alone decides what it shows.
 */
package com.vk.stream.fragments.gifts.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vk.stream.R;
import com.vk.stream.sevices.GiftsService;

import javax.inject.Inject;

/**
 * Placeholder filling a gifts page while there are no gifts to show.
 */
public class GiftEmpty extends FrameLayout {
	public static final String TAG = "GIFT_EMPTY";
	/**
	 * ActivityComponent has no inject(GiftEmpty), so this stays null unless a component injects it.
	 */
	@Inject
	GiftsService mGiftsService;

	public GiftEmpty(Context context) {
		super(context);
		initView(context);
	}

	public GiftEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GiftEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GiftEmpty(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Runs from every constructor. No binding method follows, so the view is complete once this
	 * returns.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gift_empty, this, true);
		// MATCH_PARENT in both directions with plain ViewGroup params makes the placeholder cover
		// the whole page it is added to.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
