/*
 * A row of equally spaced sticker tiles that fills a given container width, used as a RecyclerView
 * item. initView creates the fixed number of StickerSticker children once and positions them, and
 * bindModel refills them from a row element each time the row is reused. Tiles beyond the row's
 * sticker list are cleared. Only the three-argument constructor sets the element count and
 * container width.
 */
package com.vk.stream.fragments.stickers.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vk.stream.fragments.stickers.page.StickerListRowElemet;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StickerModel;

import java.util.ArrayList;
import java.util.List;

public class StickerStickerRow extends FrameLayout {

    private int mElementsInRow;

    private int mSize;

    private List<StickerSticker> mStickerStickers = new ArrayList<>();

    private int mContainerWidth;

    public StickerStickerRow(Context context, int elementsInRow, int containerWidth) {
        super(context);

        mElementsInRow = elementsInRow;
        mContainerWidth = containerWidth;

        initView(context);
    }

    public StickerStickerRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerStickerRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickerStickerRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){

        mSize = Helper.convertDpToPixel(StickerSticker.SIZE_DP, getContext());

        // The width left over after placing every tile, spread evenly as gaps; for example, a 1080
        // px container with 4 tiles of 252 px leaves 72 px, so padd is 18.
        int freeSpace = mContainerWidth - mElementsInRow * mSize;

        // elementsInRow must be positive, because a count of 0 makes this integer division throw.
        int padd = freeSpace / mElementsInRow;

        for(int i = 0; i < mElementsInRow; i++){

            // Half a gap before the first tile, then one tile plus one gap per step: with size 252
            // and padd 18, the offsets are 9, 279, 549 and 819, which leaves 9 px on the right.
            int leftTrans = padd / 2 + mSize * i + padd * i;

            StickerSticker stickerSticker = new StickerSticker(getContext());
            // FrameLayout stacks every child at the left edge, and translationX shifts each tile
            // into its column without changing the layout.
            stickerSticker.setTranslationX(leftTrans);
            addView(stickerSticker);
            mStickerStickers.add(stickerSticker);
        }

        // RecyclerView layout params, because the row is sized as a list item whose height is one
        // tile.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mContainerWidth, mSize);
        setLayoutParams(layoutParams);
    }

    public void bindModel(StickerListRowElemet stickerListRowElemet){

        for(int i = 0; i < mElementsInRow; i++){

            StickerSticker stickerSticker = mStickerStickers.get(i);
            // When the row's list holds fewer stickers than there are tiles, the extra tiles get
            // null, which clears their images and disables their clicks.
            if(stickerListRowElemet.getStickerModels().size() > i){
                stickerSticker.bindModel((StickerModel) stickerListRowElemet.getStickerModels().get(i), stickerListRowElemet.getStreamModel());
            }
            else{
                stickerSticker.bindModel(null, null);
            }
        }
    }

    public void release(){
    }

}
