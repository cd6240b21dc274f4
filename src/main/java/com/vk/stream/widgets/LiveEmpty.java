/*
 * An empty-list message view built on LiveListMessage that reuses the live_error layout with its
 * button hidden, so only the text is shown.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;

public class LiveEmpty extends LiveListMessage {

    public LiveEmpty(Context context) {
        super(context);
        Logger.t("LIVE_ERROR").d("kikop LiveEmpty");
    }

    public LiveEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveEmpty(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overrides the parent's layout hook. It inflates live_error into this view, fills the
     * inherited button and text fields, hides the button, and sizes itself to wrap content inside
     * a RecyclerView.
     */
    @Override
    protected void initLayout(Context context) {
        Logger.t("LIVE_ERROR").d("kikop initLayout LiveEmpty");
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.live_error, this, true);

        mButton = (AppCompatButton) v.findViewById(R.id.liveErrorButt);
        mButton.setVisibility(GONE);
        mText = (TextView) v.findViewById(R.id.liveErrorText);

        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Factory that returns the new view under the parent type LiveListMessage.
     */
    public static LiveListMessage build(Context context) {
        return new LiveEmpty(context);
    }

    /**
     * Delegates to the inherited static removeIt, passing LiveEmpty.class as the type argument.
     */
    public static void removeIt(ViewGroup viewGroup) {
        removeIt(LiveEmpty.class, viewGroup);
    }

}
