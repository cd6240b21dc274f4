/*
 * Drives the ended-stream screen. On creation it injects its services and takes the stream id and
 * duration, from the arguments or, on restore, from the StateController. It then looks the stream
 * up in StreamsService. start calls refresh, which puts the view into a loading state and loads
 * the stream. The result binds the stream and its user and posts ReloadMyStreamsEvent,
 * ReloadLiveBalanceEvent and ReloadMyFanatsEvent. gotoPlay, close and delete navigate through
 * SceneService, and release drops the view so late callbacks skip UI work.
 */
package com.vk.stream.fragments.endtrans;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.foreground.TranslatorService;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ReloadLiveBalanceEvent;
import com.vk.stream.models.events.ReloadMyFanatsEvent;
import com.vk.stream.models.events.ReloadMyStreamsEvent;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Listens to user actions from the UI ({@link EndTransView}), retrieves user and stream(s) information and updates the UI as required.
 */
public class EndTransPresenter implements EndTransContract.Presenter {

    public static String TAG = "END_TRANS_PRESENTER";
    @Inject
    AppCompatActivity mActivity;
    @Inject
    EventBus mEventBus;
    @Inject
    UserService mUserService;
    @Inject
    SceneService mSceneService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    TranslationService mTranslationService;

    private EndTransContract.View mView;
    private StreamModel mStreamModel;
    private Subscription mDeleteSubscription;
    private StateController mStateController;
    private String mStreamId;
    private int mDuration;

    private TranslatorService mTranslatorService;
    private Context mContext;

    public EndTransPresenter(EndTransContract.View view, Context context, Bundle savedInstanceState, String streamId, int duration) {
        Logger.t("LIFECYCLE", 1).d("");
        mView = view;
        mContext=context;
        // Injection must happen before the constructor uses mStreamsService at its end.
        Live.getActivityComponent().inject(this);

        mStateController = StateController.get(savedInstanceState);

        // On first creation the arguments are stored in the state controller so a later restore
        // can read them back. On restore, the arguments are ignored and the saved values are used.
        if (savedInstanceState == null) {
            Logger.t(TAG).d("mopl bundle==null streamId=" + streamId);
            mStateController.setMainModelSrt(streamId);
            mStateController.setMainModelInt(duration);
            mStreamId = streamId;
            mDuration = duration;
        } else {
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            mStreamId = mStateController.getMainModelSrt();
            mDuration = mStateController.getMainModelInt();
            // The restored id and duration are handed back to the view so its fields match the
            // presenter's.
            mView.setModel(mStreamId,mDuration);

        }

        Logger.t(TAG).d("mStreamId=" + mStreamId);
        // The loadStream, gotoPlay and user lookup paths read this cached model, so StreamsService
        // must already know the stream at this point.
        mStreamModel = mStreamsService.getStream(mStreamId);
    }


    @Override
    public void start() {
        refresh();
    }

    @Override
    public void release() {
        // With the view nulled, refresh and every loadStream callback skip UI work. Only the
        // delete subscription is stored, which is why the load callbacks check mView themselves.
        mView = null;
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
            mDeleteSubscription = null;
        }

    }

    @Override
    public void gotoPlay() {
        mSceneService.handleBack();
        Logger.t("LIFECYCLE" + TAG).d("polas");
        // new Handler() binds to the calling thread's looper, so gotoPlay must run on a thread
        // that has one, normally the main thread.
        Handler handler = new Handler();
        // After 450 ms, the current video is stopped and the See scene is opened with a one-item
        // list holding this stream's id.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.t("LIFECYCLE" + TAG).d("polas");
                List<String> streamIds=new ArrayList<>();
                streamIds.add(mStreamId);
                mSceneService.getVideo().stopVideo();
                mSceneService.showSee(mStreamModel.getId(),streamIds,false,false,null,new int[]{0,0,0,0});
            }
        },450);


    }

    @Override
    public void close() {
        mSceneService.handleBack();
    }

    @Override
    public void delete() {
        Logger.d("bbbvvaadd delete");
        // Any earlier delete request is cancelled, so only the latest one can report back.
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
            mDeleteSubscription = null;
        }
        mDeleteSubscription = mStreamsService.deleteStream(mStreamId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Logger.d("bbbvvaadd onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // A failed delete only shows an error toast, and the screen stays open.
                Logger.d("bbbvvaadd onError=" + e);
                if (mEventBus != null && mActivity != null) {
                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.error_translation)));
                }
            }

            @Override
            public void onNext(String s) {
                // On success, a toast is shown and the screen is left. Both steps run only when
                // the injected bus and activity are present.
                Logger.d("bbbvvaadd deleteStream onNext1");
                if (mEventBus != null && mActivity != null) {
                    Logger.d("bbbvvaadd deleteStream onNext2");
                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.delete_translation_deleted)));
                    mSceneService.handleBack();
                }
            }
        });

    }


    @Override
    public void refresh() {
        // Does nothing after release. Otherwise it hides content, shows progress and clears any
        // error before the load starts.
        if (mView != null) {
            mView.setContent(false);
            mView.setProgress(true);
            mView.setErrorState(false, null, null);
            loadStream();
        }
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }


    private void loadStream() {
        mStreamsService.loadStream(mStreamModel.getId()).subscribe(new Subscriber<StreamModel>() {
            @Override
            public void onCompleted() {
                // Content is shown on completion, after onNext has bound the data.
                if (mView != null) {
                    mView.setContent(true);
                    mView.setProgress(false);
                    mView.setErrorState(false, null, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the view shows an error with its text and close caption taken from
                // resources.
                if (mView != null) {
                    mView.setContent(false);
                    mView.setProgress(false);
                    mView.setErrorState(true, mContext.getString(R.string.error_translation), mContext.getString(R.string.error_translation_close));
                }
            }

            @Override
            public void onNext(StreamModel streamModel) {
                if (mView != null) {
                    // A null stream binds nothing. Otherwise the stream is bound with the
                    // presenter's duration rather than a value from the loaded model.
                    if (streamModel != null) {

                        mView.bindStream(streamModel, mDuration);

                        // The user is looked up by the cached model's user id, and that user's id
                        // is then used for ReloadMyStreamsEvent.
                        UserModel userModel = mUserService.getUser(mStreamModel.getUserId());
                        mView.bindUser(userModel);

                        mEventBus.post(ReloadMyStreamsEvent.builder(userModel.getId()));
                        mEventBus.post(new ReloadLiveBalanceEvent());
                        mEventBus.post(new ReloadMyFanatsEvent());

                    }
                }
            }
        });
    }


}
