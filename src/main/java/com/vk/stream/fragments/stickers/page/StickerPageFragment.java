/*
 * Shows one sticker pack as a vertical list of rows sized to the list's pixel width. The pager
 * calls setModel with a stream id and pack id before the view exists. onViewCreated stores those
 * ids in a StateController, or restores them from saved state, then injects the services and looks
 * up the pack and stream. It then tries to render both from a posted main-thread runnable and from
 * a layout listener, and renderModels builds an adapter only once the list has a non-zero width.
 * onDestroyView removes the listener and pending runnable so neither runs against a torn-down
 * view.
 */
package com.vk.stream.fragments.stickers.page;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.gifts.interfaces.GiftsController;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.StreamsService;

import javax.inject.Inject;

public class StickerPageFragment extends Fragment {

    public static final String TAG = "STICKER_PAGE_FRAGMENT";

    public StickerPageFragment() {

    }

    private int mPackId;
    private String mStreamId;
    private StickerPackModel mStickerPackModel;
    private StreamModel mStreamModel;
    private GiftsController mGiftsController;
    private RecyclerView mStickerRecycle;
    private ImageView mBack;


    @Inject
    GiftsService mGiftsService;

    @Inject
    StreamsService mStreamsService;

    /**
     * Carries the stream id and pack id across recreation through onSaveInstanceState; it is
     * created in onViewCreated, so it is null before the first view.
     */
    private StateController mStateController;

    private Runnable mRunnable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("miooad");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("miooad");

        View view = inflater.inflate(R.layout.stickers_page, container, false);
        mStickerRecycle = (RecyclerView) view.findViewById(R.id.stickerRecycle);
        mBack = (ImageView) view.findViewById(R.id.stickerBack);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t(TAG).d("vcdss StickerPageFragment onViewCreated savedInstanceState=" + savedInstanceState);
        // A fresh fragment takes its ids from setModel, so setModel must run before the view is
        // created; a recreated one reads the saved ids and overwrites any set by setModel.
        if (savedInstanceState == null){
            mStateController = new StateController();
            mStateController.setMainModelSrt(mStreamId);
            mStateController.setMainModelInt(mPackId);
        }else{
            mStateController = StateController.get(savedInstanceState);
            mStreamId = mStateController.getMainModelSrt();
            mPackId = mStateController.getMainModelInt();
        }

        // Injection has to come before the two service lookups below, which use the injected
        // fields.
        Live.getActivityComponent().inject(this);
        mStickerPackModel = mGiftsService.getStickerPack(mPackId);
        mStreamModel = mStreamsService.getStream(mStreamId);

        mHandler = new Handler(Looper.getMainLooper());
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mStickerRecycle != null){
                    renderModels();
                }

            }
        };

        mHandler.post(mRunnable);
        // A page made while the panel is closed (its top stops layout requests) has no width when
        // the post runs; it is rendered once the opening panel lays it out.
        checkLayout();
    }

    /**
     * Registers a one-shot global-layout listener that re-renders when the list's width moves from
     * the value captured now to a different non-zero value, e.g. 0 before the first layout, or
     * 1080 becoming 1920 after rotation. If the width never changes, the listener stays registered
     * until the next checkLayout or onDestroyView removes it.
     */
    private void checkLayout() {
        int oldHeight = mStickerRecycle.getHeight();
        final int oldWidth = mStickerRecycle.getWidth();
        Logger.t("LIFECYCLE").d("miooad vcdss checkLayout oldWidth=" + oldWidth);
        Logger.t("LIFECYCLE").d("vcdss checkLayout oldHeight="+oldHeight);

        if (mRecycleLayoutListener != null){
            mStickerRecycle.getViewTreeObserver().removeOnGlobalLayoutListener(mRecycleLayoutListener);
            mRecycleLayoutListener = null;
        }

        mRecycleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.t("LIFECYCLE").d("vcdss onGlobalLayout mStickerRecycle.getWidth()=" + mStickerRecycle.getWidth());
                Logger.t("LIFECYCLE").d("vcdss onGlobalLayout mStickerRecycle.getHeight()=" + mStickerRecycle.getHeight());

                // Comparing against the width captured in checkLayout skips layout passes that
                // leave the width unchanged; the zero check skips passes before measurement.
                if (mStickerRecycle.getWidth() != oldWidth) {
                    if (mStickerRecycle.getWidth() != 0) {
                        Logger.t("LIFECYCLE").d("vcdss onGlobalLayout DOOOO");
                        // Removing itself first means later layouts, including those setAdapter
                        // triggers, do not rebuild the adapter again.
                        mStickerRecycle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mRecycleLayoutListener = null;
                        renderModels();
                    }
                }
            }
        };

        mStickerRecycle.getViewTreeObserver().addOnGlobalLayoutListener(mRecycleLayoutListener);

    }
    private ViewTreeObserver.OnGlobalLayoutListener mRecycleLayoutListener;
    private StickersListAdapter mAdapter;
    private Handler mHandler;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("LIFECYCLE").d("vcdss onConfigurationChanged StickerPageFragment ");
        checkLayout();
    }

    /**
     * Rebuilds the list from scratch with a new adapter and layout manager on every call, and can
     * run both from the posted runnable and from the layout listener. Any exception is logged and
     * swallowed, leaving the previous adapter in place.
     */
    public void renderModels() {
        Logger.t(TAG).d("miooad renderModels");
        try {
            if (mStickerRecycle == null) {
                return;
            }

            // Width 0 means the list is not measured yet; the layout listener calls again once it
            // is.
            if (mStickerRecycle.getWidth() == 0) {
                return;
            }

            // Columns are the whole number of 84 dp cells that fit: if 84 dp is 210 px, a 1000 px
            // list gets 1000 / 210 = 4 columns, with the remainder dropped.
            int mColumnsCount = mStickerRecycle.getWidth() / Helper.convertDpToPixel(84.f, getActivity());

            // A list narrower than one cell gives 0 columns, and no adapter is built.
            if (mColumnsCount == 0) {
                return;
            }

            Logger.t(TAG).d("vcdss mStickerRecycle.getWidth() =" + getView().getWidth());
            mAdapter = new StickersListAdapter(mStreamModel, mStickerPackModel.getStickerModels(), mColumnsCount, mStickerRecycle.getWidth());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            mStickerRecycle.setLayoutManager(linearLayoutManager);

            mStickerRecycle.setHasFixedSize(true);
            mStickerRecycle.setAdapter(mAdapter);

        } catch (Exception e) {
            Logger.t(TAG).e(e, "renderModels failed");
        }
    }

    /**
     * Only stores the ids; they take effect when onViewCreated copies them into the
     * StateController.
     */
    public void setModel(String streamId, int packId) {
        mPackId = packId;
        mStreamId = streamId;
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
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("miooad");

        // Saves the ids held by the StateController, which are those captured when the view was
        // created, not the current fields.
        StateController.save(outState, mStateController);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("miooad");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDestroyView() {
        Logger.t("LIFECYCLE", 1).d("miooad");
        super.onDestroyView();
        // The listener and pending runnable both reach the list view; removing them stops a render
        // from running after the view is destroyed.
        if (mRecycleLayoutListener != null) {
            mStickerRecycle.getViewTreeObserver().removeOnGlobalLayoutListener(mRecycleLayoutListener);
            mRecycleLayoutListener = null;
        }

        if ((mHandler != null) && (mRunnable != null)){
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }

        // Cancels any pending Picasso load into the back image.
        Picasso.with(getActivity()).cancelRequest(mBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("miooad");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("miooad");
    }
}
