/*
 * Hosts a ViewPager of SeeView pages, one per stream id. setModel must come before onViewCreated,
 * because that is where a SwipePresenter is built from those values and the saved Bundle. The
 * presenter then calls setAdapter and setPage. When a drag begins the current page gets
 * handleBack; when scrolling settles the current page is started and every other tracked page is
 * paused and gets handleBack. Pausing this fragment pauses all tracked pages, resuming after a
 * pause restarts the current one, and the state controller goes into the Bundle on save.
 */
package com.vk.stream.fragments.swipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.see.SeeView;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SceneService;

import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class SwipeView extends LiveFragment implements SwipeContract.View {


    private ViewPager mPager;
    private SwipePagerAdapter mAdapter;
    private String mStreamId;
    private List<String> mStreamIds;
    private boolean mNeedAnimate;
    private boolean mHavePrimaryVideoUrl;
    private int[] mPrevHolderDimem;
    private String mPrevHolderId;
    public static final String TAG = "SWIPE_VIEW";
    private Disposable mCrazySwiperDisposable;
    /**
     * Set by onPause and never cleared, so every onResume after the first pause restarts the
     * current page.
     */
    private boolean mWasPaused;
    @Inject
    SceneService mSceneService;

    private SwipeContract.Presenter mPresenter;

    /**
     * Returns the presenter as Object; it is null until onViewCreated builds the presenter.
     */
    public Object getPresenter() {
        return getSwipePresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields before onCreateView and the presenter run.
        Live.getActivityComponent().inject(this);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("lllehhe onCreateView savedInstanceState=" + savedInstanceState);
        View rootView = inflater.inflate(
                R.layout.tooltip_comments_hidden, container, false);

        mPager = (ViewPager) rootView.findViewById(R.id.topOwnersFriendsName);


        ViewPager.PageTransformer pageTransformer = new DepthPageTransformer();

        mPager.setPageTransformer(true, pageTransformer);
        // ViewPager raises limits below 1 to 1, so one page on each side of the current one is
        // still created and kept.
        mPager.setOffscreenPageLimit(0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            /**
             * Once scrolling settles, starts the current page and pauses the others.
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // Looked up on every state change; the lookup also puts the current page back into
                // the adapter's tracked set.
                final SeeView seeViewCur = getFragmentFromViewpager();
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    seeViewCur.handleBack();
                }
                // 0 is ViewPager.SCROLL_STATE_IDLE: the swipe is over and the selected page is
                // final.
                if (state == 0) {
                    Logger.d("lllehhe onPageScrollStateChanged seeViewCur="+seeViewCur);
                    seeViewCur.start();

                    // Compared by reference so only the settled page keeps running; the set also
                    // holds the neighbours kept by the offscreen limit.
                    for (SeeView seeView : mAdapter.getCurFragments()) {
                        if (seeViewCur != seeView) {
                            seeView.onPause();
                            seeView.handleBack();
                        }
                    }

                }
            }

        });


        return rootView;
    }

    public SeeView getFragmentFromViewpager() {
        // Goes through the adapter's instantiateItem for the current position, which also records
        // the returned fragment in the tracked set.
        SeeView fragment = (SeeView) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("lllehhe onViewCreated savedInstanceState=" + savedInstanceState);
        // The presenter's constructor already calls setPresenter on this view, so this assignment
        // stores the same object again.
        mPresenter = new SwipePresenter(this, mStreamId, mStreamIds, mNeedAnimate, mHavePrimaryVideoUrl, mPrevHolderId, mPrevHolderDimem, savedInstanceState);
        // start ends with setAdapter and setPage, so mPager must already exist; onCreateView
        // creates it first.
        mPresenter.start();
    }

    @Override
    public void setModel(String streamId, List<String> streamIds, boolean needAnimate, boolean havePrimaryVideoUrl, String prevHolderId, int[] prevHolderDimen) {
        Logger.d("lllehhe setModel streamId");
        this.mStreamId = streamId;
        this.mStreamIds = streamIds;
        this.mNeedAnimate = needAnimate;
        this.mHavePrimaryVideoUrl = havePrimaryVideoUrl;
        this.mPrevHolderId = prevHolderId;
        this.mPrevHolderDimem = prevHolderDimen;
    }

    @Override
    public void setAdapter(SwipePagerAdapter adapter) {
        this.mAdapter = adapter;
        mPager.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.resume();
        }
        Logger.d("lllehhem SwipeView onResume mWasPaused=" + mWasPaused);
        // Skipped on the first onResume, because the adapter itself starts the initial page when
        // it creates it.
        if (mWasPaused) {
            SeeView fragment = getFragmentFromViewpager();
            fragment.preStart();
            fragment.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.pause();
        }
        mWasPaused = true;
        // The result is not used: the call adds the current page to the adapter's set before the
        // loop below pauses that set.
        getFragmentFromViewpager();
        for (SeeView seeView : mAdapter.getCurFragments()) {
            seeView.onPause();
        }
        Logger.d("lllehhem SwipeView onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
        if (mPresenter != null) {
            // Written before super so the controller's data is in the Bundle that SwipePresenter
            // reads back on recreation.
            StateController.save(outState, mPresenter.getStateController());
        }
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
        Logger.d("lllehhem SwipeView onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.t("LIFECYCLE").d("lllehhem SwipeView onDestroyView ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.t("LIFECYCLE").d("lllehhem SwipeView onDestroy ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }


    @Override
    public void setPage(int pos) {
        mPager.setCurrentItem(pos);
    }

    @Override
    public void setPresenter(SwipeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public SwipeContract.Presenter getSwipePresenter() {
        return mPresenter;
    }

    @Override
    public boolean catchBack() {
        // Back is always consumed here, and the current page's makeBack decides what it does.
        getFragmentFromViewpager().makeBack();
        return true;
    }
}
