/*
 * A tab icon for one sticker pack. initView inflates the sticker_tab layout and keeps its image
 * view. bindModel loads an image for the given pack: a pack with id 0 gets the local
 * ic_sticker_history drawable, and any other pack gets the image from getPhoto70().
 */
package com.vk.stream.fragments.stickers.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.models.StickerPackModel;

public class StickerTab extends FrameLayout {

    public static final String TAG = "STICKER_TAB";

    private ImageView mStickerTab;

    private StickerPackModel mStickerPackModel;

    public StickerTab(Context context) {
        super(context);

        initView(context);
    }

    public StickerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickerTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sticker_tab, this, true);

        mStickerTab = (ImageView) findViewById(R.id.stickerTabImage);
    }

    public void bindModel(StickerPackModel model){
        mStickerPackModel = model;

        // A null pack starts no load and cancels none, so the image from an earlier binding stays
        // visible.
        if(mStickerPackModel != null){

            // Id 0 is treated specially and loads a bundled resource rather than a remote image.
            if(mStickerPackModel.getId() == 0){
                Picasso.with(getContext()).load(R.drawable.ic_sticker_history).into(mStickerTab);
            }
            else {
                Picasso.with(getContext()).load(mStickerPackModel.getPhoto70()).into(mStickerTab);
            }
        }
    }
}
