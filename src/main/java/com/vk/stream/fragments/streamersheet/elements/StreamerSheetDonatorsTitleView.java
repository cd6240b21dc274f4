/*
 * Inflates the title layout into itself, keeps its TextView and fills it from the element on each
 * bind. Every constructor runs initView, and release is empty to satisfy Releasable.
 */
package com.vk.stream.fragments.streamersheet.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.stream.R;
import com.vk.stream.fragments.streamersheet.StreamerSheetContract;
import com.vk.stream.fragments.streamersheet.StreamerSheetElement;

/**
 * Title row above the donators of the sheet. It shows the element's title.
 */
public class StreamerSheetDonatorsTitleView extends FrameLayout implements Releasable {

    /**
     * Row height in dp, the height of the streamer_sheet_donators_title_view layout.
     */
    public static float ITEM_SIZE = 48f;

    /**
     * Set once in initView; bindModel writes into it without checking, so it relies on the
     * constructor having run.
     */
    private TextView mTitle;

    public StreamerSheetDonatorsTitleView(Context context) {
        super(context);
        initView(context);
    }

    public StreamerSheetDonatorsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamerSheetDonatorsTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public StreamerSheetDonatorsTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the lookup below finds the title.
        inflater.inflate(R.layout.streamer_sheet_donators_title_view, this, true);

        mTitle = (TextView) findViewById(R.id.sheetDonatorsTitle);

        // RecyclerView row params make the row span the full width, with its height taken from the
        // inflated layout.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A recycled row is rebound here, so the text is always overwritten; a null title becomes an
     * empty string, which clears any title left from a previous row.
     */
    public void bindModel(StreamerSheetElement model, StreamerSheetContract.Presenter presenter) {
        mTitle.setText(model.getTitle() == null ? "" : model.getTitle());
    }

    /**
     * Holds no subscription, so there is nothing to free.
     */
    @Override
    public void release() {

    }
}
