/*
 * Shows a placeholder in the streamer sheet's donator list with one button that opens the
 * about-fan screen through SceneService. The constructors all route to initView, which inflates
 * the layout, injects the service and wires the button. The view keeps no subscription, so release
 * has nothing to free.
 */
package com.vk.stream.fragments.streamersheet.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.sevices.SceneService;

import javax.inject.Inject;

public class StreamerSheetDonatorsEmptyView extends FrameLayout implements Releasable {

    @Inject
    SceneService mSceneService;

    private AppCompatButton mButt;

    public static float ITEM_SIZE = 58;

    public StreamerSheetDonatorsEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public StreamerSheetDonatorsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamerSheetDonatorsEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public StreamerSheetDonatorsEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor ends here, so each way of creating the view gets the same layout, injected
     * service and click handling.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.streamer_sheet_user_donators_empty, this, true);

        // Injection must have happened before the first tap, because the click handler
        // dereferences mSceneService; it relies on Live already holding an activity component.
        Live.getActivityComponent().inject(this);

        mButt = (AppCompatButton) findViewById(R.id.sheetDonatorEmpty);
        mButt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click-pause flag blocks repeat taps: pauseClick is called before
                // showAboutFan, so a second tap that arrives while the flag is set does nothing.
                if(!mSceneService.isClickPaused()){
                    mSceneService.pauseClick();
                    mSceneService.showAboutFan();
                }
            }
        });

        // RecyclerView layout params let the view be used directly as a list item, filling the
        // width and wrapping its content height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Left empty because this view starts no asynchronous work.
     */
    @Override
    public void release() {

    }
}
