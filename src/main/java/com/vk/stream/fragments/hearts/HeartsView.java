/*
 * Floats hearts and sticker images over the screen by loading bitmaps with Picasso and handing
 * them to one HeartsProvider. onCreateView picks that provider once: a Rajawali OpenGL SurfaceView
 * driven by HeartsRenderer on Lollipop and later when mImTranslating is false, and a software Fly9
 * view otherwise. setModel must run before onCreateView, because the stream id and mImTranslating
 * are read there, both to build the presenter and to pick the provider. onViewCreated starts the
 * presenter. The two emitHeart overloads scale each image once, cache it, and reuse the cached
 * bitmap on later calls.
 */
package com.vk.stream.fragments.hearts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.widgets.Fly3;
import com.vk.stream.widgets.Fly5;
import com.vk.stream.widgets.Fly7;
import com.vk.stream.widgets.Fly9;
import com.vk.stream.widgets.HeartsProvider;
import com.vk.stream.widgets.HeartsRenderer;

import java.util.HashMap;
import java.util.HashSet;

import org.rajawali3d.view.ISurface;
import org.rajawali3d.view.SurfaceView;

public class HeartsView extends LiveFragment implements HeartsContract.View {

    /**
     * Set either by setPresenter or, if that did not happen, built in onCreateView; nulled in
     * onDestroy after release().
     */
    private HeartsContract.Presenter mPresenter;

    private SurfaceView mSurface;
    private HeartsRenderer mRenderer;

    private Fly5 mFly5;
    private Fly7 mFly7;
    private Fly3 mFly3;
    private Fly9 mFly9;

    private HeartsProvider mHeartsProvider;

    private FrameLayout mHolderGl;
    private FrameLayout mHolderSoft;

    /**
     * Filled by setModel and read only in onCreateView, so values set after the view is created
     * have no effect.
     */
    private String mStreamId;
    private boolean mImTranslating;
    /**
     * Both widths are placeholders; onCreateView overwrites them with 42 dp and 28 dp in pixels
     * before any emit can happen.
     */
    private int mStickerWidth = 100;
    private int mHeartWidth = 100;
    /**
     * Scaled sticker bitmaps keyed by sticker id, kept for the fragment's lifetime with no
     * eviction.
     */
    private HashMap<Integer, Bitmap> mStickerBitmaps = new HashMap<>();

    /**
     * The heart icon scaled to a mHeartWidth square; null until the first load finishes.
     */
    private Bitmap mHeartBitmap;

    /**
     * Picasso holds targets weakly, so pending load targets are kept here until they finish.
     */
    private HashSet<Target> mLoadTargets = new HashSet<>();

    public static String TAG = "HEARTS_VIEW";

    public HeartsView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");
        View v = inflater.inflate(R.layout.hearts, container, false);

        mStickerWidth = Helper.convertDpToPixel(42, getContext());
        mHeartWidth = Helper.convertDpToPixel(28, getContext());

        mHolderGl = (FrameLayout) v.findViewById(R.id.heartsTopViewGlHolder);
        mHolderSoft = (FrameLayout) v.findViewById(R.id.heartsTopViewSoftHolder);

        // A presenter injected through setPresenter is kept; otherwise one is built here, with the
        // saved bundle so it can restore its StateController.
        if (mPresenter == null) {
            mPresenter = new HeartsPresenter(this, mStreamId, mImTranslating, savedInstanceState);
        }

        // OpenGL renderer on Lollipop+ for viewers, software fallback otherwise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !mImTranslating) {

            // The GL ES version is only read to be logged; it does not affect which renderer is
            // chosen.
            ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

            ConfigurationInfo configurationInfo = manager.getDeviceConfigurationInfo();

            // A reported version of 0 is replaced by 0x10000 before logging.
            final int reqGlEsVersion = configurationInfo.reqGlEsVersion == 0 ? 0x10000 : configurationInfo.reqGlEsVersion;

            Logger.t(TAG).d("byuad reqGlEsVersion " + String.valueOf(reqGlEsVersion));

            Logger.t(TAG).d("byuad getGlEsVersion " + configurationInfo.getGlEsVersion());

            mSurface = new SurfaceView(getActivity());
            mSurface.setFrameRate(60.0);
            // Frames are drawn only when requested rather than continuously, with 60 fps as the
            // target rate.
            mSurface.setRenderMode(ISurface.RENDERMODE_WHEN_DIRTY);
            mHolderGl.addView(mSurface);

            // Placing the surface on top with an RGBA8888 config, a 16-bit depth buffer, no
            // stencil and a translucent format lets the transparent areas show the views beneath.
            mSurface.setZOrderOnTop(true);
            mSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            mSurface.setTransparent(true);

