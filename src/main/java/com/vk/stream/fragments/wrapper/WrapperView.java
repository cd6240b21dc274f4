/*
 * Provides a container fragment with its own toolbar and app bar, and places a caller-supplied
 * child fragment into R.id.wrapperHolder. Callers must call setFragment and setTitle before the
 * view is created, because onViewCreated adds that fragment and applies that title. Child
 * fragments such as VkBalanceView reach this toolbar through getParentFragment().getToolbar() and
 * can retitle it or clear its menu. The back arrow hands navigation to SceneService. A
 * StateController is kept in the Bundle across recreation.
 */
package com.vk.stream.fragments.wrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SceneService;

import javax.inject.Inject;

public class WrapperView extends LiveFragment {
    public static final String TAG = "WRAPPER_VIEW";

    @Inject SceneService mSceneService;
    private StateController mStateController;
    private Fragment mFragment;
    private String mTitle;
    private Toolbar mToolbar;
    private AppBarLayout mAppbar;
    private int mUserId;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Injection happens here rather than in onCreate. It still comes before the navigation
        // listener below can be clicked, and that listener needs mSceneService.
        Live.getActivityComponent().inject(this);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        View v = inflater.inflate(R.layout.wrapper, container, false);
        mToolbar = (Toolbar) v.findViewById(R.id.wrapperToolbar);
        mAppbar = (AppBarLayout) v.findViewById(R.id.wrapperAppBar);

        // On recreation the previous StateController is read back from the Bundle; otherwise a
        // fresh one is started.
        if (savedInstanceState != null) {
            mStateController = StateController.get(savedInstanceState);
        } else {
            mStateController = new StateController();
        }

        DrawerArrowDrawable mDrawerArrowDrawable = new DrawerArrowDrawable(getContext());
        mDrawerArrowDrawable.setColor(Color.WHITE);
        // Progress 1 draws the drawable fully as a back arrow rather than a hamburger icon.
        mDrawerArrowDrawable.setProgress(1);
        mToolbar.setNavigationIcon(mDrawerArrowDrawable);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mSceneService.handleBack();
            }
        });
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // On recreation the child fragment manager restores the child itself, so adding mFragment
        // only on first creation avoids a second copy in the holder.
        if (savedInstanceState == null) {
            addFragment();
        }
        mToolbar.setTitle(mTitle);
    }

    private void addFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The "HHAA" tag lets the child be found again through findFragmentByTag on the child
        // fragment manager.
        fragmentTransaction.add(R.id.wrapperHolder, mFragment, "HHAA");
        // commitAllowingStateLoss does not throw if the host's state has already been saved. The
        // add can then be lost if the activity is later restored from that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t(TAG).d("bopl onFragment Result resultCode=" + resultCode + " data=" + data);
        super.onActivityResult(requestCode, resultCode, data);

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
        // This writes the same controller that onCreateView reads back through
        // StateController.get.
        StateController.save(outState, mStateController);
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

    @Override public void onDestroyView() {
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

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Child fragments use this override to reach the wrapper's toolbar. It is null until
     * onCreateView has run.
     */
    @Override public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override public AppBarLayout getAppBarLayout() {
        return mAppbar;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
