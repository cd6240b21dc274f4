/*
 * Supplies one StickerPageFragment per sticker pack to a ViewPager, in list order. getItem creates
 * a fresh page and hands it the stream id and the pack id at that position; FragmentPagerAdapter
 * calls it only when no fragment exists yet for that position. The pack list is held by reference,
 * so getCount, getModel and the pages all index the same list.
 */
package com.vk.stream.fragments.stickers.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.sevices.GiftsService;

import java.util.List;

import javax.inject.Inject;

public class StickersPagerAdapter extends FragmentPagerAdapter {

    public static final String TAG = "STICKERS_PAGER_ADAPTER";

    private List<StickerPackModel> mStickerPackModels;
    private StreamModel mStreamModel;

    @Inject
    GiftsService mGiftsService;

    public StickersPagerAdapter(FragmentManager fm, StreamModel streamModel,List<StickerPackModel> stickerPackModels) {
        super(fm);
        mStickerPackModels = stickerPackModels;
        mStreamModel = streamModel;
        Logger.t("LIFECYCLE"+TAG).d("vcdss StickersPagerAdapter mStreamModel="+mStreamModel);
        // Fills mGiftsService from the activity component at construction time.
        Live.getActivityComponent().inject(this);
    }

    public List<StickerPackModel> getStickerPackModels() {
        return mStickerPackModels;
    }


    @Override
    public int getCount() {
        return mStickerPackModels.size();
    }

    @Override
    public Fragment getItem(int position) {
        Logger.t("LIFECYCLE"+TAG).d("vcdss getItem position"+position);
        StickerPageFragment stickerPageFragment = new StickerPageFragment();
        setModelToFragment(stickerPageFragment, position);
        return stickerPageFragment;
    }
    private void setModelToFragment(StickerPageFragment stickerPageFragment,int pos){
        stickerPageFragment.setModel(mStreamModel.getId(), mStickerPackModels.get(pos).getId());
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view when the fragment's root view is that view; a null object never
        // matches.
        return object != null && ((Fragment) object).getView() == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are only the position with a suffix, e.g. "2 pos" for the third page.
        return position + " pos";
    }

    public StickerPackModel getModel(int pos) {
        return mStickerPackModels.get(pos);
    }

}
