/*
 * A fragment that shows gifts as a paged grid, along with a balance row, a send button and a combo
 * widget. The grid is sized from the measured width of the parent, so the work happens in
 * redraw(). onViewCreated posts redraw() to run after the first layout, and a configuration change
 * queues another redraw() once the top frame's width actually changes. Each redraw() releases the
 * current presenter and builds a new GiftsPresenter with the new column count, row count and cell
 * width. The presenter drives the view back through the GiftsContract.View methods, and
 * onDestroyView releases the presenter, the combo and any pending layout listener.
 */
package com.vk.stream.fragments.gifts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.Helper;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.widgets.GiftCombo;

import javax.inject.Inject;

public class GiftsView extends LiveFragment implements GiftsContract.View {
	public static String TAG = "GIFTS_VIEW";
	private DotIndicator mDots;
	private ViewPager mPager;
	private LinearLayout mBalanceHolder;
	private TextView mBalance;
	private Button mSend;
	private int mColumnsCount;
	private int mRowsCount = 2;
	private GiftsContract.Presenter mPresenter;
	/**
	 * Bundle from onViewCreated, handed to each new presenter so it can restore its state.
	 */
	private Bundle mSavedInstanceState;
	private String mStreamId;
	private int mContainerWidth;
	private int mContainerHeight;
	private GiftCombo mCombo;
	/**
	 * One-shot listener queued by checkLayout; it is kept here so it can be removed later.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mRecycleLayoutListener;
	private FrameLayout mTop;
	@Inject
	SettingsService mSettingsService;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Logger.t("LIFECYCLE", 1).d("maawwa");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.t("LIFECYCLE", 1).d((savedInstanceState == null ? "" : savedInstanceState));
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Logger.t("LIFECYCLE", 1).d("maawwa");
		View view = inflater.inflate(R.layout.gifts, container, false);
		mPager = (ViewPager) view.findViewById(R.id.giftsViewPager);
		mBalanceHolder = (LinearLayout) view.findViewById(R.id.giftsViewBalanceHolder);
		mDots = (DotIndicator) view.findViewById(R.id.giftsViewDots);
		mTop = (FrameLayout) view.findViewById(R.id.giftsTop);
		mBalance = (TextView) view.findViewById(R.id.giftsViewBalance);
		mSend = (Button) view.findViewById(R.id.giftsViewSend);
		mCombo = (GiftCombo) view.findViewById(R.id.giftsViewCombo);

		mBalanceHolder.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mPresenter.showBalance();
			}
		});
		// The send button starts with the disabled look until the presenter enables it.
		setGiftButtonEnabled(false);
		return view;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.t("LIFECYCLE", 1).d("maawwa mStreamId=" + mStreamId);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override public void onPageSelected(int position) {
				mDots.setSelectedItem(position, true);
				// Changing page resets the selection to index 0, so no selection carries over from
				// the previous page.
				mPresenter.setSelectedGift(0);
			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mPresenter.sendGift();
			}
		});
		// Posting defers redraw() until after layout, because the parent's measured size is still
		// zero at this point. The Runnable also runs after the assignment below, so it sees
		// mSavedInstanceState.
		getView().post(new Runnable() {
			@Override public void run() {
				if (getActivity() != null) {
					redraw();
				}
			}
		});
		mSavedInstanceState = savedInstanceState;
	}

	/**
	 * Records the top frame's width before the change, then waits for a layout pass in which the
	 * width differs. The listener ignores passes where the width is unchanged, then removes itself
	 * and calls redraw() once. Any earlier listener is removed first, so at most one is pending.
	 */
	private void checkLayout() {
		int w = mTop.getHeight();
		final int oldWidth = mTop.getWidth();
		if (mRecycleLayoutListener != null) {
			mTop.getViewTreeObserver().removeOnGlobalLayoutListener(mRecycleLayoutListener);
			mRecycleLayoutListener = null;
		}
		mRecycleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (mTop.getWidth() != oldWidth) {
					mTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					redraw();
				}
			}
		};
		mTop.getViewTreeObserver().addOnGlobalLayoutListener(mRecycleLayoutListener);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.t("LIFECYCLE").d("vcdss2 onConfigurationChanged GiftsView ");
		// Rebuilding is deferred to checkLayout, because the new width is not known until the next
		// layout pass.
		checkLayout();
		if (mPresenter != null) {
			// The selection is reset on the current presenter, which redraw() will replace once
			// the new layout arrives.
			mPresenter.setSelectedGift(0);
		}
	}

	/**
	 * Works out the grid from the parent's measured width. For example, if the parent is 1080 px
	 * wide and 90 dp converts to 270 px, there are 4 columns of 270 px each; in portrait that
	 * gives 2 rows and a pager 540 px high. If the parent is narrower than 90 dp, the column count
	 * is 0 and nothing is rebuilt, so no presenter is created.
	 */
	private void redraw() {
		if (getActivity() != null && getView() != null && getView().getParent() != null) {
			ViewGroup vg = (ViewGroup) getView().getParent();
			Logger.t(TAG).d("maawwa parent =" + vg.getId() + vg + vg.getVisibility());
			mContainerWidth = ((View) getView().getParent()).getMeasuredWidth();
			mContainerHeight = ((View) getView().getParent()).getMeasuredHeight();
			mColumnsCount = mContainerWidth / Helper.convertDpToPixel(90, getActivity());
			Logger.t(TAG).d("maawwa gifts mContainerWidth " + mContainerWidth);
			Logger.t(TAG).d("maawwa gifts mContainerHeight " + mContainerHeight);
			Logger.t(TAG).d("maawwa gifts mColumnsCount " + mColumnsCount);
			if (mColumnsCount != 0) {
				// Portrait and any other orientation get 2 rows; landscape gets 1.
				mRowsCount = 2;
				if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					mRowsCount = 1;
				} else if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					mRowsCount = 2;
				}

				Logger.t(TAG).d("maawwa redraw getView()= " + getView() + " mColumnsCount=" + mColumnsCount);
				ViewGroup.LayoutParams params = mPager.getLayoutParams();
				Logger.t(TAG).d("maawwa gifts mRowsCount " + mRowsCount);
				int elementWidth = mContainerWidth / mColumnsCount;

				params.width = mContainerWidth;
				// The pager height is rows times cell width, because each cell is square.
				params.height = mRowsCount * elementWidth;

				mPager.setLayoutParams(params);
				Logger.t(TAG).d("maawwa mStreamId = " + mStreamId);
				if (mPresenter != null) {
					// The old presenter is released before its replacement starts, so two
					// presenters never drive the view at once.
					mPresenter.release();
				}
				mPresenter = new GiftsPresenter(GiftsView.this, getActivity(), getChildFragmentManager(), mStreamId, mSavedInstanceState, mColumnsCount, mRowsCount, elementWidth);
				mPresenter.start();
				mCombo.setPresenter(mPresenter);
			}
		}
	}

	@Override public void setAdapter(GiftsPagerAdapter adapter) {
		Logger.t(TAG).d("euin setAdapter mPager.getAdapter()=" + mPager.getAdapter());
		mPager.setAdapter(adapter);
	}

	@Override public void setModel(String streamId) {
		mStreamId = streamId;
	}

	@Override public void setBalance(int b) {
		// Shows the amount followed by the word form Sklonyator picks for that number and a
		// trailing " >".
		mBalance.setText(b + " " + Sklonyator.getGolos(b, getActivity()) + " >");
	}

	@Override public DotIndicator getDotIndicator() {
		return mDots;
	}

	@Override public void showCombo() {
		mCombo.show(mPresenter.getSelectedGift());
	}

	@Override public void hideCombo() {
		mCombo.hide();
	}

	@Override public void showNoMoney() {
		Toast.makeText(getContext(), getContext().getString(R.string.little_money), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Confirmation dialog for the first gift. Send marks the first gift as sent, then sends.
	 * Cancel does nothing.
	 */
	@Override public void showFirstGift(int price) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getActivity().getString(R.string.send_gift_alert_title));
		String giftCostString = getActivity().getString(R.string.send_gift_alert_text1) + " " + Sklonyator.getGolos(price, getActivity()) + getActivity()
				.getString(R.string.send_gift_alert_text2);
		alert.setMessage(giftCostString);
		alert.setPositiveButton(getActivity().getString(R.string.send_gift_alert_send), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (mPresenter != null) {
					mPresenter.setFirtsGiftSent();
					mPresenter.sendGift();
				}
			}
		});

		alert.setNegativeButton(getActivity().getString(R.string.send_gift_alert_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}

	/**
	 * Changes only the tint (the same colour for all four states) and the text colour; the
	 * button's enabled flag is left unchanged. This does nothing before onCreateView sets mSend.
	 */
	@Override public void setGiftButtonEnabled(boolean b) {
		if (mSend != null) {
			if (b) {
				int[][] states = new int[][] {
						new int[] { android.R.attr.state_enabled }, // enabled
						new int[] { -android.R.attr.state_enabled }, // disabled
						new int[] { -android.R.attr.state_checked }, // unchecked
						new int[] { android.R.attr.state_pressed }  // pressed
				};

				int[] colors = new int[] {
						0xFFFF1E5D, 0xFFFF1E5D, 0xFFFF1E5D, 0xFFFF1E5D
				};
				ColorStateList myList = new ColorStateList(states, colors);
				ViewCompat.setBackgroundTintList(mSend, myList);
				ViewCompat.setBackgroundTintMode(mSend, PorterDuff.Mode.SRC_IN);
				mSend.setTextColor(Color.WHITE);
			}
			else {
				int[][] states = new int[][] {
						new int[] { android.R.attr.state_enabled }, // enabled
						new int[] { -android.R.attr.state_enabled }, // disabled
						new int[] { -android.R.attr.state_checked }, // unchecked
						new int[] { android.R.attr.state_pressed }  // pressed
				};

				int[] colors = new int[] {
						0xFF3B4045, 0xFF3B4045, 0xFF3B4045, 0xFF3B4045
				};
				ColorStateList myList = new ColorStateList(states, colors);
				ViewCompat.setBackgroundTintList(mSend, myList);
				ViewCompat.setBackgroundTintMode(mSend, PorterDuff.Mode.SRC_IN);
				mSend.setTextColor(0xFF939699);
			}
		}
	}

	@Override public void setPresenter(GiftsContract.Presenter presenter) {
		Logger.t("LIFECYCLE", 1).d("");
		mPresenter = presenter;
	}

	@Override public void onStart() {
		super.onStart();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onResume() {
		super.onResume();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onPause() {
		super.onPause();
		Logger.t("LIFECYCLE", 1).d("");
	}
	@Override public void onSaveInstanceState(Bundle outState) {
		Logger.t("LIFECYCLE", 1).d("");
		if (mPresenter != null) {
			// The presenter's state controller is written before super, so it ends up in the same
			// bundle that comes back through mSavedInstanceState.
			StateController.save(outState, mPresenter.getStateController());
		}
		super.onSaveInstanceState(outState);
	}

	@Override public void onViewStateRestored(Bundle savedInstanceState) {
		Logger.t("LIFECYCLE", 1).d("");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override public void onStop() {
		super.onStop();
		Logger.t("LIFECYCLE", 1).d("");
	}

	/**
	 * Releases the presenter, the combo and the pending layout listener before the view goes away,
	 * so no callback touches views that have been torn down.
	 */
	@Override public void onDestroyView() {
		if (mPresenter != null) {
			mPresenter.release();
			mPresenter = null;
		}
		if(mCombo != null){
			mCombo.release();
		}
		if (mRecycleLayoutListener != null) {
			mTop.getViewTreeObserver().removeOnGlobalLayoutListener(mRecycleLayoutListener);
			mRecycleLayoutListener = null;
		}
		Logger.t("LIFECYCLE", 1).d("");
		super.onDestroyView();
	}

	@Override public void onDestroy() {
		super.onDestroy();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onDetach() {
		super.onDetach();
		Logger.t("LIFECYCLE", 1).d("");
	}
}
