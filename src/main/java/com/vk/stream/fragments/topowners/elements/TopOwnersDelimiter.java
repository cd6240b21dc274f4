/*
 * Inflates a one-text layout into itself and shows the section text it is given. All four
 * constructors call initView, so the row is built the same way from code or XML.
 */
package com.vk.stream.fragments.topowners.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.stream.R;

/**
 * Section header row of the top-owners list, such as "best streamers".
 */
public class TopOwnersDelimiter extends FrameLayout {

    private TextView mText;

    public TopOwnersDelimiter(Context context) {
        super(context);
        initView(context);
    }

    public TopOwnersDelimiter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopOwnersDelimiter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopOwnersDelimiter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Full-width, content-height RecyclerView row.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById below can reach the text.
        inflater.inflate(R.layout.top_owners_delimiter, this, true);
        // Kept for setModel, which writes into it without a null check.
        mText = (TextView) findViewById(R.id.topOwnersDelimiterText);
    }

    /**
     * Called on each bind, so a reused row always gets its new header text.
     */
    public void setModel(String text) {
        // A null text shows as empty rather than "null".
        mText.setText(text == null ? "" : text);
    }
}
