/*
 * Supplies one SeeView fragment per stream id to the swipe pager, and each one gets the shared id
 * list and the previous holder's id and dimensions. The page at the start position gets the
 * animate flag and is started, but only on its first creation. Every other page is only prepared,
 * and SwipeView starts it later when scrolling settles. Fragments passing through instantiateItem
 * stay in a set until destroyItem removes them, and SwipeView pauses them through getCurFragments.
 */
package com.vk.stream.fragments.swipe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.fragments.see.SeeView;
import com.vk.stream.sevices.GiftsService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class SwipePagerAdapter extends SwipePagerAdapterBase {
    public static final String TAG = "SWIPE_PAGER_ADAPTER";
    private SwipeContract.Presenter mPresenter;
    private List<String> mStreamIds;
    @Inject
    GiftsService mGiftsService;

    private String mStreamId;
    private boolean mNeedAnimate;
    private int mStartPos;
    /**
     * Set once the start page has been built, so any later getItem for that position takes the
     * plain branch and neither animates nor starts.
     */
    private boolean mStartPosHandled;
    private boolean mHavePrimaryVideoUrl;
    private int[] mPrevHolderDimem;
    private String mPrevHolderId;
    /**
     * Pages the pager currently holds; being a HashSet, repeated instantiateItem calls for one
     * fragment keep a single entry.
     */
    private Set<SeeView> mFragmentsHolder = new HashSet<>();

    public SwipePagerAdapter(FragmentManager fm, String streamId, List<String> streamIds, boolean needAnimate, boolean havePrimaryVideoUrl, String prevHolderId, int[] prevHolderDimen, int startPos, SwipeContract.Presenter presenter) {
        super(fm);
        mPresenter = presenter;
        mStreamIds = streamIds;
        mStreamId = streamId;
        mNeedAnimate = needAnimate;
        mStartPos = startPos;
        mHavePrimaryVideoUrl = havePrimaryVideoUrl;
        mPrevHolderDimem = prevHolderDimen;
        mPrevHolderId = prevHolderId;
        Live.getActivityComponent().inject(this);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as gone on a data-set change, so all
        // pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mStreamIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        Logger.t(TAG).d("lllehhem getItem position"+position+" mStartPos="+mStartPos);
        SeeView fragment = new SeeView();
        // Only the first creation of the start page may animate and starts right away
        if (mStartPos == position && !mStartPosHandled) {
            mStartPosHandled = true;
            fragment.setModel(mStreamIds.get(position), mStreamIds, mNeedAnimate,
                    mHavePrimaryVideoUrl, mPrevHolderId, mPrevHolderDimem);
            fragment.preStart();
            fragment.start();
        } else {
            fragment.setModel(mStreamIds.get(position), mStreamIds, false, mHavePrimaryVideoUrl, mPrevHolderId, mPrevHolderDimem);
            fragment.preStart();
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        SeeView fragment = (SeeView) object;
        // Removed here so SwipeView no longer pauses or starts a page the pager has released.
        mFragmentsHolder.remove(fragment);
        Logger.t(TAG).d("lllehhem destroyItem position = " + position+ " mFragmentsHolder="+mFragmentsHolder.size());
    }

    /**
     * Get the fragments currently instantiated by the pager
     */
    public Set<SeeView> getCurFragments() {
        return this.mFragmentsHolder;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // SwipeView's getFragmentFromViewpager also comes through here, so the current page is
        // re-added on each lookup; the set keeps it unique.
        Object fragment = super.instantiateItem(collection, position);
        SeeView seeFragment = (SeeView) fragment;
        mFragmentsHolder.add(seeFragment);
        Logger.t(TAG).d("lllehhem instantiateItem position = " + position+ " mFragments="+mFragmentsHolder.size());
        return fragment;

    }


}
