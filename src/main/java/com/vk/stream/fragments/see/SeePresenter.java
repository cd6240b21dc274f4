/*
 * Drives the stream-watching screen: it stores or restores its stream id, id list and video-url
 * flag through a StateController, then on start() loads the stream model from StreamsService and
 * picks live or playback UI. Two signals must both be in place before the UI is chosen: the view's
 * animation flag and a finished load, either success or error, and handleLoadedStreamModel checks
 * both. For live streams it keeps a heartbeat subscription, which spots finished streams and
 * triggers avatar prefetch, and a stream-events subscription. release() tears these down and
 * detaches the view so late load callbacks do nothing. Neighbour lookup over the id list wraps
 * around at both ends.
 */
package com.vk.stream.fragments.see;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ShowNextStreamEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class SeePresenter implements com.vk.stream.fragments.see.SeeContract.Presenter {
    public static String TAG= "SEE_PRESENTER";
    private Context mContext;
    /**
     * Passed in or restored, and kept in the StateController so it survives recreation; here it is
     * only logged and handed to the view on restore.
     */
    private boolean mHavePrimaryVideoUrl;
    /**
     * Set on the first prefetch with a context and never reset, so avatars are prefetched at most
     * once per presenter.
     */
    private boolean mAvatarsPrefetched=false;
    /**
     * Becomes true after the first heartbeat emission, so that first emission is never used to
     * detect a finished stream; it is never reset.
     */
    private boolean mFirstStatusSkipped=false;

    /**
     * True when the last load failed or returned a model without a primary video URL;
     * handleLoadedStreamModel reads it to choose doError.
     */
    private boolean mErrorModel;

    @Inject
    LiveUserService mLiveUserService;

    /**
     * Package-private so LoadStreamFunction and the members injector can reach it; every stream
     * load, heartbeat, event, like and delete call goes through it.
     */
    @Inject
    StreamsService mStreamsService;

    @Inject
    UserService mUserService;

    @Inject
    SettingsService mSettingsService;

    @Inject
    EventBus mEventBus;

    @Inject
    SceneService mSceneService;
    @Inject
    TranslationService mTranslationService;

    @Inject
    StatService mStatService;
    private StreamModel.Status mFirstStatusComed;
    private boolean mHearBeatStarted;


    @Override
    public boolean isBalanceAvailable() {
        return mBalanceAvailable;
    }

    // State
    enum State {
        NOT_INITED,
        NON_RECOVERABLE_ERROR,
        RECOVERABLE_ERROR,
        LIVE,
        UPCOMING,
        FINISHED,
        PLAY
    }


    private SeeContract.View mView;
    private Observable<TranslationEventModel> mStreamEventsPipe;
    private Subscription mStreamEventsSubscription;
    private StreamModel mStreamModel;
    private Subscription mNextStreamSubscription;

    private String mStreamId;
    /**
     * Set by either load callback, success or error; together with mViewAnimationOk it gates
     * handleLoadedStreamModel.
     */
    private boolean mStreamModelLoaded;
    private StateController mStateController;

    /**
     * streamIds is cast to ArrayList when stored, so on a fresh start it must be an ArrayList or
     * null, or the cast throws.
     */
    public SeePresenter(SeeContract.View view, Context context, Bundle savedInstanceState, String streamId, List<String> streamIds, boolean havePrimaryVideoUrl) {
        Logger.t("LIFECYCLE", 1).d("iooasaf SeePresenter");
        mView = view;
        mContext = context;
        // Must come before the getStream and getEventsPipe calls below, which use injected fields.
        Live.getActivityComponent().inject(this);
        mStateController = StateController.get(savedInstanceState);
        // Fresh start copies the arguments into the StateController so they can be read back after
        // recreation; on restore the arguments are ignored and the saved values win.
        if (savedInstanceState == null) {
            Logger.t(TAG).d("miasdfs SeePresenter bundle==null streamId=" + streamId);
            mStateController.setMainModelSrt(streamId);
            mStateController.setMainModelsStr((ArrayList) streamIds);
            mStateController.setMainModelBool(havePrimaryVideoUrl);
            mStreamId = streamId;
            mStreamIds = streamIds;
            mHavePrimaryVideoUrl = havePrimaryVideoUrl;
        } else {
            Logger.t(TAG).d("miasdfs SeePresenter bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            mStreamId = mStateController.getMainModelSrt();
            mStreamIds = mStateController.getMainModelsStr();
            mHavePrimaryVideoUrl = mStateController.isMainModelBool();
            // Only on restore is the view given the ids again, here with a zeroed four-int array.
            mView.setModel(mStreamId, mStreamIds, false, mHavePrimaryVideoUrl, null, new int[]{0, 0, 0, 0});

        }
        Logger.t(TAG).d("nioaoa SeePresenter mStreamId="+mStreamId);
        // This is the cached model and may be null. start(), sendLike() and isOwn() check for null.
        mStreamModel=mStreamsService.getStream(mStreamId);
        Logger.t(TAG).d("nioaoa SeePresenter mStreamModel="+mStreamModel);



        // A ShowNextStreamEvent for this stream makes the view call forcePrev(). The subscription
        // lives until release().
        mNextStreamSubscription = mEventBus.getEventsPipe(ShowNextStreamEvent.class, new Action1<ShowNextStreamEvent>() {
            @Override
            public void call(ShowNextStreamEvent showNextStreamEvent) {
                Logger.d("ffpp ShowNextStreamEvent forcePrev");
                if (mStreamId.equals(showNextStreamEvent.getStreamId()))
                    mView.forcePrev();
            }
        });
    }

    /**
     * Set through setViewAnimationOk; setting it does not by itself call handleLoadedStreamModel.
     */
    private boolean mViewAnimationOk;
    private boolean mStreamExistOnStart;

    /**
     * Package-private so LoadStreamFunction loads the same stream this presenter shows.
     */
    String getStreamId() {
        return mStreamId;
    }

    @Override
    public boolean isOwn() {
        // False while no model is cached or loaded.
        return mStreamModel != null && mUserService.isStreamOwner(mStreamModel.getUserId());
    }

    @Override
    public void handleLoadedStreamModel() {
        Logger.t(TAG).d("iooasaf handleLoadedStreamModel mViewAnimationOk=" + mViewAnimationOk + " mFirstStatusComed="+mFirstStatusComed+" mStreamModelLoaded=" + mStreamModelLoaded + " mErrorModel="+mErrorModel);
        if (mViewAnimationOk && mStreamModelLoaded) {
            if (mErrorModel) {
                doError();
            } else {
                Logger.t(TAG).d("iooasaf handleLoadedStreamModel mStreamModel.isRealLive()=" + mStreamModel.isRealLive());
                if (mStreamModel.isRealLive()) {
                    if (mHeartBeatSubscription == null) {
                        startHeartBeat();
                    }
                    // startStreamEvents drops any earlier subscription first, so repeated calls do
                    // not stack.
                    startStreamEvents();
                    mView.doLiveUI();
                } else {
                    Logger.t(TAG).d("mooammaarx not live ");
                    if (mHeartBeatSubscription != null) {
                        stopHeartBeat();
                    }
                    mView.doPlayUI();
                }
            }
        }
    }

    @Override
    public void start() {
        Logger.d("mooammaarx SeePresenter start mStreamId=" + mStreamId + " mHavePrimaryVideoUrl=" + mHavePrimaryVideoUrl+" mStreamModel="+mStreamModel);
        // The cached model lets the heartbeat start before the network load returns; the load
        // below runs either way.
        if (
                mStreamModel!=null &&
                        (StreamModel.G_LIVE.contains(mStreamModel.getStatus()))
            ) {
            Logger.d("mooammaarx SeePresenter start ITS LIVE");
            startHeartBeat();
        }
        loadStream();
    }

    @Override
    public void release() {
        // Cleared first: the load callbacks check mView and do nothing once it is null.
        mView = null;
        if (mNextStreamSubscription != null) {
            mNextStreamSubscription.unsubscribe();
            mNextStreamSubscription = null;
        }
        // Each subscription is dropped before the matching service stop call, and the service is
        // only told to stop when a subscription existed.
        if (mHeartBeatSubscription != null) {
            mHeartBeatSubscription.unsubscribe();
            mHeartBeatSubscription = null;
            Logger.d("mooammaarx release stopHeartBeat");
            stopHeartBeat();
        }
        if (mStreamEventsSubscription != null) {
            mStreamEventsSubscription.unsubscribe();
            mStreamEventsSubscription = null;
            stopStreamEvents();
        }
        if (mLoadStreamSubscription != null) {
            mLoadStreamSubscription.unsubscribe();
            mLoadStreamSubscription = null;
        }
    }

    @Override
    public void sendLike() {
        // Likes go only to a live stream, with the view attached, an active user, and a stream
        // whose user id differs from that user's; otherwise the call does nothing.
        if (
                mStreamModel!=null &&
                        (mView != null && mUserService.getActiveAppUser()!=null && (mStreamModel.getUserId()!=mUserService.getActiveAppUser().getId())) && mStreamModel.isRealLive()) {
            mView.removeFocus();

            // Fire and forget: every outcome, errors included, is only logged.
            mStreamsService.sendLike(mStreamId).subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            Logger.t(TAG).d("lhbamsd sendLike onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.t(TAG).d("lhbamsd onError e=" + e);
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            Logger.t(TAG).d("lhbamsd onNext");
                        }
                    }

            );
        }
    }

    @Override
    public void hideKeyboard() {
        if (mView != null) {
            mView.hideKeyboard();
        }
    }

    @Override
    public void deleteStream() {
        // Only completion records the stat event and navigates back; an error is logged and the
        // screen stays.
        mStreamsService.deleteStream(mStreamId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("onCompleted");
                mStatService.trackGAEvent("Live Player3", "Stream deleted", "", 0);
                mSceneService.handleBack();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.t(TAG).d("onError e=" + e.getMessage());

            }

            @Override
            public void onNext(String streamId) {
                Logger.t(TAG).d("onNext");
            }
        });
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public void stopHeartBeat() {
        Logger.d("mooammaarx stopHeartBeat");
        mStreamsService.stopHeartBeat(mStreamId);
    }

    @Override
    public void stopStreamEvents() {
        mStreamsService.stopStreamEvents(mStreamId);
    }

    @Override
    public void setKeyboardHeightPortrait(int keyboardHeight) {
        mSettingsService.setKeyboardHeightPortrait(keyboardHeight);
    }

    @Override
    public void setKeyboardHeightLandscape(int keyboardHeight) {
        mSettingsService.setKeyboardHeightLandscape(keyboardHeight);

    }

    @Override
    public boolean isTutorSwipeDisplayed() {
        return mSettingsService.isTutorSwipeNextDisplayed();
    }

    @Override
    public void setTutorSwipeDisplayed() {
        mSettingsService.setTutorSwipeNextDisplayed(true);
    }

    @Override
    public void doRestart(String streamId) {
        if (mView != null) {
            mView.setSeekPos(0L);
            mView.setNeedAnimation(false);
            mView.setResetStreamId(streamId);
            mView.handleUIOpenBehaviour();
        }
    }

    @Override
    public StreamModel getPrevStream() {
        // Locks on the list object itself; getNextStream takes the same lock.
        synchronized (mStreamIds) {
            Logger.t(TAG).d("uysdf mStreamIds="+mStreamIds);
            if (mStreamIds != null && mStreamIds.size() > 0) {
                String streamIdIter;
                // Starts at the last id so the first position wraps around.
                String streamIdPrev = mStreamIds.get(mStreamIds.size() - 1);

                Iterator<String> it = mStreamIds.iterator();
                while (it.hasNext()) {
                    streamIdIter = it.next();
                    if (streamIdIter.equals(mStreamId)) {
                        break;
                    }
                    // If mStreamId is absent, the loop ends holding the last id.
                    streamIdPrev = streamIdIter;
                }
                StreamModel model;
                if (streamIdPrev != null) {
                    model = mStreamsService.getStream(streamIdPrev);
                } else {
                    model = mStreamsService.getStream(mStreamIds.get(0));
                }
                return model;
            } else {
                return mStreamModel;
            }
        }
    }

    @Override
    public StreamModel getNextStream() {
        synchronized (mStreamIds) {
            Logger.t(TAG).d("uysdf mStreamIds="+mStreamIds);
            if (mStreamIds != null && mStreamIds.size() > 0) {
                String streamIdIter;
                String streamIdNext = null;
                Iterator<String> it = mStreamIds.iterator();
                int i = 0;
                while (it.hasNext()) {
                    streamIdIter = it.next();
                    if (!streamIdIter.equals(mStreamId)) {
                        // i counts the ids before the match, so at the match it equals the match's
                        // index.
                        ++i;
                    } else {
                        if (i < (mStreamIds.size() - 1)) {
                            streamIdNext = mStreamIds.get(i + 1);
                        } else {
                            streamIdNext = mStreamIds.get(0);
                        }
                        break;
                    }
                }

                StreamModel model;
                if (streamIdNext != null) {
                    model = mStreamsService.getStream(streamIdNext);
                } else {
                    model = mStreamsService.getStream(mStreamIds.get(0));
                }
                return model;
            } else {
                return mStreamModel;
            }
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------- Rx heart beats handling Methods ------------------------------------------------------
    // -------------------------------------------------------------------------------------------------------------------------------------------------------


    private List<String> mStreamIds;
    private Subscription mHeartBeatSubscription;
    private Observable<SpectatorsModel> mHeartBeatsPipe;

    /**
     * Overwrites the pipe and subscription fields without unsubscribing an earlier one;
     * handleLoadedStreamModel only calls this when no subscription exists.
     */
    private void startHeartBeat() {
        Logger.t(TAG).d("mooammaarx seePresenter startHeartBeat");
        mHeartBeatsPipe = mStreamsService.startHeartBeat(mStreamId);
        mHeartBeatSubscription = mHeartBeatsPipe.subscribe(new Subscriber<SpectatorsModel>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("mooammaarx mHeartBeatsPipe onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("mooammaarx mHeartBeatsPipe  mHeartBeatsPipe  onError");
            }

            @Override
            public void onNext(SpectatorsModel spectatorsModel) {
                Logger.t(TAG).d("mooammaarx mHeartBeatsPipe  onNext spectatorsModel.status=" + spectatorsModel.getStatus());
                // The first emission only prefetches avatars. Later, a non-null status outside
                // G_LIVE stops heartbeat and events on the service and shows the finish UI, while
                // a null status counts as still live.
                if (mFirstStatusSkipped) {
                    if (    (spectatorsModel != null) &&
                            (spectatorsModel.getStatus() != null) &&
                            (!StreamModel.G_LIVE.contains(spectatorsModel.getStatus()))) {
                        stopHeartBeat();
                        stopStreamEvents();
                        mView.doFinishLiveUI();
                    }else{
                        prefetchAvatars();
                    }
                } else {
                    mFirstStatusSkipped=true;
                    prefetchAvatars();
                }
            }
        });
    }


    /**
     * Warms Picasso's cache for up to six spectator avatars: i reaches 6 after the sixth fetch and
     * the loop breaks. Without a context nothing happens and the flag stays false; a null
     * spectator list fetches nothing but still sets the flag.
     */
    private void prefetchAvatars() {
        Logger.t(TAG).d("iooasaf prefetchAvatars");
        if(mContext!=null){
            if(!mAvatarsPrefetched){
                mAvatarsPrefetched=true;
                List<UserModel> spects = mStreamsService.getSpectators(mStreamId);
                if(spects!=null){
                    int i=0;
                    for(UserModel userModel : spects){
                        Logger.t(TAG).d("iooasaf prefetchAvatars i="+i);
                        Picasso.with(mContext).load(userModel.getPhotoSmall()).fetch();
                        ++i;
                        if (i>5) break;
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------- Rx events handling Methods ------------------------------------------------------
    // -------------------------------------------------------------------------------------------------------------------------------------------------------


    private void startStreamEvents() {
        // Drops any previous subscription before opening a new pipe, so only one is active;
        // incoming events are only logged.
        if (mStreamEventsSubscription != null) {
            mStreamEventsSubscription.unsubscribe();
            mStreamEventsSubscription = null;
        }
        mStreamEventsPipe = mStreamsService.startStreamEvents(mStreamId);
        mStreamEventsSubscription = mStreamEventsPipe.subscribe(new Subscriber<TranslationEventModel>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iooasaf SeePresenter mStreamEventsPipe onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("iooasaf SeePresenter mStreamEventsPipe onError");

            }

            @Override
            public void onNext(TranslationEventModel translationEventModel) {
                Logger.t(TAG).d("iooasaf SeePresenter mStreamEventsPipe onNext");
            }
        });
    }

    // -------------------------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------- Rx Load Stream handling Method -------------------------------------------------------
    // -------------------------------------------------------------------------------------------------------------------------------------------------------

    private Subscription mLoadStreamSubscription;

    /**
     * Cancels any load still running so only the newest result reaches the callbacks; both
     * callbacks do nothing once release() has cleared the view.
     */
    private void loadStream() {
        if (mLoadStreamSubscription != null) {
            mLoadStreamSubscription.unsubscribe();
            mLoadStreamSubscription = null;
        }

        mLoadStreamSubscription = mStreamsService.loadStream(mStreamId).subscribe(new Subscriber<StreamModel>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iooasaf loadStream SeePresenter onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("iooasaf loadStream SeePresenter onError");
                if (mView != null) {
                    // A failed load still counts as loaded, so handleLoadedStreamModel can show
                    // the error UI.
                    mStreamModelLoaded = true;
                    mErrorModel = true;
                    handleLoadedStreamModel();
                }
            }

            @Override
            public void onNext(StreamModel streamModel) {
                if (mView != null) {
                    Logger.t(TAG).d("iooasaf loadStream onNext");
                    mStreamModelLoaded = true;
                    // Stored before the check, so a null emission also replaces the cached model
                    // and isOwn then returns false.
                    mStreamModel = streamModel;
                    // A model without a primary video URL is handled the same as a failed load.
                    if ((mStreamModel != null) && (mStreamModel.getPrimaryVideoUrl() != null)) {
                        Logger.t(TAG).d("iooasaf loadStream onNext mStreamModel=" + mStreamModel);
                        mView.setStreamModel(mStreamModel);
                        mBalanceAvailable = mStreamModel.isBalanceAvailable();
                        mErrorModel = false;
                        // Playback starts before the live or play UI is chosen.
                        mView.startVideoPlay();
                        handleLoadedStreamModel();
                    } else {
                        Logger.t(TAG).d("iooasaf loadStream onNext null");
                        mErrorModel = true;
                        handleLoadedStreamModel();
                    }
                }
            }
        });
    }


    /**
     * Stops and releases the scene's video, if there is one, before the error UI is shown.
     */
    private void doError() {
        Logger.t(TAG).d("iooasaf doError");
        if (mSceneService != null) {
            if (mSceneService.getVideo() != null) {
                mSceneService.getVideo().stopVideo();
                mSceneService.getVideo().releaseVideoView();
            }
        }
        if (mView != null) {
            mView.doErrorUI();
        }

    }

    @Override
    public void setViewAnimationOk(boolean viewAnimationOk) {
        this.mViewAnimationOk = viewAnimationOk;
    }

    /**
     * Copied from each successfully loaded model; false until then.
     */
    private boolean mBalanceAvailable;
}
