/*
 * Screen that shows the top-owners list in a RecyclerView under a SwipeRefreshLayout and passes
 * all data work to a TopOwnersPresenter. onCreateView only finds the views. onViewCreated sets the
 * layout manager, adjusts the parent fragment's navigation, floating button and toolbar, creates
 * and starts the presenter, and routes pull-to-refresh to it. The presenter drives the screen back
 * through setAdapter, setRefresh and setErrorState, so those calls need the views found in
 * onCreateView. The other lifecycle overrides only log.
 */
package com.vk.stream.fragments.topowners;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveListMessage;
import com.vk.stream.widgets.navigation.NavigationViewLive;

public class TopOwnersView extends LiveFragment implements TopOwnersContract.View {
    public static String TAG = "TOP_OWNERS_VIEW";
    /**
     * A new presenter is made in every onViewCreated, so a recreated view gets a fresh one. The
     * retry button in setErrorState also calls it.
     */
    private TopOwnersContract.Presenter mPresenter;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecycle;
    private LinearLayoutManager mLayoutManager;
    private TopOwnersAdapter mAdapter;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE",1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE",1).d("");

        View view =  inflater.inflate(R.layout.top_owners_view,container,false);

        mRecycle = (RecyclerView) view.findViewById(R.id.topOwnersRecycle);

        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.topOwnersRefreshLayout);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE",1).d("");

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycle.setLayoutManager(mLayoutManager);

        // The parent must be a LiveFragment: another parent type fails the cast, and with no
        // parent at all the first call on pf throws NullPointerException.
        LiveFragment pf = ((LiveFragment) getParentFragment());

        if (pf.getNavigation()!= null){
            pf.getNavigation().setSelectedMenu(NavigationViewLive.MenuItemType.USERTOP);
        }

        if (pf.getFloatingActionBar() != null){
            pf.getFloatingActionBar().setVisibility(View.GONE);
        }

        if (pf.getToolbar() != null){
            Toolbar toolbar = pf.getToolbar();
            toolbar.setTitle(getActivity().getString(R.string.live_top));
            // The toolbar belongs to the parent, so menu items left by another screen are cleared
            // here.
            toolbar.getMenu().clear();
        }

        // The presenter is built only after mRecycle and mRefresh are found, so start() may call
        // setAdapter or setRefresh at once. It also gets the saved state and the child fragment
        // manager.
        mPresenter = new TopOwnersPresenter(this,getContext(),savedInstanceState,getChildFragmentManager());
        mPresenter.start();

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refresh();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();

        // mRefresh exists only once onCreateView has run, hence the check. The spinner is switched
        // off on every pause.
        if (mRefresh != null){
            mRefresh.setRefreshing(false);
            mRefresh.destroyDrawingCache();
            mRefresh.clearAnimation();
        }

        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE",1).d("");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE",1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onDestroyView() {
        Logger.t("LIFECYCLE",1).d("");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void setAdapter(TopOwnersAdapter adapter) {
        mAdapter = adapter;
        mRecycle.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter(TopOwnersContract.Presenter presenter) {
        // dont use this method!
    }

    @Override
    public void setRefresh(final boolean refresh) {
        // Posting runs the change on the main thread through the view's queue, whichever thread
        // the presenter calls from.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(refresh);
            }
        });
    }

    @Override
    public void setErrorState(final boolean error,final String text) {
        // Nothing happens without a view. The runnable checks activity and view again because the
        // fragment may be detached, or its view destroyed, before the post runs.
        if (getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    if (error) {
                        TypedValue tv = new TypedValue();
                        // This stays 0 when the theme has no actionBarSize. Example: a 56dp action
                        // bar at density 3 resolves to 168 pixels, so the error widget gets a top
                        // margin of -168.
                        int actionBarHeight = 0;
                        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                        }

                        // The error widget is added to the fragment's root view, which therefore
                        // must be a ViewGroup. Its retry button asks the presenter for a fresh
                        // load.
                        LiveError.build(getActivity())
                                .setText(text)
                                .setTopMargin(-actionBarHeight)
                                .setOnRetryListener(new LiveListMessage.OnRetryListener() {
                                    @Override
                                    public void onRetry() {
                                        mPresenter.refresh();
                                    }
                                }).addIt((ViewGroup) getView());
                    } else {
                        // Passing false takes the error widget off the same root view.
                        LiveError.removeIt((ViewGroup) getView());
                    }
                }
            });
        }
    }
}
