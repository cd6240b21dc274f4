/*
 * Handles back presses depth first: handleBack asks the most recently listed child LiveFragment,
 * which recurses into its own children, then pops the child back stack if that child sits in it,
 * and only then falls back to this fragment's catchBack. isInBackstack links back stack entries to
 * fragments by looking up each entry's name as a fragment tag, so entry names and child tags must
 * match for the pop step to work. When a view is created under a LiveFragment parent, the parent's
 * app bar is expanded. The child fragment manager is the only state these methods share.
 */
package com.vk.stream.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.widgets.navigation.NavigationViewLive;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Base fragment that passes back presses down through nested child fragments and forwards pause
 * and resume calls made by hand to its children. Subclasses override catchBack and the getters
 * that return null here.
 */
public class LiveFragment extends Fragment {


    /**
     * Tag for the back handling log lines in handleBack.
     */
    public static final String BACKTAG = "BACK_HANDLER";
    /**
     * Returned by isHideable; true unless a subclass changes it.
     */
    protected boolean mHideable = true;
    /**
     * Returned by getUnderAnimateType; DELAY unless a subclass changes it.
     */
    protected AnimateType mAnimateTypeUnder = AnimateType.DELAY;
    /**
     * Null until setAnimateTypeOver is called.
     */
    protected AnimateType mAnimateTypeOver;

    public LiveFragment() {
    }


    public boolean isHideable() {
        return mHideable;
    }

    public AnimateType getUnderAnimateType() {
        return mAnimateTypeUnder;
    }

    public void setAnimateTypeOver(AnimateType animateType) {
        mAnimateTypeOver = animateType;
    }

    public AnimateType getAnimateTypeOver() {
        return mAnimateTypeOver;
    }

    /**
     * Last step of handleBack, reached only when no child handled the press; returning false
     * passes the press back to whoever called handleBack.
     */
    public boolean catchBack() {
        return false;
    }

    public void onPreResume() {
    }

    /**
     * Returns true when any entry of the child back stack, looked up by its name as a fragment
     * tag, yields this exact instance. A child added without a back stack name, or under a
     * different tag, never matches; an empty stack gives false. All entries are scanned even after
     * a match.
     */
    private boolean isInBackstack(final Fragment fragmentToCheck) {
        boolean inBack = false;
        Logger.d("mmnn isInBackstack getChildFragmentManager().getBackStackEntryCount()=" + getChildFragmentManager().getBackStackEntryCount());
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
                Logger.d("mmnn isInBackstack i=" + i);
                String childName = getChildFragmentManager().getBackStackEntryAt(i).getName();
                Logger.d("mmnn isInBackstack childName=" + childName);
                Fragment childFragment = getChildFragmentManager().findFragmentByTag(childName);
                Logger.d("mmnn isInBackstack childFragment=" + childFragment);
                Logger.d("mmnn isInBackstack fragmentToCheck=" + fragmentToCheck);
                if (childFragment == fragmentToCheck) {
                    Logger.d("mmnn isInBackstack INBACKKKK!!!");
                    inBack = true;
                }
            }
        }
        return inBack;
    }

    public boolean handleBack() {
        boolean backWasHandledByChild = false;
        Logger.d("mmnn handleBack getChildFragmentManager().getFragments()=" + getChildFragmentManager().getFragments());
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {

            // The copy is needed because reversing in place would reorder the manager's own list,
            // and the pop below changes the fragments during the loop. Once reversed, the last
            // listed child is asked first.
            ArrayList<Fragment> tempElements = new ArrayList<>(getChildFragmentManager().getFragments());
            Collections.reverse(tempElements);

            for (Fragment childFragment : tempElements) {
                Logger.d("mmnn handleBack childFragment=" + childFragment);
                // Children that are not LiveFragments are skipped, as they have no handleBack to
                // ask.
                if (childFragment != null && childFragment instanceof LiveFragment) {
                    LiveFragment childLiveFragment = (LiveFragment) childFragment;
                    Logger.d("mmnn handleBack childLiveFragment=" + childLiveFragment);
                    Logger.d("mmnn handleBack backWasHandledByChild=" + backWasHandledByChild);
                    // After one child handles the press, the remaining children are still walked
                    // but not asked. Example: with children A then B, B is asked first; if B and
                    // its own children decline but B is in the back stack, the stack is popped and
                    // A is never asked.
                    if (!backWasHandledByChild) {

                        boolean wasCatchedInside = childLiveFragment.handleBack();
                        Logger.d("mmnn handleBack wasCatchedInside=" + wasCatchedInside);
                        if (wasCatchedInside) {
                            backWasHandledByChild = true;
                        } else {
                            boolean isInBackStack = isInBackstack(childLiveFragment);
                            Logger.d("mmnn handleBack isInBackStack=" + isInBackStack);
                            if (isInBackStack) {
                                // Removes the top entry of the child back stack at once, before
                                // handleBack returns.
                                getChildFragmentManager().popBackStackImmediate();
                                backWasHandledByChild = true;
                            }
                        }
                    }
                }
            }
        }
        Logger.t(BACKTAG).d("fbnv backWasHandledByChild=" + backWasHandledByChild);
        boolean backHandledByMe = backWasHandledByChild;
        if (!backHandledByMe) {
            backHandledByMe = catchBack();
            Logger.t(BACKTAG).d("fbnv backHandledByMe=" + backHandledByMe);
        }
        return backHandledByMe;
    }


    /**
     * Pops every entry of the child back stack one by one, applying each pop immediately.
     */
    public void resetBackToDefault() {
        Logger.d("moobbvv resetBackToDefault getChildFragmentManager().getBackStackEntryCount()" + getChildFragmentManager().getBackStackEntryCount());
        // each pop shrinks the stack, so the count is taken once up front
        int entryCount = getChildFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < entryCount; i++) {
            getChildFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Asks for window insets to be dispatched to the new view.
        ViewCompat.requestApplyInsets(view);
        // A child of a LiveFragment expands the parent's app bar with animation when its view
        // appears; the default getAppBarLayout returns null, so this acts only when the parent
        // overrides it.
        if(getParentFragment() != null && getParentFragment() instanceof LiveFragment){
            AppBarLayout appBarLayout = ((LiveFragment) getParentFragment()).getAppBarLayout();
            if(appBarLayout != null){
                appBarLayout.setExpanded(true, true);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * These getters return null by default, so callers such as onViewCreated must allow for null.
     */
    public NavigationViewLive getNavigation() {
        return null;
    }

    public Toolbar getToolbar() {
        return null;
    }

    public FloatingActionButton getFloatingActionBar() {
        return null;
    }

    public void releaseVideo() {

    }

    public AppBarLayout getAppBarLayout() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // getFragments may return null or contain null slots, hence both checks. The framework
        // pauses the children before this runs, so only a call made by hand reaches children that
        // are still resumed.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment.isResumed()) {
                    // Calling onPause directly does not change the state the manager tracks, so
                    // isResumed stays true and such a child is reached again on the next call.
                    fragment.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The framework resumes the children after this runs, so only a call made by hand reaches
        // children that are already resumed.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                // Skipping children that are not yet resumed leaves their resume to the framework,
                // so they do not get onResume twice.
                if (fragment != null && fragment.isResumed()) {
                    fragment.onResume();
                }
            }
        }
    }

    /**
     * Values read through getUnderAnimateType and getAnimateTypeOver.
     */
    public enum AnimateType {ALPHA, DELAY, MOVE}
}
