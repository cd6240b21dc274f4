/*
 * Holds one row of the sticker grid. It carries the stickers shown in that row, plus the stream,
 * column count and container width that StickersListAdapter copies into every row it builds.
 */
package com.vk.stream.fragments.stickers.page;

import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StreamModel;

import java.util.ArrayList;
import java.util.List;

public class StickerListRowElemet {

    /**
     * Starts as an empty mutable list because the adapter appends stickers through the getter;
     * setStickerModels swaps in the caller's list instead.
     */
    private List<StickerModel> stickerModels = new ArrayList<>();

    public List<StickerModel> getStickerModels() {
        return stickerModels;
    }

    public void setStickerModels(List<StickerModel> stickerModels) {
        this.stickerModels = stickerModels;
    }

    public StreamModel getStreamModel() {
        return streamModel;
    }

    public void setStreamModel(StreamModel streamModel) {
        this.streamModel = streamModel;
    }

    public int getElementsInRow() {
        return elementsInRow;
    }

    public void setElementsInRow(int elementsInRow) {
        this.elementsInRow = elementsInRow;
    }

    private StreamModel streamModel;

    private int elementsInRow;

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    private int containerWidth;
}