            mRenderer = new HeartsRenderer(getActivity());
            mSurface.setSurfaceRenderer(mRenderer);
            // From here on, emits go to the renderer through the HeartsProvider interface, so the
            // emit code needs no branch for GL or software.
            mHeartsProvider = mRenderer;
        } else {
            mFly9 = new Fly9(getActivity());
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                    );

            mFly9.setLayoutParams(lp3);
            mHolderSoft.addView(mFly9);
            // The software path fills the whole soft holder; only one holder ever receives a view.
            mHeartsProvider = mFly9;
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");
        // Runs after the provider exists, so emits that start triggers have somewhere to go.
        mPresenter.start();
    }

    @Override
    public void setModel(String streamId, boolean imTranslating) {
        mStreamId = streamId;
        mImTranslating = imTranslating;
    }

    @Override
    public void emitHeart() {
        Logger.t(TAG).d("lhbamsd emitHeart");

        // Uses the cached heart when it exists. Otherwise each call made before the first load
        // finishes starts its own load and emits its own heart when that load completes.
        if (mHeartBitmap != null){
            Logger.t(TAG).d("lhbamsd emitHeart mHeartBitmap != null");
            if (mHeartsProvider != null) {
                // Hearts are drawn as a mHeartWidth square, with true and id 0; stickers pass
                // false and their id.
                mHeartsProvider.emitHeart(mHeartBitmap, mHeartWidth, mHeartWidth, true, 0);
            }
        }
        else {
            Logger.t(TAG).d("lhbamsd emitHeart mHeartBitmap == null");
            // Picasso keeps only a weak reference to a Target, so the anonymous target is held in
            // mLoadTargets until one of its callbacks removes it.
            Target loadtarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                    Logger.t(TAG).d("lhbamsd emitHeart onBitmapLoaded");
                    mLoadTargets.remove(this);

                    if (bitmap != null) {

                        // Scaling is done once here, so later emits reuse the square bitmap
                        // without rescaling.
                        mHeartBitmap = Bitmap.createScaledBitmap(bitmap, mHeartWidth, mHeartWidth, true);
                        if (mHeartsProvider != null) {
                            mHeartsProvider.emitHeart(mHeartBitmap, mHeartWidth, mHeartWidth, true, 0);
                        }
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Logger.t(TAG).d("lhbamsd emitHeart onBitmapFailed");
                    mLoadTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Logger.t(TAG).d("lhbamsd emitHeart onPrepareLoad");
                }
            };
            Logger.t(TAG).d("lhbamsd emitHeart Picasso");
            // Added before into() so that a result delivered during that call still finds the
            // target in the set and removes it.
            mLoadTargets.add(loadtarget);
            Picasso.with(getContext()).load(R.drawable.ic_stream_like).into(loadtarget);
        }
    }

    @Override
    public void emitHeart(final StickerModel stickerModel) {

        // A cache hit emits right away; a miss loads getPhoto256() and emits after the load, and a
        // failed load emits nothing.
        if (mStickerBitmaps.get(stickerModel.getId()) != null) {


            Bitmap bitmapCached = mStickerBitmaps.get(stickerModel.getId());

            // Keeps the aspect ratio at a fixed width: for a 256x512 image and a width of 100,
            // 256/100 = 2.56 and 512/2.56 = 200, so the sticker is drawn at 100x200.
            int newHeight = (int) ((bitmapCached.getHeight() / ((float) bitmapCached.getWidth() / mStickerWidth)));

            if (mHeartsProvider != null) {
                mHeartsProvider.emitHeart(mStickerBitmaps.get(stickerModel.getId()), mStickerWidth, newHeight, false, stickerModel.getId());
            }
        } else {

            Target loadtarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    mLoadTargets.remove(this);
                    if (bitmap != null) {

                        int newHeight = (int) ((bitmap.getHeight() / ((float) bitmap.getWidth() / mStickerWidth)));


                        Bitmap clonedBitmap = Bitmap.createScaledBitmap(bitmap, mStickerWidth, newHeight, true);
                        // The scaled copy is cached under the sticker id, so later emits of the
                        // same sticker take the branch above.
                        mStickerBitmaps.put(stickerModel.getId(), clonedBitmap);

                        if (mHeartsProvider != null) {
                            mHeartsProvider.emitHeart(mStickerBitmaps.get(stickerModel.getId()), mStickerWidth, newHeight, false, stickerModel.getId());
                        }
                    }
                }
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    mLoadTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            mLoadTargets.add(loadtarget);
            Picasso.with(getContext()).load(stickerModel.getPhoto256()).into(loadtarget);
        }
    }

    @Override
    public void setPresenter(HeartsContract.Presenter presenter) {
        Logger.t("LIFECYCLE", 1).d("");
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
        // The presenter's state goes into the bundle before super, and onCreateView hands that
        // bundle back to a new presenter.
        if (mPresenter != null) {
            StateController.save(outState, mPresenter.getStateController());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDestroyView() {
        Logger.t("LIFECYCLE", 1).d("");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Releasing the presenter first stops it from calling into this view during teardown.
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }

        if (mFly5 != null) {
            mFly5.release();
        }

        if (mFly7 != null) {
        }

        if (mFly3 != null) {
            mFly3.release();
        }

        if (mFly9 != null) {
            mFly9.release();
        }

        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }
}
