/*
 * Fragment that renders the balance screen and implements the view side of BalanceContract.
 * onViewCreated builds a BalancePresenter with the saved state, adjusts the parent LiveFragment's
 * navigation, floating button and toolbar, and calls start. onResume reloads the balance,
 * onSaveInstanceState stores the presenter's StateController, and onDestroyView releases the
 * presenter. The presenter drives the screen through the setters, which toggle the content,
 * progress and error holders, write the balance text and fill mVoteHolder with one VotePackElement
 * per pack.
 */
package com.vk.stream.fragments.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.balance.element.VotePackElement;
import com.vk.stream.helpers.ProgressWrapper;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.VotePack;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveListMessage;
import com.vk.stream.widgets.navigation.NavigationViewLive;

public class BalanceView extends LiveFragment implements BalanceContract.View {
    public static final String TAG = "BALANCE_VIEW";
    private TextView mMoney1;
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private BalanceContract.Presenter mPresenter;
    /**
     * Container that receives the VotePackElement rows; it is cleared and refilled on each pack
     * load.
     */
    private LinearLayout mVoteHolder;
    private int mUserId;
    private WebView mWeb;
    private TextView mBalance;
    private FrameLayout mDescHolder;
    private LinearLayout mPacksHolder;
    private LinearLayout mContentHolder;
    private RelativeLayout mErrorHolder;
    private RelativeLayout mProgressHolder;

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
        View view = inflater.inflate(R.layout.balance, container, false);

        mMoney1 = (TextView) view.findViewById(R.id.balanceViewMoney1);
        mPacksHolder = (LinearLayout) view.findViewById(R.id.balancePacketsHolder);
        mDescHolder = (FrameLayout) view.findViewById(R.id.balanceDescHolder);
        mBalance = (TextView) view.findViewById(R.id.balanceBalance);
        mVoteHolder = (LinearLayout) view.findViewById(R.id.balanceHolder);
        mWeb = (WebView) view.findViewById(R.id.balanceWeb);
        mErrorHolder = (RelativeLayout) view.findViewById(R.id.balanceViewError);
        mProgressHolder = (RelativeLayout) view.findViewById(R.id.balanceViewProgress);
        mContentHolder = (LinearLayout) view.findViewById(R.id.balanceViewContent);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);

        // The saved bundle is handed over so StateController.get can restore what
        // onSaveInstanceState stored.
        mPresenter = new BalancePresenter(this,getActivity(), savedInstanceState);


        // The parent must be a LiveFragment; the cast and the calls below fail if this fragment is
        // hosted anywhere else.
        LiveFragment liveFragment = (LiveFragment) getParentFragment();

        if (liveFragment.getNavigation() != null) {
            liveFragment.getNavigation().setSelectedMenu(NavigationViewLive.MenuItemType.BALANCE);
        }


        if (liveFragment.getFloatingActionBar() != null) {
            liveFragment.getFloatingActionBar().setVisibility(View.GONE);
        }


        if (liveFragment.getToolbar() != null) {
            Toolbar toolbar = liveFragment.getToolbar();
            // The title ends with a colon here; setBalance replaces it with the plain title once a
            // balance arrives.
            toolbar.setTitle(getActivity().getString(R.string.your_balance) + ": ");
            toolbar.getMenu().clear();
        }

        // Called after the presenter is stored; start triggers refresh, which calls back into this
        // view's setters.
        mPresenter.start();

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
        // Runs before super and on every resume. On first display it adds a second balance request
        // to the one started by start, and it is skipped once onDestroyView has cleared the
        // presenter.
        if (mPresenter != null) mPresenter.loadBalance();

        super.onResume();

        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
        // Saved before super so the state is in the bundle the next onViewCreated receives.
        if (mPresenter != null)
            StateController.save(outState,mPresenter.getStateController());


        super.onSaveInstanceState(outState);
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
        // Releasing first detaches the presenter from this view, so late load callbacks do not
        // touch destroyed widgets.
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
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
    public void setPresenter(BalanceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setBalance(int count) {
        // Example: count 5 gives the your_balance string, a colon, 5, and the word
        // Sklonyator.getGolos returns for 5 in this context.
        mMoney1.setText(getActivity().getString(R.string.your_balance) + ": " + count + " " + Sklonyator.getGolos(count, getContext()));

        // Same parent cast as in onViewCreated.
        LiveFragment liveFragment = (LiveFragment) getParentFragment();
        if (liveFragment.getToolbar() != null) {

            Toolbar toolbar = liveFragment.getToolbar();
            toolbar.setTitle(getActivity().getString(R.string.your_balance));
            toolbar.getMenu().clear();
        }

    }

    @Override
    public void addVotePack(VotePack votePack, int pos) {
        // Each element gets the presenter. The element is added to mVoteHolder before bindModel
        // fills it with the pack and its position, and nothing is added once the presenter is
        // gone.
        if (mPresenter != null) {
            VotePackElement votePackElement = new VotePackElement(getContext(), mPresenter);
            mVoteHolder.addView(votePackElement);
            votePackElement.bindModel(votePack, pos);
        }

    }

    @Override
    public void clearVotePacks() {
        mVoteHolder.removeAllViews();
    }

    @Override
    public void hideDescription(boolean isEmty) {
        if (isEmty)
            mDescHolder.setVisibility(View.GONE);
        else mDescHolder.setVisibility(View.VISIBLE);

    }

    @Override
    public void setContent(boolean isShow) {
        mContentHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorState(final boolean isError, final String errortext) {

        // The work is posted to the root view so it runs on the UI thread after the current pass,
        // and it is skipped when the fragment has no view.
        if (getView() != null)
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (isError) {
                        TypedValue tv = new TypedValue();

                        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                        }
                        // The error panel is placed in mErrorHolder with no top margin; its retry
                        // calls refresh, which resets progress and reloads both balance and packs.
                        LiveError.build(getActivity()).setText(errortext).setTopMargin(0).setOnRetryListener(new LiveListMessage.OnRetryListener() {
                            @Override
                            public void onRetry() {

                                mPresenter.refresh();
                            }
                        }).addIt(mErrorHolder);

                    } else {
                        // A false flag removes any error panel from mErrorHolder; the text
                        // argument is not used in this branch.
                        LiveError.removeIt(mErrorHolder);
                    }
                }
            });

    }

    @Override
    public void setProgress(boolean isProgress) {
        if (isProgress) {
            // ProgressWrapper adds or removes the spinner inside mProgressHolder.
            ProgressWrapper.setProgress(mProgressHolder);
        } else {
            ProgressWrapper.removeProgress(mProgressHolder);
        }
    }


}
