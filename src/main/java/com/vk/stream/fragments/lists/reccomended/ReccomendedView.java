/*
 * Fragment screen for the getRecommendedStreams list, shown inside a LiveFragment parent whose
 * navigation, floating button and toolbar it configures. onCreateView inflates the list layout and
 * hands the recycler and swipe-refresh widgets to inherited fields. onViewCreated sets up the
 * parent's chrome, adds a notification menu item with a click handler, then creates the presenter
 * if needed and starts it. The presenter later reports the bell status back through setBell, which
 * swaps the notification icon. onPause also stops the refresh indicator; the other callbacks
 * mostly log.
 */
package com.vk.stream.fragments.lists.reccomended;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.lists.common.StreamListView;
import com.vk.stream.widgets.navigation.NavigationViewLive;

public class ReccomendedView extends StreamListView implements ReccomendedContract.View {

    public static String TAG = "RECCOMENDED_LIST";


    /**
     * The parent's toolbar, kept so that setBell and the click handler can reach the notification
     * item. It stays null if the parent had no toolbar.
     */
    private Toolbar mStartViewToolbar;

    public ReccomendedView() {

        super();

        // Inherited flag, set in the constructor so it is in place before any lifecycle callback
        // runs.
        mDoAutoplayOnStart = true;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each LIFECYCLE entry traces one callback; the message is either empty or the saved
        // state.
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

        View rootView = inflater.inflate(R.layout.streams_list_screen, container, false);

        // Assigned into inherited fields. The IDs must exist in streams_list_screen, or
        // findViewById returns null.
        mRecycle = (RecyclerView) rootView.findViewById(R.id.streamsListRecycle);

        mRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.streamsListRefreshLayout);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Logger.t("LIFECYCLE", 1).d("");

        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState + " mPresenter=" + mPresenter);


        // The cast requires this fragment to be nested in a LiveFragment. Any other parent throws
        // ClassCastException, and having no parent gives a null that fails on the next call.
        LiveFragment fragment = (LiveFragment) getParentFragment();

        // Each piece of parent chrome is optional and is skipped when its getter returns null.
        if (fragment.getNavigation() != null)
            fragment.getNavigation().setSelectedMenu(NavigationViewLive.MenuItemType.RECCOMENDED);


        if (fragment.getFloatingActionBar() != null){

            fragment.getFloatingActionBar().setVisibility(View.VISIBLE);

        }


        if (fragment.getToolbar() != null) {

            mStartViewToolbar = fragment.getToolbar();


            mStartViewToolbar.setTitle(getActivity().getString(R.string.live_feed));


            // The listener is set before inflateMenu. It handles only start_view_notification and
            // returns false for any other item, so those clicks are not consumed.
            mStartViewToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    boolean res = false;

                    switch (item.getItemId()) {

                        case R.id.start_view_notification: {

                            // While clicks are paused, a tap does nothing but is still reported as
                            // handled. Otherwise clicks are paused, the icon is reset to the plain
                            // bell and the notification is shown.
                            if (!mSceneService.isClickPaused()) {

                                mSceneService.pauseClick();

                                mStartViewToolbar.getMenu().findItem(R.id.start_view_notification).setIcon(R.drawable.ic_notification);

                                mSceneService.showNotif();

                            }

                            res = true;

                            break;

                        }

                    }

                    return res;

                }
            });


            // Must run before mPresenter.start, because setBell looks up start_view_notification
            // in this menu.
            mStartViewToolbar.inflateMenu(R.menu.start_view);

        }


        // A presenter kept from an earlier view is reused, so savedInstanceState only reaches a
        // newly built one.
        if (mPresenter == null) {

            mPresenter = new ReccomendedPresenter(ReccomendedView.this, getActivity(), savedInstanceState);

        }

        // Called on every view creation, after the toolbar is ready for setBell.
        mPresenter.start();


    }


    @Override
    public ViewGroup getErrorHolder() {
        // The root of streams_list_screen must be a ViewGroup for this cast to succeed.
        return (ViewGroup)getView();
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

        Logger.t(TAG).d("trasdv DO UNSUBSCRIBE 00");

        super.onPause();

        // mRefresh is null until onCreateView has run. When present, its refresh indicator is
        // stopped and its drawing cache and animation are cleared on pause.
        if (mRefresh != null) {

            mRefresh.setRefreshing(false);

            mRefresh.destroyDrawingCache();

            mRefresh.clearAnimation();

        }


        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        Logger.t("LIFECYCLE", 1).d("");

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
    public void setBell(boolean bellSet) {

        // Does nothing if mStartViewToolbar is not set; otherwise its start_view menu must be inflated.
        if (mStartViewToolbar == null)
            return;

        // true shows ic_notification_active; false shows the plain ic_notification, which the
        // click handler also sets.
        if (bellSet)
            mStartViewToolbar.getMenu().findItem(R.id.start_view_notification).setIcon(R.drawable.ic_notification_active);
        else
            mStartViewToolbar.getMenu().findItem(R.id.start_view_notification).setIcon(R.drawable.ic_notification);

    }
}
