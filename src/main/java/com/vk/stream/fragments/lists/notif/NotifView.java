/*
 * Shows the live-notifications stream list as a fragment built on the shared list view.
 * onCreateView injects dependencies, inflates the layout and binds the recycler, swipe-refresh
 * layout, toolbar and error holder. The toolbar's back arrow delegates to the scene service.
 * onViewCreated creates a NotifPresenter only if none exists yet and then starts it, so a kept
 * presenter is restarted against the new views. Most lifecycle overrides only log and defer to the
 * base class, while onPause also stops the refresh spinner.
 */
package com.vk.stream.fragments.lists.notif;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.lists.common.StreamListContract;
import com.vk.stream.fragments.lists.common.StreamListView;
import com.vk.stream.sevices.SceneService;

import javax.inject.Inject;

public class NotifView extends StreamListView implements StreamListContract.View {

    static public String TAG = "NOTIF_VIEW";
    /**
     * This field hides the base class field of the same name, so the injector writes both and the
     * back-arrow listener reads this one.
     */
    @Inject
    SceneService mSceneService;

    private AppBarLayout mAppBar;
    private Toolbar mToolbar;

    private FrameLayout mHolder;

    public NotifView() {
        Logger.t(TAG).d("utrafcrtpa " + "SeeView constructor");
        // Set in the constructor so the animation type is already chosen before any lifecycle
        // callback runs.
        mAnimateTypeUnder = LiveFragment.AnimateType.DELAY;
    }


    // ANDROID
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
        Logger.t("LIFECYCLE", 1).d("");

        // Injection has to come before the click listener below can fire, because that listener
        // reads mSceneService.
        Live.getActivityComponent().inject(this);
        View view = inflater.inflate(R.layout.notif, container, false);

        // mRecycle and mRefresh are inherited fields; they must be assigned here before the base
        // view uses them once the presenter starts.
        mRecycle = (RecyclerView) view.findViewById(R.id.notifRecycle);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.notifRefreshLayout);
        mToolbar = (Toolbar) view.findViewById(R.id.notifToolbar);
        mHolder = (FrameLayout)view.findViewById(R.id.notifRecycleHolder);


        DrawerArrowDrawable mDrawerArrowDrawable = new DrawerArrowDrawable(getContext());
        mDrawerArrowDrawable.setColor(Color.WHITE);
        // A progress of 1 draws the drawable fully as a back arrow instead of a hamburger icon.
        mDrawerArrowDrawable.setProgress(1f);
        mToolbar.setTitle(getActivity().getString(R.string.live_notifications));
        mToolbar.setNavigationIcon(mDrawerArrowDrawable);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSceneService.handleBack();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");

        // The presenter is built only on the first view creation; on later ones the existing
        // presenter is kept and receives start() again.
        if (mPresenter == null) {
            mPresenter = new NotifPresenter(this, getActivity(), savedInstanceState);
        }
        mPresenter.start();

    }



    @Override
    public ViewGroup getErrorHolder() {
        // Errors are placed in the frame that wraps the recycler, not in the toolbar area.
        return mHolder;
    }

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
        // The guard covers a pause that arrives when onCreateView never assigned the refresh
        // layout.
        if(mRefresh != null) {
            // Stops the spinner so it does not stay visible when the fragment comes back.
            mRefresh.setRefreshing(false);
            mRefresh.destroyDrawingCache();
            mRefresh.clearAnimation();
        }
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        Logger.t("LIFECYCLE", 1).d("");
        // Logging comes before super here and in the other teardown methods; it has no effect on
        // the saved state.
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
        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }
}
