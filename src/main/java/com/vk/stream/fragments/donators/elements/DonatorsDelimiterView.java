/*
 * A list row that inflates one text view into itself in every constructor and shows whatever text
 * bindModel is given, sized as a full-width, content-tall RecyclerView row.
 */
package com.vk.stream.fragments.donators.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.stream.R;

/**
 * Header row of the donators list ("my donators" or the user's donators).
 */
public class DonatorsDelimiterView extends FrameLayout {

    private TextView mText;

    public DonatorsDelimiterView(Context context) {
        super(context);
        initView(context);
    }

    public DonatorsDelimiterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DonatorsDelimiterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public DonatorsDelimiterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Needs no injected service: the row's only data is the string passed to bindModel.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.donators_delimiter_view, this, true);

        mText = (TextView) findViewById(R.id.donatorsDelimiterText);

        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void bindModel(String text) {
        // A null text is shown as an empty string, so the row can be bound with no header text at
        // all.
        mText.setText(text == null ? "" : text);
    }
}
