/*
 * One gift cell in the grid: a thumbnail, a price label and a selection overlay. initView inflates
 * the layout, hides the overlay and injects mGiftsService. bindModel fills in the image and price
 * from a GiftModel. onMeasure forces the cell to a square with sides of mElementWidth, whatever
 * its layout params say. setGiftSelected toggles the overlay.
 */
package com.vk.stream.fragments.gifts.elements;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.sevices.GiftsService;

import javax.inject.Inject;

@SuppressLint("ViewConstructor") public class GiftGift extends FrameLayout {
	public static final String TAG = "GIFT_GIFT";
	private int mGiftId;
	private GiftModel mGiftModel;
	@Inject
	GiftsService mGiftsService;

	private ImageView mGiftImage;

	private TextView mPrice;

	private boolean mSelected;

	private FrameLayout mSelector;
	private StreamModel mStreamModel;
	public static final float SIZE_DP = 90;
	/**
	 * Cell side in pixels; only the two-argument constructor sets it.
	 */
	private int mElementWidth;

	@SuppressWarnings("unused") public GiftGift(Context context, int elementWidth) {
		super(context);
		mElementWidth = elementWidth;
		initView(context);
	}

	public GiftGift(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GiftGift(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GiftGift(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gift_gift, this, true);
		mGiftImage = (ImageView) findViewById(R.id.giftImage);
		mPrice = (TextView) findViewById(R.id.giftPrice);
		mSelector = (FrameLayout) findViewById(R.id.giftSelector);
		mSelector.setVisibility(GONE);
		// These 90 dp params are a default; onMeasure's exact specs decide the final size.
		this.setLayoutParams(new ViewGroup.LayoutParams(Helper.convertDpToPixel(SIZE_DP, getContext()), Helper.convertDpToPixel(SIZE_DP, getContext())));
		Live.getActivityComponent().inject(this);
	}

	public void bindModel(GiftModel giftModel, StreamModel streamModel) {
		mGiftModel = giftModel;
		mStreamModel = streamModel;
		// A null model only stores the stream model; the previous image, price and id stay as they
		// were.
		if (mGiftModel != null) {
			mGiftId = mGiftModel.getId();
			// Picasso loads the image asynchronously, so the thumbnail can appear after bindModel
			// returns.
			Picasso.with(getContext()).load(mGiftModel.getThumbBig()).into(mGiftImage);
			// A positive price shows the number with its word form; zero or a negative price shows
			// the free-sticker text.
			if (mGiftModel.getPrice() > 0) {
				mPrice.setText(mGiftModel.getPrice() + " " + Sklonyator.getGolos(mGiftModel.getPrice(), getContext()));
			}
			else {
				mPrice.setText(getContext().getString(R.string.free_sticker));
			}
		}
	}

	@SuppressWarnings("unused") public boolean isGiftSelected() {
		return mSelected;
	}

	@SuppressWarnings("unused") public void setGiftSelected(boolean selected) {
		mSelected = selected;
		if (mSelected) {
			mSelector.setVisibility(VISIBLE);
		}
		else {
			mSelector.setVisibility(GONE);
		}
	}

	public int getGiftId() {
		return mGiftId;
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs use mElementWidth, so a width of 270 gives a cell of exactly 270 by 270.
		int hSpec = View.MeasureSpec.makeMeasureSpec(mElementWidth, View.MeasureSpec.EXACTLY);
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(mElementWidth, View.MeasureSpec.EXACTLY), hSpec);
	}
}
