/*
 * Decides when the hearts view should show an animation for a stream. The constructor binds itself
 * to the view and injects services. It takes the stream id and translating flag from the arguments
 * or from saved state, and subscribes to StopHeartsEvent on the event bus, which sets a flag that
 * mutes all emission. start() subscribes to the stream's event pipe and turns type 7 events into
 * plain hearts and type 2 events with a sticker into sticker hearts. release() ends both
 * subscriptions.
 */
package com.vk.stream.fragments.hearts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.events.StopHeartsEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class HeartsPresenter implements HeartsContract.Presenter {
    public static String TAG = "HEARTS_PRESENTER";
    private HeartsContract.View mView;
    @Inject
    TranslationService mTranslationService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    AppCompatActivity mActivity;
    @Inject
    StatService mStatService;
    @Inject
    UserService mUserService;
    @Inject
    RepoService mRepoService;
    @Inject
    EventBus mEventBus;
    private StateController mStateController;
    private String mStreamId;
    private boolean mImTranslating;
    private boolean mFromBundle;
    private StreamModel mStreamModel;
    private Observable<TranslationEventModel> mEventsPipe;
    private Subscription mEventsPipeSubscription;
    /**
     * Written by the StopHeartsEvent handler and read on every stream event; while true, events
     * are dropped without emitting anything.
     */
    private boolean mStopHearts;
    private Subscription mStopHeartsSubscription;


    public HeartsPresenter(HeartsContract.View view, String streamId, boolean imTranslating, Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        this.mView = view;
        mView.setPresenter(this);
        // Injection must come before the lines below, which read mStreamsService and mEventBus.
        Live.getActivityComponent().inject(this);

        // The controller comes from the bundle in both branches; on a fresh start the arguments
        // are written into it so a later save can carry them.
        mStateController = StateController.get(savedInstanceState);
        if(savedInstanceState == null) {

            Logger.t(TAG).d("mopl bundle==null streamId=" + streamId);
            mStateController.setMainModelSrt(streamId);
            mStateController.setMainModelBool(imTranslating);

            mStreamId = streamId;
            mImTranslating = imTranslating;
            mFromBundle = false;

        }else{

            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()="+mStateController.getMainModelSrt());

            mStreamId = mStateController.getMainModelSrt();
            mImTranslating = mStateController.isMainModelBool();
            mFromBundle = true;

            // Only the restored branch pushes the stream id and flag to the view; on a fresh start
            // the view is not given them here.
            mView.setModel(mStreamId, mImTranslating);
        }

        mStreamModel = mStreamsService.getStream(mStreamId);
        Logger.t(TAG).d("mStateController.getOffcet = " + mStateController.getOffcet());

        // The returned subscription is kept so release() can end it.
        mStopHeartsSubscription = mEventBus.getEventsPipe(StopHeartsEvent.class, new Action1<StopHeartsEvent>() {
            @Override
            public void call(StopHeartsEvent stopHeartsEvent) {
                Logger.d("lhbamsd stopHeartsEvent="+stopHeartsEvent.isStop());
                mStopHearts = stopHeartsEvent.isStop();
            }
        });
    }

    @Override
    public void release() {
        // Each subscription is nulled after unsubscribing, so a second call to release() does
        // nothing.
        if (mEventsPipeSubscription != null) {
            mEventsPipeSubscription.unsubscribe();
            mEventsPipeSubscription = null;
        }
        if (mStopHeartsSubscription != null) {
            mStopHeartsSubscription.unsubscribe();
            mStopHeartsSubscription = null;
        }

    }
    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public void start() {
        // Needs mStreamId from the constructor; it opens the stream's event pipe and stores the
        // subscription for release().
        mEventsPipe = mStreamsService.startStreamEvents(mStreamId);
        Logger.t(TAG).d("ikiop start mEventsPipe="+mEventsPipe);
        Logger.t(TAG).d("tuio  ");
        mEventsPipeSubscription = mEventsPipe.subscribe(new Subscriber<TranslationEventModel>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("ikiop mEventsPipe onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; after onError no further events arrive on this
                // subscription.
                Logger.t(TAG).d("onError e="+e);
                e.printStackTrace();
            }

            @Override
            public void onNext(TranslationEventModel translationEventModel) {
                Logger.t(TAG).d("lhbamsd onNext mStopHearts");
                if (!mStopHearts) {
                    if (translationEventModel.getType() == 7) {
                        // An event by the current user shows a heart only when isEmittedByApp is
                        // true; events from other users, or with no user model, show one whenever
                        // hearts are not stopped.
                        if (translationEventModel.getUserModel() != null && translationEventModel.getUserModel().getId() == mUserService.getMainAppUser().getId()) {
                            if (translationEventModel.isEmittedByApp()) {
                                Logger.t(TAG).d("lhbamsd mView.emitHeart() 1");
                                mView.emitHeart();
                            }
                        } else { // 7 но не мы - значит ее хлопнули другие
                            Logger.t(TAG).d("lhbamsd mView.emitHeart() 2 ");
                            mView.emitHeart();
                        }
                    } else if (translationEventModel.getType() == 2 && translationEventModel.getStickerModel() != null) {
                        if (translationEventModel.getUserModel() != null && translationEventModel.getUserModel().getId() == mUserService.getMainAppUser().getId()) { //если сделали мы
                            if (translationEventModel.isEmittedByApp()) { // пускаем только отправленные самим приложением
                                mView.emitHeart(translationEventModel.getStickerModel());
                            }
                        }else{ // сделали не мы - запускаем то что пришло с сервера
                            mView.emitHeart(translationEventModel.getStickerModel());
                        }
                    }
                }

            }
        });
    }

}
