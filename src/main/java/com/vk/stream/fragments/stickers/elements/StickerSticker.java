/*
 * A fixed-size square tile that shows one sticker image and sends that sticker to a stream when
 * tapped. Every constructor runs initView, which inflates the layout, adds touch feedback, injects
 * the services through the activity component, sizes the tile and installs the click handler.
 * bindModel then supplies the sticker and stream that the click handler reads. Binding null clears
 * the image and turns taps into no-ops, and release cancels a pending image load.
 */
package com.vk.stream.fragments.stickers.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;

import javax.inject.Inject;

import rx.Subscriber;

public class StickerSticker extends FrameLayout {

    public static final String TAG = "STICKER_STICKER";

    @Inject
    StatService mStatService;

    @Inject
    GiftsService mGiftsService;

    @Inject
    StreamsService mStreamsService;

    public final static float SIZE_DP = 84;

    private ImageView mStickerImage;

    private StickerModel mStickerModel;

    private boolean mSelected;

    private StreamModel mStreamModel;

    public StickerSticker(Context context) {
        super(context);

        initView(context, null);
    }

    public StickerSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null);
    }

    public StickerSticker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickerSticker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, null);
    }

    private void initView(Context context, int[] margins){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sticker_sticker, this, true);

        mStickerImage = (ImageView) findViewById(R.id.stickerImage);

        // Resolves the theme's selectableItemBackground attribute to a drawable resource id, with
        // 0 as the fallback when the theme does not define it.
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int backgroundResource = ta.getResourceId(0, 0);
        // The TypedArray is recycled only after the id has been read, because reading from a
        // recycled array is not allowed.
        ta.recycle();

        // Set as the foreground rather than the background, so the press feedback draws over the
        // sticker image instead of behind it.
        setForeground(ContextCompat.getDrawable(getContext(), backgroundResource));

        // SIZE_DP converted by Helper into the pixel size that StickerStickerRow also uses for
        // spacing, so the two must stay in step.
        int size = Helper.convertDpToPixel(SIZE_DP, getContext());

        // Injection has to run before the first tap, because the click handler uses
        // mStreamsService and mStatService; it needs the activity component to exist when the view
        // is constructed.
        Live.getActivityComponent().inject(this);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(size, size);
        setLayoutParams(layoutParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unbound or cleared tile ignores taps. A non-null sticker must be bound
                // together with a non-null stream, since the stream's id is read here.
                if(mStickerModel != null) {
                    // Each tap starts a new send for the bound stream's id; nothing blocks
                    // repeated taps, so every tap sends again.
                    mStreamsService.sendSticker(mStickerModel, mStreamModel.getId()).subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            // Analytics are recorded only after the send completes, not when it
                            // fails.
                            mStatService.trackGAEvent("Live Player3", "Send sticker", "", 0);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "Sending sticker failed", e);
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
                }
            }
        });
    }

    public void bindModel(StickerModel model, StreamModel streamModel){
        mStickerModel = model;
        mStreamModel = streamModel;

        if(model != null){
            Picasso.with(getContext()).load(model.getPhoto256()).into(mStickerImage);
        }
        else{
            // The pending load is cancelled before the image is cleared, so a slow load for the
            // previous sticker cannot appear on a tile that is now empty.
            Picasso.with(getContext()).cancelRequest(mStickerImage);
            mStickerImage.setImageDrawable(null);
        }
    }

    public void release(){
        Picasso.with(getContext()).cancelRequest(mStickerImage);
    }
}
