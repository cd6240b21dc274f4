/*
 * Shows the user's total and available balance as text, switches between a bank button and a rules
 * button by the available amount, and picks an image by the total. onCreateView binds the views,
 * then builds an IncomePresenter with the saved bundle and the stored user id and starts it. The
 * presenter drives the screen through setBalance, setContent, setProgress and setErrorState, and
 * it receives the button clicks and error retries. On save, the presenter's StateController is
 * written to the outgoing bundle. In onDestroyView the presenter is released and dropped, so
 * button clicks after that do nothing.
 */
package com.vk.stream.fragments.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.ProgressWrapper;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveListMessage;
import com.vk.stream.widgets.navigation.NavigationViewLive;

public class IncomeView extends LiveFragment implements IncomeContract.View{

	public static final String TAG = "INCOME_VIEW";

	/**
	 * View references bound in onCreateView; they stay null until it runs.
	 */
	TextView mBalance;

	TextView mBalanceAvailable;

	Button mGotoBank;

	Button mGotoRules;

	ImageView mImage;

	FrameLayout mTop;

	LinearLayout mContentHolder;

	RelativeLayout mErrorHolder;

	RelativeLayout mProgressHolder;

	/**
	 * Built fresh in each onCreateView and set to null in onDestroyView; both button handlers
	 * check it before use.
	 */
	private IncomeContract.Presenter mPresenter;
	/**
	 * Handed to the presenter when onCreateView builds it; since the int is passed by value, a
	 * later setModel only changes this field.
	 */
	private int mUserId;

	public IncomeView() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// container itself.
		View v = inflater.inflate(R.layout.petuh_balans, container, false);

		mBalance = (TextView) v.findViewById(R.id.petuhBalanceVotes);
		mBalanceAvailable = (TextView) v.findViewById(R.id.petuhBalanceVotesAvailable);
		mGotoBank = (Button) v.findViewById(R.id.petuhBalanceButt);
		mGotoRules = (Button) v.findViewById(R.id.petuhBalanceButtRules);
		mImage = (ImageView) v.findViewById(R.id.petuhBalanceImage);
		mTop = (FrameLayout) v.findViewById(R.id.petuhBalanceTop);
		mContentHolder = (LinearLayout) v.findViewById(R.id.petuhBalanceContent);
		mErrorHolder = (RelativeLayout) v.findViewById(R.id.petuhBalanceErrorHolder);
		mProgressHolder = (RelativeLayout) v.findViewById(R.id.petuhBalanceProgressHolder);

		mGotoBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPresenter != null)
					mPresenter.gotoBank();
			}
		});

		mGotoRules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPresenter != null)
					mPresenter.gotoRules();
			}
		});

		// Both buttons start hidden; setBalance later shows exactly one of them.
		mGotoBank.setVisibility(View.GONE);
		mGotoRules.setVisibility(View.GONE);

		// Created only after every view field is bound and both listeners are set, so calls the
		// presenter makes back into this view during start find them ready; savedInstanceState is
		// null on a first creation.
		mPresenter = new IncomePresenter(this, getActivity(), savedInstanceState, mUserId);
		mPresenter.start();

		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
		
		// Set navigation selected menu
		LiveFragment parentFragment = (LiveFragment) getParentFragment();
		if (parentFragment.getNavigation() != null) {
			parentFragment.getNavigation().setSelectedMenu(NavigationViewLive.MenuItemType.BALANCELIVE);
		}
		
		// Set title for toolbar
		if (parentFragment.getToolbar() != null) {
			Toolbar tb = parentFragment.getToolbar();
			tb.setTitle(getActivity().getString(R.string.live_income));
			// Clears menu items left on the parent's toolbar so only this screen's title shows.
			tb.getMenu().clear();
		}
		
		// Hide fab
		if( parentFragment.getFloatingActionBar()!=null )
			parentFragment.getFloatingActionBar().setVisibility(View.GONE);
	
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.t(TAG).d("bopl onFragment Result resultCode=" + resultCode + " data=" + data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onSaveInstanceState(Bundle toSave) {
		Logger.t("LIFECYCLE", 1).d("");
		// Skipped once the presenter has been dropped; otherwise its state goes into the bundle
		// that later reaches a new presenter through onCreateView.
		if (mPresenter != null)
			StateController.save(toSave, mPresenter.getStateController());
		super.onSaveInstanceState(toSave);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Logger.t("LIFECYCLE", 1).d("");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onDestroyView() {
		// release is called before the reference is cleared, and after that the button clicks are
		// ignored.
		mPresenter.release();
		mPresenter = null;
		Logger.t("LIFECYCLE", 1).d("");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void setPresenter(IncomeContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void setBalance(final int balanceAll, final int balanceAvailable) {
		Logger.t(TAG).d("earad setBalance balanceAll=" + balanceAll + " balanceAvailable=" + balanceAvailable);
		// Each line is the label, a colon, the count and the word Sklonyator.getGolos returns for
		// that count, for example the label, ": 150 " and that word.
		mBalance.setText(getActivity().getString(R.string.income_your) + ": " + balanceAll + " " + Sklonyator.getGolos(balanceAll, getContext()));
		mBalanceAvailable.setText(getActivity().getString(R.string.income_available) + ": " + balanceAvailable + " " + Sklonyator.getGolos(balanceAvailable, getContext()));

		// 100 is the threshold: with 100 available the bank button shows, with 99 the rules button
		// shows instead.
		if (balanceAvailable >= 100) {
			mGotoBank.setVisibility(View.VISIBLE);
			mGotoRules.setVisibility(View.GONE);
		} else {
			mGotoBank.setVisibility(View.GONE);
			mGotoRules.setVisibility(View.VISIBLE);
		}

		// The image is set on the view's queue, and only if the fragment still has a context then;
		// a total of 0 picks ic_duck_money, any other total picks ic_duck_gold.
		mImage.post(new Runnable() {
			@Override
			public void run() {
				if (getContext() != null) {
					if (balanceAll == 0)
						mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_money));
					else
						mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_gold));
				}
			}
		});
	}

	@Override
	public void setModel(int userId) {
		mUserId = userId;
	}

	@Override
	public void setContent(boolean content) {
		// Only hides or shows the content block; progress and error are set by their own calls.
		mContentHolder.setVisibility(content ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setErrorState(final boolean error, final String text) {
		// Work is posted to the view's queue and dropped if there is no view at call time; the
		// posted code checks view and activity again because the fragment may be torn down before
		// it runs.
		if (getView() != null)
			getView().post(new Runnable() {
				@Override
				public void run() {
					if (getView() == null)
						return;

					if (getActivity() == null)
						return;

					if (error) {
						TypedValue tv = new TypedValue();
						int actionBarHeight = 0;
						if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
							actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

						// Builds an error inside mErrorHolder with the given text; its retry
						// action asks the presenter to reload.
						LiveError.build(getActivity()).setText(text).setTopMargin(0).setOnRetryListener(new LiveListMessage.OnRetryListener() {
							@Override
							public void onRetry() {
								mPresenter.refresh();
							}
						}).addIt(mErrorHolder);
					} else
						LiveError.removeIt(mErrorHolder);
				}
			});
	}

	@Override
	public void setProgress(boolean progress) {
		// Adds or removes a progress indicator in mProgressHolder through ProgressWrapper.
		if (progress)
			ProgressWrapper.setProgress(mProgressHolder);
		else
			ProgressWrapper.removeProgress(mProgressHolder);
	}
}
