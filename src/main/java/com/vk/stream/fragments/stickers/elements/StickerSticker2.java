/*
 * An ImageView tile that shows a sticker and sends it to the bound stream when clicked, without
 * inflating a layout. initView applies the theme's selectable background and installs the click
 * handler. bindModel cancels any pending load, stores the sticker and stream, and starts loading
 * the new image. The class does not inject itself, so its service fields must be filled, for
 * example by StickerSticker2_MembersInjector, before the first click.
 */
package com.vk.stream.fragments.stickers.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;

import javax.inject.Inject;

import rx.Subscriber;

public class StickerSticker2 extends ImageView {

    public static final String TAG = "STICKER_STICKER";

    @Inject
    StatService mStatService;

    @Inject
    GiftsService mGiftsService;

    @Inject
    StreamsService mStreamsService;

    public final static float SIZE_DP = 84;

    private StickerModel mStickerModel;

    private int mElementWidth;

    private boolean mSelected;

    private StreamModel mStreamModel;

    /**
     * Only this constructor stores an element width; the attribute-based constructors leave
     * mElementWidth at 0.
     */
    public StickerSticker2(Context context, int elementWidth) {
        super(context);

        mElementWidth = elementWidth;

        initView(context);
    }

    public StickerSticker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerSticker2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickerSticker2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int backgroundResource = ta.getResourceId(0, 0);

        // Applied as the background, so the press state draws behind the sticker image.
        setBackgroundResource(backgroundResource);
        ta.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked here, so bindModel must already have supplied a sticker and a
                // non-null stream before the view can be clicked.
                mStreamsService.sendSticker(mStickerModel, mStreamModel.getId()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        mStatService.trackGAEvent("Live Player3", "Send sticker", "", 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "sendSticker failed", e);
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
            }
        });
    }

    public void bindModel(StickerModel model, StreamModel streamModel){
        // Cancelling first keeps a load started for a previously bound sticker from replacing the
        // new image after the view is reused.
        Picasso.with(getContext()).cancelRequest(StickerSticker2.this);
        mStickerModel = model;
        mStreamModel = streamModel;

        // A null model cancels the load but, unlike StickerSticker, does not clear the drawable,
        // so the last shown image stays visible.
        if(model != null){
            Picasso.with(getContext()).load(model.getPhoto256()).into(StickerSticker2.this);
        }
    }

    public void release(){
        Picasso.with(getContext()).cancelRequest(StickerSticker2.this);
    }
}
