/*
 * A grid cell that inflates its layout into itself, sizes itself to a square of GiftGift.SIZE_DP
 * and gets StreamsService injected. It has no bind method, so all it shows comes from the layout.
 */
package com.vk.stream.fragments.gifts.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.sevices.StreamsService;

import javax.inject.Inject;

/**
 * Gift grid cell, the size of a GiftGift, that stands for the balance instead of a gift.
 */
public class BalanceGift extends FrameLayout {
	public static final String TAG = "BALANCE_GIFT";
	@Inject
	StreamsService mStreamsService;

	public BalanceGift(Context context) {
		super(context);
		initView(context);
	}

	public BalanceGift(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BalanceGift(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BalanceGift(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Runs from every constructor, so the cell is fully built and sized however it is created.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.balance_gift, this, true);
		// Width and height both use GiftGift.SIZE_DP through the same conversion, so the cell
		// stays square and matches the gift cells. These are plain ViewGroup params, not
		// RecyclerView ones.
		this.setLayoutParams(new ViewGroup.LayoutParams(Helper.convertDpToPixel(GiftGift.SIZE_DP, getContext()), Helper.convertDpToPixel(GiftGift.SIZE_DP, getContext())));
		Live.getActivityComponent().inject(this);
	}
}
