/*
 * A fragment that shows the spectator list as a horizontal RecyclerView and serves as the view
 * side of SpectContract. onCreateView builds the list, and onViewCreated creates the presenter on
 * first use and starts it. The presenter then fills the adapter and asks this view to save and
 * restore its scroll position around each rebuild. After scrolling settles, the list returns to
 * its first item following a 2.5 second idle delay, unless another scroll starts first. The
 * presenter's state is written into the saved bundle, and on destruction the pending scroll-back
 * is cancelled and the presenter released.
 */
package com.vk.stream.fragments.spect;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.models.viewstates.StateController;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpectView extends LiveFragment implements SpectContract.View {
    //region CONST
    public static String TAG = "SPECT_VIEW";
    //endregion
    //region FIELD
    private SpectContract.Presenter mPresenter;

    private RecyclerView mRecycle;
    private String mStreamId;
    private boolean mImTranslating;
    private boolean mBalanceAvailable;
    /**
     * Index of the first visible item and its horizontal pixel offset, recorded by savePosition
     * and applied by restorePosition.
     */
    private int mIndex;
    private int mTop;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The pending scroll-back timer, or null when none is scheduled.
     */
    private Subscription mBounce;
    //endregion

    //region CONSTRUCTOR
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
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
        Logger.t("LIFECYCLE", 1).d("");
        View view = inflater.inflate(R.layout.spect, container, false);
        mRecycle = (RecyclerView) view.findViewById(R.id.spectRecycle);
        mRecycle.getItemAnimator().setChangeDuration(0);
        mRecycle.setHasFixedSize(true);
        // Horizontal and not reversed, so position 0, the header, sits at the left edge.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecycle.setLayoutManager(mLinearLayoutManager);
        mRecycle.setItemAnimator(null);
        mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle schedules a scroll back to the start, and dragging or settling cancels any
                // pending one, so the timer fires only after 2.5 seconds without movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    bounceBack();
                } else {
                    stopPrevBounce();
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");
        // The presenter is built only once; on a restore it reads the stream id and flags from the
        // saved bundle, not from these fields, while start() runs on every view creation.
        if (mPresenter == null) {
            mPresenter = new SpectPresenter(this, mStreamId, mBalanceAvailable, mImTranslating, savedInstanceState);
        }
        mPresenter.start();
    }

    private void stopPrevBounce() {
        if (mBounce != null) {
            mBounce.unsubscribe();
            mBounce = null;
        }
    }

    // Scrolls the list back to the start after it has been idle for a while
    private void bounceBack() {
        // Cancels any earlier timer, so at most one scroll-back is pending at a time.
        stopPrevBounce();
        mBounce = Observable
                .timer(2500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long tick) {
                        // Cleared because the timer has already fired, so a later stopPrevBounce
                        // has nothing to cancel.
                        mBounce = null;
                        mRecycle.smoothScrollToPosition(0);
                    }
                });

    }
    //endregion

    //region INTERFACE
    @Override
    public void setAdapter(SpectListAdapter chatListAdapter) {
        // Needs onCreateView to have run already, since the presenter calls this from its
        // constructor during onViewCreated.
        mRecycle.setAdapter(chatListAdapter);
        chatListAdapter.setmLinearLayoutManager(mLinearLayoutManager);
        chatListAdapter.setmRecyclerView(mRecycle);
    }

    @Override
    public void setModel(String streamId, boolean balanceAvailable, boolean imTranslating) {
        // Called by the presenter on a restore, so these fields match the saved state.
        mStreamId = streamId;
        mImTranslating = imTranslating;
        mBalanceAvailable = balanceAvailable;
    }

    @Override
    public RecyclerView getRecycle() {
        return mRecycle;
    }

    @Override
    public void savePosition() {
        // Example: if item 3 is the first visible item and its view starts at x=40 with 16 px of
        // left padding, mIndex is 3 and mTop is 24, and restorePosition puts item 3 back at 24 px.
        mIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
        View v = mRecycle.getChildAt(0);
        // A list with no child views gives an offset of 0.
        mTop = (v == null) ? 0 : (v.getLeft() - mRecycle.getPaddingLeft());
    }

    @Override
    public void restorePosition() {
        mLinearLayoutManager.scrollToPositionWithOffset(mIndex, mTop);
    }

    @Override
    public void setPresenter(SpectContract.Presenter presenter) {
        Logger.t("LIFECYCLE", 1).d("");
        mPresenter = presenter;
    }
    //endregion

    //region LIFECYCLE
    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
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
        // Stores the stream id and flags held by the presenter's state controller; the bundle
        // later reaches the presenter's constructor through onViewCreated.
        if (mPresenter != null) {
            StateController.save(toSave, mPresenter.getStateController());
        }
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
        Logger.t("LIFECYCLE", 1).d("");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the scroll-back so it cannot touch the list after destruction, then stops all of
        // the presenter's subscriptions.
        stopPrevBounce();
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }
    //endregion
}
