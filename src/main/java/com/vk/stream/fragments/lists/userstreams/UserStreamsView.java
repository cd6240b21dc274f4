/*
 * Fragment screen that lists one user's streams inside a LiveFragment parent. A caller hands it
 * the user id and mine flag through setModel. onViewCreated builds the presenter from them, uses
 * them to pick the toolbar title and whether to show the floating button, and clears the parent's
 * toolbar menu. On restore, the presenter reads both values from saved state and writes them back
 * through setModel before the title is chosen. onPause stops the refresh indicator; the remaining
 * callbacks log.
 */
package com.vk.stream.fragments.lists.userstreams;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.lists.common.StreamListView;
import com.vk.stream.widgets.navigation.NavigationViewLive;

public class UserStreamsView extends StreamListView implements UserStreamsContract.View {

    /**
     * Defaults to 0 and false until setModel runs. A non-positive id with mMy false yields the
     * community title.
     */
    private int mUserId;

    private boolean mMy;

    public static String TAG = "USER_STREAMS_LIST";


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

        // The IDs below must exist in user_streams, or the inherited fields are set to null.
        View rootView = inflater.inflate(R.layout.user_streams, container, false);

        mRecycle = (RecyclerView) rootView.findViewById(R.id.userStreamsRecycle);

        mRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.userStreamsRefreshLayout);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Logger.t("LIFECYCLE", 1).d("");


        // Built before the toolbar code below, because on restore the presenter's constructor
        // calls setModel and so sets the mUserId and mMy used for the title.
        if (mPresenter == null) {

            mPresenter = new UserStreamsPresenter(mUserId, getActivity(), mMy, UserStreamsView.this, savedInstanceState);

        }


        // Requires a LiveFragment parent; the cast fails otherwise.
        LiveFragment fragment = (LiveFragment) getParentFragment();


        // The MY item is selected whether or not the list is the user's own.
        if (fragment.getNavigation() != null)
            fragment.getNavigation().setSelectedMenu(NavigationViewLive.MenuItemType.MY);


        if (fragment.getToolbar() != null) {

            Toolbar mStartViewToolbar = fragment.getToolbar();

            // Only the own list shows the floating button; otherwise its visibility is left as it
            // was.
            if (mMy) {

                mStartViewToolbar.setTitle(getActivity().getString(R.string.live_my_streams));

                if (fragment.getFloatingActionBar() != null){

                    fragment.getFloatingActionBar().setVisibility(View.VISIBLE);

                }

            } else {

                // For example, mUserId 42 gives the user title, while 0 or -5 gives the community
                // title.
                if (mUserId > 0) {

                    mStartViewToolbar.setTitle(getActivity().getString(R.string.live_user_streams));

                } else {

                    mStartViewToolbar.setTitle(getActivity().getString(R.string.live_community_streams));

                }

            }

            // Removes items other lists put on the parent's toolbar, such as the start_view menu
            // that ReccomendedView inflates.
            mStartViewToolbar.getMenu().clear();

        }

        // Started on each view creation, whether the presenter is new or reused.
        mPresenter.start();



    }


    @Override
    public ViewGroup getErrorHolder() {
        return (ViewGroup) getView();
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

    /**
     * Only stores the values. Call it before onViewCreated so they reach the presenter and the
     * toolbar title.
     */
    @Override
    public void setModel(int userId, boolean mine) {

        this.mUserId = userId;
        this.mMy = mine;

    }
}
