/*
 * Shows one purchasable vote pack as a card. initView inflates the vote_pack layout into this
 * frame and makes a click anywhere on the element ask the presenter to buy the bound pack.
 * bindModel stores the pack and its list position, then renderModel fills in the title, a price
 * line computed from the pack's vote count, and an icon chosen by position. Clicks depend on
 * bindModel having been called first and on the presenter given to the two-argument constructor.
 */
package com.vk.stream.fragments.balance.element;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.stream.R;
import com.vk.stream.fragments.balance.BalanceContract;
import com.vk.stream.models.VotePack;

public class VotePackElement extends FrameLayout {
	public static final String TAG = "VOTE_PACK_ELEMENT";

	private TextView mTitle;
	private TextView mPrice;
	private ImageView mImage;
	private Button mBuy;

	private VotePack mVotePack;
	private int      mPos;

	/**
	 * Receives buy requests; only the two-argument constructor sets it.
	 */
	private BalanceContract.Presenter mPresenter;

	public VotePackElement (Context context, BalanceContract.Presenter presenter) {
		super(context);
		mPresenter = presenter;
		initView(context);
	}

	public VotePackElement (Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VotePackElement (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(21)
	public VotePackElement (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView (Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.vote_pack, this, true);

		mTitle = (TextView) findViewById(R.id.votePackTitle);
		mPrice = (TextView) findViewById(R.id.votePackPrice);
		mImage = (ImageView) findViewById(R.id.votePackImage);
		// The listener is on the whole element, so a tap anywhere on the card calls doBuy with the
		// id of the pack most recently bound.
		this.setOnClickListener(new OnClickListener() {
			@Override public void onClick (View view) {
				mPresenter.doBuy(mVotePack.getId());
			}
		});
	}

	public void bindModel (VotePack votePack, int pos) {
		mVotePack = votePack;
		mPos = pos;
		renderModel();
	}

	private void renderModel () {
		mTitle.setText(mVotePack.getTitle());
		// The price is the vote count times 7; for example, a pack with 10 votes shows 70 in this
		// string.
		String lePrice = "за " + mVotePack.getVotes() * 7 + " рублей";
		mPrice.setText(lePrice);

		// Icon depends on the pack's position in the list
		mImage.post(new Runnable() {
			@Override public void run () {
				// The runnable reads mPos when it runs later on the UI thread, so if bindModel is
				// called again before then, the newer position is used. Positions outside 0 to 4
				// leave the current image unchanged.
				if (mPos == 0) {
					mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_balans_menu));
				} else if (mPos == 1) {
					mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_balans_menu_2));
				} else if (mPos == 2) {
					mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_balans_menu_3));
				} else if (mPos == 3) {
					mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_balans_menu_4));
				}else if (mPos == 4) {
					mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_balans_menu_5));
				}
			}
		});

	}
}
