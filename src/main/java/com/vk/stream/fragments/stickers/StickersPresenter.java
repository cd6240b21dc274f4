/*
 * Loads sticker packs for one stream and gives them to the view as a pager adapter. The
 * constructor registers itself with the view, fills its injected services through the activity
 * component, and takes the stream id from the argument or, when a bundle exists, from saved state.
 * It then looks up the stream model once. start() calls loadStickers(), whose subscription passes
 * each emitted pack list on the main thread to haveStickers(), which keeps the list for
 * getStickerPackModel() and builds a fresh adapter. release() cancels the subscription, and the
 * view calls it when its view is destroyed.
 */
package com.vk.stream.fragments.stickers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.fragments.stickers.page.StickersPagerAdapter;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StickersPresenter implements StickersContract.Presenter {

    public static String TAG = "STICKERS_PRESENTER";

    @Inject
    UserService mUserService;
    @Inject
    GiftsService mGiftsService;

    @Inject
    TranslationService mTranslationService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    AppCompatActivity mActivity;
    @Inject
    RepoService mRepoService;

    /**
     * Kept only so release() can cancel the load; loadStickers() overwrites it on each call.
     */
    private Subscription mStickersSubscription;
    private StateController mStateController;
    private StickersPagerAdapter mAdapterPager;
    private StickersContract.View mView;
    private String mStreamId;
    private boolean mFromBundle;
    /**
     * Latest emitted list, null until the first emission; getStickerPackModel() treats null as no
     * pack at all.
     */
    private List<StickerPackModel> mStickerPackModels;
    private FragmentManager mFragmentManager;
    private StreamModel mStreamModel;

    /**
     * With no bundle, the given streamId is written into the state controller so a later save can
     * restore it. With a bundle, the saved id replaces the argument and is pushed back to the view
     * through setModel.
     */
    public StickersPresenter(StickersContract.View view, FragmentManager fragmentManager, String streamId, Bundle bundle) {
        Logger.t("LIFECYCLE",1).d("erio StickersPresenter");
        mView = view;
        mView.setPresenter(this);
        mStreamId = streamId;
        mFragmentManager = fragmentManager;
        // Fills the @Inject fields; mStreamsService must be set before the getStream call below.
        Live.getActivityComponent().inject(this);
        mStateController = StateController.get(bundle);
        if (bundle == null) {
            Logger.t(TAG).d("euin bundle==null streamId=" + streamId);
            mStateController.setMainModelSrt(streamId);
            mStreamId = streamId;
            mFromBundle = false;
        } else {
            Logger.t(TAG).d("euin bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            mStreamId = mStateController.getMainModelSrt();
            mView.setModel(mStreamId);
            mFromBundle = true;
        }
        Logger.t(TAG).d("euin StickersPresenter mStreamId=" + mStreamId);
        // Looked up once here; every adapter built in haveStickers shares this same model.
        mStreamModel = mStreamsService.getStream(mStreamId);
        Logger.t(TAG).d("euin StickersPresenter mStreamModel=" + mStreamModel);
        Logger.t(TAG).d("mStateController.getOffcet = " + mStateController.getOffcet());
    }

    private void haveStickers(List<StickerPackModel> list) {
        Logger.t(TAG).d("eriozz haveStickers");
        // Runs any queued fragment transactions now, before the new adapter replaces the old one
        // on the pager.
        mFragmentManager.executePendingTransactions();
        mStickerPackModels = list;
        // A new adapter is built for every emission, so the view rebinds pager and tabs each time.
        mAdapterPager = new StickersPagerAdapter(mFragmentManager, mStreamModel,list);
        mView.setAdapter(mAdapterPager);
    }

    @Override
    public void release() {
        if (mStickersSubscription != null) {
            mStickersSubscription.unsubscribe();
        }
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    /**
     * Shows a long snackbar over the activity's root content view, with a red Refresh action.
     */
    private void showError() {
        Snackbar.make(mActivity.findViewById(android.R.id.content), "Error occured", Snackbar.LENGTH_LONG)
                .setAction("Refresh", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setActionTextColor(Color.RED)
                .show();
    }


    @Override
    public void start() {
        Logger.t(TAG).d("euin start");
        loadStickers();
    }

    @Override
    public void loadStickers() {
        Logger.t(TAG).d("eriozz loadStickers");
        // The false argument goes to GiftsService.loadStickers unchanged. Results are observed on
        // the main thread because haveStickers touches the fragment manager and the view.
        mStickersSubscription = mGiftsService.loadStickers(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StickerPackModel>>() {
                    // Counts onNext deliveries; it is read only by the completion log.
                    int added = 0;

                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("eriozz onCompleted added=" + added);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.t(TAG).d("eriozz onError e" + e.toString());
                        showError();
                    }

                    @Override
                    public void onNext(List<StickerPackModel> stickerPackModels) {
                        Logger.t(TAG).d("eriozz onNext stickerPackModels=" + stickerPackModels.size());
                        haveStickers(stickerPackModels);
                        ++added;
                    }
                });
    }

    @Override
    public StickerPackModel getStickerPackModel(int pos) {
        // Returns null rather than throwing while the list is missing or pos is past its end, e.g.
        // with 3 packs pos 3 gives null; pos must not be negative.
        return mStickerPackModels != null && mStickerPackModels.size() > pos ? mStickerPackModels.get(pos) : null;
    }


}
