/*
 * Fragment that hosts the main screen area. It inflates the start_view layout and wires a toolbar
 * with a drawer-arrow icon, a navigation drawer with its own presenter, and a floating action
 * button, then exposes these through the MainArea getters. All wiring happens in onViewCreated,
 * where injection must come first because the drawer listener, the button listener and the
 * first-launch feed call all use the injected scene service. On a fresh creation it shows the feed
 * and checks the first menu item, then builds a StartPresenter.
 */
package com.vk.stream.fragments.start;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.MainArea;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.widgets.navigation.NavigationContract;
import com.vk.stream.widgets.navigation.NavigationPresenter;
import com.vk.stream.widgets.navigation.NavigationViewLive;

import javax.inject.Inject;

public class StartView extends LiveFragment implements MainArea, StartContract.View{
    public static String TAG = "START_VIEW";

    private StartContract.Presenter mPresenter;

    /**
     * Injected in onViewCreated, not at attach time, so it is null in onAttach, onCreate and
     * onCreateView.
     */
    @Inject SceneService mSceneService;

    private FrameLayout mHolder;

    private Toolbar mStartViewToolbar;

    private NavigationViewLive mStartViewNavigation;

    private DrawerLayout mStartViewDrawerLayout;

    private FloatingActionButton mStartViewFab;

    private CoordinatorLayout mStartViewCoordinator;

    private AppBarLayout mStartViewAppBar;

    private NavigationContract.Presenter mNavigationPresenter;

    private DrawerArrowDrawable mDrawerArrowDrawable;

    private boolean mNotifActive;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the restored bundle, or an empty string on fresh creation.
        Logger.t("LIFECYCLE", 1).d(savedInstanceState==null ? "":savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.start_view, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");

        // Must precede every mSceneService use below; moving it later would leave the listeners
        // and showFeed with a null service.
        Live.getActivityComponent().inject(this);

        mHolder = (FrameLayout) view.findViewById(R.id.startViewStreamsListHolder);
        mStartViewToolbar = (Toolbar) view.findViewById(R.id.startViewToolbar);
        mStartViewNavigation = (NavigationViewLive) view.findViewById(R.id.startViewNavigation);
        mStartViewDrawerLayout = (DrawerLayout) view.findViewById(R.id.startViewDrawerLayout);
        mStartViewFab = (FloatingActionButton) view.findViewById(R.id.startViewFab);
        mStartViewCoordinator = (CoordinatorLayout) view.findViewById(R.id.startViewCoordinator);
        mStartViewAppBar = (AppBarLayout) view.findViewById(R.id.startViewAppBar);
        // Hands the navigation widget its drawer layout before the navigation presenter is created
        // and started.
        mStartViewNavigation.setDrawerLayout(mStartViewDrawerLayout);


        // Gets the same saved bundle, so it sees the same fresh-or-restored case as this fragment;
        // it is released and nulled in onDestroyView.
        mNavigationPresenter = new NavigationPresenter(mStartViewNavigation, savedInstanceState, getActivity());
        mNavigationPresenter.start();

        // The white drawer-arrow drawable replaces the toolbar's navigation icon, and tapping that
        // icon opens the left drawer.
        mDrawerArrowDrawable = new DrawerArrowDrawable(getContext());
        mDrawerArrowDrawable.setColor(Color.WHITE);
        mStartViewToolbar.setNavigationIcon(mDrawerArrowDrawable);
        mStartViewToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mStartViewDrawerLayout.openDrawer(Gravity.LEFT);
                } catch (Exception e) {

                }
            }
        });

        mStartViewDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Logger.t(TAG).d("tassjsa newState="+newState);
                // State 1 is DrawerLayout.STATE_DRAGGING, so the click pause fires as soon as the
                // user starts dragging a drawer, not when it settles or goes idle.
                if (newState==1) {
                    mSceneService.pauseClick();
                }
            }
        });

        mStartViewFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translate view needs API level 18 or higher and exactly two reported
                // cameras: API 21 with two cameras passes, while API 21 with one or three cameras
                // gets the toast instead.
                int camNumber = Camera.getNumberOfCameras();
                Logger.t(TAG).d("dgdfgdfg camNumber="+camNumber);
                if (Build.VERSION.SDK_INT >= 18 && camNumber == 2) {
                    // The isClickPaused guard stops repeated taps: the first tap pauses clicks and
                    // calls showTranslate(false), and later taps do nothing while clicks stay
                    // paused.
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        mSceneService.showTranslate(false);
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.translate_only_43), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Logger.t(TAG).d("mmnn savedInstanceState="+savedInstanceState);
        // Only on fresh creation: shows the feed and checks the first navigation menu item; with a
        // restored bundle both steps are skipped.
        if (savedInstanceState==null) {
            Logger.t(TAG).d("mmnn showFeed");
            mSceneService.showFeed();
            mStartViewNavigation.getMenu().getItem(0).setChecked(true);
        }

        // Built last, after injection and the first-launch feed call, with the same bundle; its
        // constructor calls back into setPresenter.
        mPresenter = new StartPresenter(this, savedInstanceState);
        mPresenter.start();
    }

    @Override
    public Toolbar getToolbar() {
        return mStartViewToolbar;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return mStartViewAppBar;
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
        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        Logger.t("LIFECYCLE", 1).d("");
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
        // Releases the navigation presenter before super, and nulls it so a later onDestroyView
        // skips the release.
        if (mNavigationPresenter!=null) {
            mNavigationPresenter.release();
            mNavigationPresenter = null;
        }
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

    /**
     * Content placed through this area uses the child fragment manager; getContainerId is the id
     * of the same FrameLayout that getContainerView returns.
     */
    @Override
    public FragmentManager getMainAreaFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public int getContainerId() {
        return R.id.startViewStreamsListHolder;
    }

    @Override
    public ViewGroup getContainerView() {
        return mHolder;
    }

    @Override
    public void setFragment(Fragment fragment, String tag) {

    }

    @Override
    public void showToolbar() {
        // Expands the app bar with animation, bringing a collapsed toolbar back into view.
        mStartViewAppBar.setExpanded(true, true);
    }

    @Override
    public void setToolbarTitle(String title) {
        mStartViewToolbar.setTitle(title);
    }

    @Override
    public boolean catchBack() {
        // Checks both edges: if either drawer is open it closes all drawers and returns true,
        // otherwise it returns false and leaves the back press unhandled here.
        if (mStartViewDrawerLayout.isDrawerOpen(Gravity.LEFT) || mStartViewDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mStartViewDrawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(StartContract.Presenter presenter) {

    }

    @Override
    public NavigationViewLive getNavigation() {
        return mStartViewNavigation;
    }

    @Override
    public FloatingActionButton getFloatingActionBar() {
        return mStartViewFab;
    }
}
