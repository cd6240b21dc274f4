/*
 * Builds the separator row of the streamer sheet list: each of the four constructors inflates the
 * same delimiter layout into this frame and sizes the frame as a full-width RecyclerView row, and
 * release does nothing because the row holds no state.
 */
package com.vk.stream.fragments.streamersheet.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vk.stream.R;

/**
 * Thin separator row between the user rows and the donators of the sheet. It carries no data.
 */
public class StreamerSheetDelimiterView extends FrameLayout implements Releasable {

    /**
     * Row height in dp, the height of the streamer_sheet_delimiter_view layout.
     */
    public static float ITEM_SIZE = 17;

    public StreamerSheetDelimiterView(Context context) {
        super(context);
        initView(context);
    }

    public StreamerSheetDelimiterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamerSheetDelimiterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API level 21.
     */
    @TargetApi(21)
    public StreamerSheetDelimiterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this frame, so its views become the frame's
        // children.
        inflater.inflate(R.layout.streamer_sheet_delimiter_view, this, true);

        // MATCH_PARENT spans the list width, while WRAP_CONTENT lets the inflated layout decide
        // the height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void release() {

    }
}
