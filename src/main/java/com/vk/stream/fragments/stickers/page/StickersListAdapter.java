/*
 * Splits a flat list of stickers into fixed-width rows and feeds them to a RecyclerView, one
 * StickerStickerRow view per row. The row list is built once in the constructor. Every row carries
 * the same stream, column count and container width, and each view is created with that count and
 * width, then bound to its row's stickers.
 */
package com.vk.stream.fragments.stickers.page;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vk.stream.fragments.stickers.elements.StickerSticker;
import com.vk.stream.fragments.stickers.elements.StickerStickerRow;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StreamModel;

import java.util.ArrayList;
import java.util.List;

public class StickersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "STICKERS_LIST_ADAPTER";

    private List<StickerListRowElemet> mModels = new ArrayList<StickerListRowElemet>();
    private StreamModel mStreamModel;
    private int mElementsInRow;
    private int mContainerWidth;


    public StickersListAdapter(StreamModel streamModel, List<StickerModel> models,int elementsInRow, int containerWidth) {
        mStreamModel = streamModel;
        mElementsInRow = elementsInRow;
        mContainerWidth = containerWidth;

        // The first row is added before the loop, so an empty sticker list still yields one empty
        // row and getItemCount returns 1.
        int i =0;
        int inRowNow = 0;
        StickerListRowElemet stickerListRowElemet = new StickerListRowElemet();
        stickerListRowElemet.setStreamModel(streamModel);
        stickerListRowElemet.setElementsInRow(elementsInRow);
        stickerListRowElemet.setContainerWidth(containerWidth);
        mModels.add(stickerListRowElemet);

        for (StickerModel stickerModel : models){
            // A full row starts a new one holding the current sticker, so inRowNow restarts at 1;
            // with 7 stickers and 3 per row, the rows hold 3, 3 and 1.
            if (inRowNow < elementsInRow){
                stickerListRowElemet.getStickerModels().add(stickerModel);
                inRowNow++;
            }else{
                stickerListRowElemet = new StickerListRowElemet();
                stickerListRowElemet.setStreamModel(streamModel);
                stickerListRowElemet.setElementsInRow(elementsInRow);
                stickerListRowElemet.setContainerWidth(containerWidth);
                mModels.add(stickerListRowElemet);
                stickerListRowElemet.getStickerModels().add(stickerModel);
                inRowNow = 1;
            }
            i++;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one view type, so each view is sized from the adapter-wide column count
        // and width, not from the row it will show.
        StickerStickerRow stickerStickerRow = new StickerStickerRow(parent.getContext(),mElementsInRow,mContainerWidth);
        StickerRowHolder stickerRowHolder = new StickerRowHolder(stickerStickerRow);
        return stickerRowHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerListRowElemet model = mModels.get(position);
        StickerRowHolder stickerRowHolder = (StickerRowHolder) holder;
        stickerRowHolder.setModel(model);
    }
    public void clear(){
        mModels.clear();
    }

    @Override
    public int getItemCount() {
        // One item per row, not per sticker: 7 stickers at 3 per row give 3 items.
        return mModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if ((holder.itemView != null) && (holder.itemView instanceof StickerSticker)){
            StickerSticker stickerSticker = (StickerSticker) holder.itemView;
            stickerSticker.release();
        }
    }

    class StickerRowHolder extends RecyclerView.ViewHolder {


        private StickerStickerRow mView;

        public void setModel(StickerListRowElemet stickerListRowElemet) {
            mView.bindModel(stickerListRowElemet);
        }

        public StickerRowHolder(StickerStickerRow view) {
            super(view);
            mView = view;
        }

    }



}
