/*
 * Splits a list of gifts into pages of colums times rows items and backs each page with a
 * GiftPageFragment. The page count is computed once in the constructor from the list size. Each
 * page fragment receives the presenter, its start and end indices, the stream id, the grid size,
 * the element width and the full gift list.
 */
package com.vk.stream.fragments.gifts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.fragments.gifts.elements.GiftGift;
import com.vk.stream.fragments.gifts.elements.GiftPageFragment;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.sevices.GiftsService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GiftsPagerAdapter extends FragmentStatePagerAdapter{
    public static final String TAG = "GIFTS_PAGER_ADAPTER";
    private GiftsContract.Presenter mPresenter;

    @Inject
    GiftsService mGiftsService;

    private int mSelectedGiftId;

    private List<GiftGift> mGiftViews = new ArrayList<>();
    private StreamModel mStreamModel;
    private int mColums;
    private int mRows;
    private int mPagesCount;
    private int mElementWidth;

    private List<GiftModel> mModelsGift;

    public GiftsPagerAdapter(FragmentManager fm, GiftsContract.Presenter presenter,List<GiftModel> giftModels, StreamModel streamModel, int colums, int rows, int elementWidth) {
        super(fm);
        mPresenter = presenter;
        mColums = colums;
        mElementWidth = elementWidth;

        mStreamModel = streamModel;
        Logger.t("LIFECYCLE" + TAG).d("euin GiftsPagerAdapter mStreamModel="+mStreamModel);

        mRows = rows;
        // Fills mGiftsService from the activity component, so that component must already exist
        // when the adapter is built.
        Live.getActivityComponent().inject(this);


        mModelsGift = giftModels;

        int scrCount = mColums * mRows;
        Logger.t(TAG).d("euin mModelsGift.size()=" + mModelsGift.size() + " scrCount=" + scrCount);
        // The count is rounded up so a partial last page still gets its own page: 10 gifts with 4
        // columns and 2 rows gives 8 per page and ceil(1.25) = 2 pages, and an empty list gives 0
        // pages.
        mPagesCount = (int) Math.ceil(((double) mModelsGift.size()) / ((double) scrCount));



    }

    @Override
    public int getCount() {
        Logger.t(TAG).d("erio getCount");
        // Fixed at construction, since mPagesCount is only set in the constructor.
        return mPagesCount;
    }

    @Override
    public Fragment getItem(final int position) {
        Logger.t("LIFECYCLE" + TAG).d("euin getItem position"+position);
        GiftPageFragment page = new GiftPageFragment();
        setModelToFragment(page, position);

        return page;
    }

    /**
     * Gives page pos the half-open range from pos*scrCount to the lower of (pos+1)*scrCount and
     * the list size; with 10 gifts and 8 per page, page 1 covers indices 8 to 10. If the stream
     * model, presenter or list is null the fragment is left unconfigured.
     */
    private void setModelToFragment(GiftPageFragment giftPageFragment, int pos){
        if (
                mStreamModel != null && mPresenter != null && mModelsGift !=null
                ) {

            int scrCount = mColums * mRows;

            int startElemnt = pos * scrCount;
            int endElemnt = startElemnt + scrCount;
            if (endElemnt >mModelsGift.size()) {
                endElemnt = mModelsGift.size();
            }

            giftPageFragment.setModel(mPresenter, startElemnt, endElemnt, mStreamModel.getId(),  mColums, mRows,mElementWidth, mModelsGift);

        }
    }


    @Override
    public Object instantiateItem(ViewGroup collection,int position) {
        // The base class may return a fragment restored from saved state without calling getItem,
        // so the slice is set again and the page rendered here.
        GiftPageFragment giftPageFragment = (GiftPageFragment)super.instantiateItem(collection, position);
        setModelToFragment(giftPageFragment,position);
        giftPageFragment.renderModels();


        return giftPageFragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object ob) {
        // A page object matches a view when that view is the fragment's root view.
        return ob != null && ((Fragment)ob).getView() == view;
    }

}
