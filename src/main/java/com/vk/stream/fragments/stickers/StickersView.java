/*
 * Fragment that shows sticker packs as ViewPager pages with custom icon tabs and cross-fades two
 * background images while the user swipes. After the pager's first layout, redraw() makes a
 * presenter if none is set and starts it; the presenter answers with setAdapter(). During a scroll
 * the page listener records the current and next packs with opposite alphas, and renderAlphas()
 * binds each pack to one of two background slots through findImageView(). After each page
 * selection, a 500 ms timer makes mDisabler non-clickable again. onDestroyView releases the
 * presenter and cancels that timer.
 */
package com.vk.stream.fragments.stickers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.stickers.elements.StickerTab;
import com.vk.stream.fragments.stickers.page.StickersPagerAdapter;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.widgets.GiftFrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StickersView extends LiveFragment implements StickersContract.View {

    public static String TAG = "STICKERS_VIEW";

    private ViewPager mPager;
    private TabLayout mTabs;
    private StickersContract.Presenter mPresenter;
    /**
     * Filled with 0 for each pack id in setAdapter; LinkedHashMap keeps pack insertion order.
     */
    private Map<Integer, Float> mPacksAlpha = new LinkedHashMap<>();
    /**
     * Kept from onViewCreated so the presenter built later in redraw() can restore its state.
     */
    private Bundle mSavedInstanceState;
    /**
     * Passed to the presenter's constructor; set only by setModel, which the presenter calls when
     * restoring from a bundle.
     */
    private String mStreamId;
    private FrameLayout mDisabler;
    private Subscription mDisableToucheSubsription;

    private GiftFrameLayout mTop;
    private int mPrevPostion;
    private ImageView mBack1;

    private ImageView mBack2;
    /**
     * Pack id currently bound to mBack1 and mBack2; -1 marks a free slot.
     */
    int mBackStreamId1 = -1;
    int mBackStreamId2 = -1;

    /**
     * Current and next pack ids, alphas and models from the last onPageScrolled, read by
     * renderAlphas(); -1 and null mean no pack.
     */
    int mStreamId1 = -1;
    int mStreamId2 = -1;
    float mAlpha1 = 0;
    float mAlpha2 = 0;

    StickerPackModel mStickerPackModel1 = null;
    StickerPackModel mStickerPackModel2 = null;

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");
        View view = inflater.inflate(R.layout.stickers, container, false);
        mPager = (ViewPager) view.findViewById(R.id.stickersViewPager);
        mTop = (GiftFrameLayout) view.findViewById(R.id.stickersTop);
        mTabs = (TabLayout) view.findViewById(R.id.stickersViewTabs);
        mDisabler = (FrameLayout) view.findViewById(R.id.stickersViewTabsDisabler);
        mBack1 = (ImageView) view.findViewById(R.id.stickerViewBack1);
        mBack2 = (ImageView) view.findViewById(R.id.stickerViewBack2);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE",1).d("erio mStreamId=" + mStreamId);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reset first so a missing pack leaves its slot empty instead of keeping values
                // from the previous scroll event.
                mStreamId1 = -1;
                mStreamId2 = -1;
                mAlpha1 = 0;
                mAlpha2 = 0;
                mStickerPackModel1 = null;
                mStickerPackModel2 = null;
                StickerPackModel stickerPackModelCur = mPresenter.getStickerPackModel(position);
                if (stickerPackModelCur != null) {
                    mStickerPackModel1 = stickerPackModelCur;
                    // At position 2 with offset 0.25, the current pack gets alpha 0.75 and the
                    // next gets 0.25, so the two sum to 1 when both exist.
                    mAlpha1 = (1 - positionOffset);
                    mStreamId1 = stickerPackModelCur.getId();
                }
                int nextPos = position + 1;
                // The last page has no next pack, so the second slot stays empty.
                if (nextPos < mPager.getAdapter().getCount()) {
                    StickerPackModel stickerPackModelNext = mPresenter.getStickerPackModel(nextPos);
                    if (stickerPackModelNext != null) {
                        mStickerPackModel2 = stickerPackModelNext;
                        mAlpha2 = positionOffset;
                        mStreamId2 = stickerPackModelNext.getId();
                    }
                }
                renderAlphas();
            }

            @Override
            public void onPageSelected(int position) {
                // Block tab clicks briefly after a page change
                mDisabler.setClickable(true);
                // Timer runs on the io scheduler and fires on the main thread; each selection
                // replaces the stored subscription.
                mDisableToucheSubsription = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("ttaa onNext");
                        if (mDisabler != null) {
                            mDisabler.setClickable(false);
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While dragging or settling, each page child is switched to LAYER_TYPE_NONE.
                if (state != mPager.SCROLL_STATE_IDLE) {
                    int childCount = mPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        mPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        });
        // Waits for the first layout pass before starting the presenter. The listener removes
        // itself, so redraw runs once; if the fragment has no activity yet, it stays registered
        // and tries again on the next layout.
        final ViewTreeObserver vto = mPager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() != null) {
                    mPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    redraw();
                }
            }
        });
        mSavedInstanceState = savedInstanceState;
    }

    public void renderAlphas() {

        // A slot is freed when its pack is neither the current nor the next one: its id resets to
        // -1 and its image and alpha are cleared. Freeing runs before the lookups below so
        // findImageView can reuse the slot in the same call.
        if (!(mStreamId1 == mBackStreamId1 || mStreamId2 == mBackStreamId1)) {
            mBackStreamId1 = -1;
            mBack1.setImageDrawable(null);
            mBack1.setAlpha(0f);
        }

        if (!(mStreamId1 == mBackStreamId2 || mStreamId2 == mBackStreamId2)) {
            mBackStreamId2 = -1;
            mBack2.setImageDrawable(null);
            mBack2.setAlpha(0f);
        }

        if (mStickerPackModel1 != null) {
            ImageView iv1 = findImageView(mStickerPackModel1);
            if (iv1 != null) {
                // Pack id 0 keeps its background hidden; other packs fade to at most a third, e.g.
                // mAlpha1 0.75 gives 0.25.
                if (mStickerPackModel1.getId() == 0) {
                    iv1.setAlpha(0f);
                } else {
                    iv1.setAlpha(mAlpha1 / 3f);
                }
            }
        }
        if (mStickerPackModel2 != null) {
            ImageView iv2 = findImageView(mStickerPackModel2);
            if (iv2 != null) {
                if (mStickerPackModel2.getId() == 0) {
                    iv2.setAlpha(0f);
                } else {
                    iv2.setAlpha(mAlpha2 / 3f);
                }
            }
        }
    }

    // Returns the background view bound to the pack, claiming a free one if needed
    private ImageView findImageView(StickerPackModel stickerPackModel) {
        // Slot 1 is taken first when both slots are free. Returns null when both slots hold other
        // packs, and callers skip a null result.
        ImageView iv = null;
        if (mBackStreamId1 == stickerPackModel.getId()) {
            iv = mBack1;
        } else if (mBackStreamId2 == stickerPackModel.getId()) {
            iv = mBack2;
        } else if (mBackStreamId1 == -1) {
            mBackStreamId1 = stickerPackModel.getId();
            // The image is loaded only when the slot is claimed; a null background leaves the slot
            // claimed but empty.
            if (stickerPackModel.getBackground() != null) {
                Picasso.with(getActivity()).load(stickerPackModel.getBackground()).into(mBack1);
            }
            iv = mBack1;
        } else if (mBackStreamId2 == -1) {
            mBackStreamId2 = stickerPackModel.getId();
            if (stickerPackModel.getBackground() != null) {
                Picasso.with(getActivity()).load(stickerPackModel.getBackground()).into(mBack2);
            }
            iv = mBack2;
        }
        return iv;
    }

    private void redraw() {
        // A presenter set earlier through setPresenter is reused; otherwise one is built, and its
        // constructor calls setPresenter back.
        if (mPresenter == null) {
            mPresenter = new StickersPresenter(this, getChildFragmentManager(), mStreamId, mSavedInstanceState);
        }
        mPresenter.start();
    }


    @Override
    public void setAdapter(StickersPagerAdapter stickersPagerAdapter) {
        for (StickerPackModel spack : stickersPagerAdapter.getStickerPackModels()) {
            mPacksAlpha.put(spack.getId(), 0f);
        }
        mPager.setAdapter(stickersPagerAdapter);
        // setupWithViewPager makes one tab per adapter page, so tab i matches adapter model i in
        // the loop below.
        mTabs.setupWithViewPager(mPager);
        for (int i = 0; i < mTabs.getTabCount(); ++i) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            StickerTab stickerTab = new StickerTab(getContext());
            // Each tab is a fixed 44 dp square with no margins or padding.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Helper.convertDpToPixel(44, getContext()), Helper.convertDpToPixel(44, getContext()));
            layoutParams.bottomMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            stickerTab.bindModel(stickersPagerAdapter.getModel(i));
            stickerTab.setPadding(0, 0, 0, 0);
            stickerTab.setLayoutParams(layoutParams);
            tab.setCustomView(stickerTab);
        }
    }

    @Override
    public void setModel(String streamId) {
        mStreamId = streamId;
    }

    @Override
    public void setPresenter(StickersContract.Presenter presenter) {
        Logger.t("LIFECYCLE", 1).d("");
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which sets it back to true.
        mTop.setPropagateRequestLayout(false);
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
        // State is written only while a presenter exists; after onDestroyView clears it, nothing
        // is saved.
        if (mPresenter != null) {
            StateController.save(toSave, mPresenter.getStateController());
        }
        super.onSaveInstanceState(toSave);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mTop.setPropagateRequestLayout(true);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDestroyView() {
        // Releasing cancels the sticker load; clearing the field lets the next redraw build a
        // fresh presenter.
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        if (mDisableToucheSubsription != null) {
            mDisableToucheSubsription.unsubscribe();
            mDisableToucheSubsription = null;
        }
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
