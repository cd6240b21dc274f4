/*
 * Drives the reply screen of one stream, sitting between ReplyContract.View and the injected
 * services. The constructor settles which stream id to use, either the argument or the one
 * restored from the saved bundle through StateController, then loads that StreamModel and opens
 * two subscriptions: gift events from the EventBus and friendship updates from UserService.
 * start() pushes the current user and the stream's flags into the view. Follow, unfollow, share,
 * repost, report and comment each call a service observable and mostly report success through a
 * ToastEvent or a Toast. release() closes both subscriptions, and every action relies on the state
 * the constructor has already set up.
 */
package com.vk.stream.fragments.reply;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ShowGiftsEvent;
import com.vk.stream.models.events.ShowNextStreamEvent;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class ReplyPresenter implements ReplyContract.Presenter {


    public static String TAG = "REPLY_PRESENTER";

    private ReplyContract.View mView;

    @Inject
    EventBus mEventBus;

    @Inject
    UserService mUserService;
    @Inject
    GiftsService mGiftsService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    RepoService mRepoService;
    @Inject
    SettingsService mSettingsService;
    @Inject
    TranslationService mTranslationService;
    @Inject
    AppCompatActivity mActivity;
    /**
     * Obtained from the saved bundle so that the main stream id survives recreation of the screen.
     */
    private StateController mStateController;

    /**
     * Looked up once in the constructor and read by start(), follow, unfollow, repost, report and
     * the friendship listener.
     */
    private StreamModel mStreamModel;
    private String mStreamId;

    /**
     * Each subscription is unsubscribed and then nulled, so a second call finds both null and does
     * nothing.
     */
    @Override
    public void release() {
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }
        if (mEventBusSubscription != null) {
            mEventBusSubscription.unsubscribe();
            mEventBusSubscription = null;
        }
    }

    private Subscription mEventBusSubscription;

    /**
     * True when the stream id came from the saved bundle rather than from the constructor
     * argument.
     */
    private boolean mFromBundle;

    private Subscription mFriendShipUpdatesSubscription;

    /**
     * Order matters: the view gets its presenter first, and injection must happen before mEventBus
     * and mStreamsService are used further down.
     */
    public ReplyPresenter(ReplyContract.View view, String streamId, Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");

        mView = view;
        mView.setPresenter(this);
        mStreamId = streamId;
        Live.getActivityComponent().inject(this);
        mStateController = StateController.get(savedInstanceState);

        // Every ShowGiftsEvent posted on the bus while this subscription is held makes the view
        // open its gifts display.
        mEventBusSubscription = mEventBus.getEventsPipe(ShowGiftsEvent.class, new Action1<ShowGiftsEvent>() {
            @Override
            public void call(ShowGiftsEvent event) {
                mView.showGifts();
            }
        });

        // On a fresh start the argument id is written into the state controller so that a later
        // recreation can restore it.
        if (null == savedInstanceState) {
            Logger.t(TAG).d("mopl bundle==null streamId=" + streamId);
            mStateController.setMainModelSrt(streamId);
            mStreamId = streamId;
            mFromBundle = false;
        } else {
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            // On recreation the saved id replaces the constructor argument and is also passed to
            // the view.
            mStreamId = mStateController.getMainModelSrt();
            mView.setModel(mStreamId);
            mFromBundle = true;
        }
        // Runs only after the id is resolved, so a restored screen loads the saved stream, not the
        // argument's.
        mStreamModel = mStreamsService.getStream(mStreamId);
        Logger.t(TAG).d("mStateController.getOffcet = " + mStateController.getOffcet());

        // Emits the id of a user whose friendship changed; only a change for this stream's owner
        // rebinds the view, and completion and errors are ignored.
        mFriendShipUpdatesSubscription = mUserService.userFriendshipUpdatedUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer userId) {
                Logger.t(TAG).d("utakdf userId=" + userId);
                if (userId == mStreamModel.getUserId()) {
                    // The owner is rebound with a freshly fetched user model and the current
                    // canAddFriend result.
                    boolean isFollowing = mUserService.canAddFriend(mStreamModel.getUserId());
                    mView.bindStreamUser(mUserService.getUser(mStreamModel.getUserId()), isFollowing);
                }
            }
        });
    }

    /**
     * After completion the toast text depends on the sign of the re-fetched model's id: 42 gives
     * the "unfollowed user" string and -42 or 0 the "unfollowed group" string, each followed by
     * the trimmed name.
     */
    @Override
    public void unfollow() {
        mUserService.unfollow(mStreamModel.getUserId()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iopasd unfollow DONE");
                UserModel userModel = mUserService.getUser(mStreamModel.getUserId());
                if (userModel.getId() > 0) {
                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.menu_have_unfollowed_user) + " " + UserModel.combineNameTrimmed(userModel)));
                } else {
                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.menu_have_unfollowed_group) + " " + UserModel.combineNameTrimmed(userModel)));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    @Override
    public void follow() {
        // Falls back to id 0 when no stream model is loaded; the value is captured as final so the
        // callback reads the same id.
        final int userId = mStreamModel == null ? 0 : mStreamModel.getUserId();
        mUserService.addFriend(userId, mStreamId).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iopasd follow DONE");
                UserModel userModel = mUserService.getUser(userId);
                // Same sign rule as unfollow: a positive id picks the "followed user" message,
                // otherwise the "followed group" message.
                if (userModel.getId() > 0) {
                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.menu_you_have_foolowed_user) + " " + UserModel.combineNameTrimmed(userModel)));
                } else {
                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.menu_you_have_foolowed_group) + " " + UserModel.combineNameTrimmed(userModel)));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Hands the current stream id to whoever handles ShowNextStreamEvent; nothing is posted while
     * the bus is null.
     */
    @Override
    public void nextStream() {
        if (mEventBus != null) {
            Logger.d("ffpp reply nextStream");
            ShowNextStreamEvent event = new ShowNextStreamEvent();
            event.setStreamId(mStreamId);
            mEventBus.post(event);
        }
    }

    /**
     * Passes the activity to the share call; completion is only logged and errors are dropped.
     */
    @Override
    public void share() {
        mUserService.shareVideo(mActivity, mStreamId).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iopasd shareVideo DONE");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * On completion the stream is marked as reposted, which makes canRepost() return false from
     * then on, and a Toast is shown directly instead of going through the bus.
     */
    @Override
    public void repost() {
        mUserService.repostVideo(mStreamId).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iopasd repost DONE");
                mStreamsService.setReposted(mStreamId, true);

                Toast toast = Toast.makeText(mActivity, mActivity.getString(R.string.menu_you_have_reposted) + " " + mStreamModel.getTitle(),
                        Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Once this is set, sendComment stops diverting super comments to showFirstSupComment.
     */
    @Override
    public void setFirtsSupCommentSent() {
        mSettingsService.setFirstSupCommentSent(true);
    }

    /**
     * Keyboard heights for each orientation are stored in and read from SettingsService.
     */
    @Override
    public int getKeyboardHeightPortrait() {
        return mSettingsService.getKeyboardHeightPortrait();
    }

    @Override
    public void setKeyboardHeightPortrait(int keyboardHeightPortrait) {
        mSettingsService.setKeyboardHeightPortrait(keyboardHeightPortrait);
    }

    @Override
    public int getKeyboardHeightLandscape() {
        return mSettingsService.getKeyboardHeightLandscape();
    }

    @Override
    public void setKeyboardHeightLandscape(int keyboardHeightLandscape) {
        mSettingsService.setKeyboardHeightLandscape(keyboardHeightLandscape);
    }

    /**
     * Only the id goes to the service; the reason text is used solely in the success toast.
     */
    @Override
    public void report(int id, final String reason) {
        mUserService.videoReport(mStreamId, id).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iopasd report DONE");
                mEventBus.post(ToastEvent.build(mActivity.getString(R.string.menu_you_have_bad_video) + " " + mStreamModel.getTitle() + ". " + mActivity.getString(R.string.menu_you_have_bad_video_reason) + ": " + reason));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Returns true only when the comment was handed to StreamsService. Checks run in order: no
     * money state gives false silently; a finished stream gives a Toast; a super comment with
     * balance under 3 gives the little_money toast; a first super comment makes the view show its
     * prompt with 3. For example, super with balance 2 gives a toast and false, and super with
     * balance 5 before the first send gives the prompt and false.
     */
    @Override
    public boolean sendComment(String text, final boolean superSpecial) {
        boolean needToSend = false;

        // Fetched again from the service so the status check sees the current status, not the copy
        // loaded in the constructor.
        StreamModel streamModel = mStreamsService.getStream(mStreamId);
        if (mUserService.getMainMoneyStateModel() != null) {
            if (streamModel.getStatus() == StreamModel.Status.FINISHED) {
                Toast toast = Toast.makeText(mActivity, mActivity.getString(R.string.menu_translation_status) + " " + streamModel.getStatus() + " cant comment now", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (superSpecial && mUserService.getMainMoneyStateModel().getBalance() < 3) {
                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.little_money)));
                } else {
                    if (superSpecial && !mSettingsService.isFirstSupCommentSent()) {
                        mView.showFirstSupComment(text, 3);
                    } else {
                        mStreamsService.sendComment(mStreamId, text, superSpecial).subscribe(new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                Logger.t(TAG).d("onCompleted");
                                // A super comment can change the balance, so it is reloaded after
                                // the send completes.
                                if (superSpecial) loadBalance();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.t(TAG).d("onError");
                            }

                            @Override
                            public void onNext(Void aVoid) {
                                Logger.t(TAG).d("onNext");
                            }
                        });
                        // Set as soon as the send is subscribed, not when it completes, so a later
                        // failure still leaves the result true.
                        needToSend = true;
                    }
                }
            }
        }
        return needToSend;
    }

    /**
     * Runs only when the service and view are present; the loaded value is not used in this class.
     */
    private void loadBalance() {
        if (mUserService != null && mView != null)
            mUserService.loadBalance()
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Integer balance) {
                        }
                    });
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public boolean canRepost() {
        return !mStreamsService.isReposted(mStreamId);
    }

    /**
     * Reads mStreamModel, so it expects the constructor to have found the stream; the owner's
     * follow flag comes from canAddFriend.
     */
    @Override
    public void start() {
        Logger.t(TAG).d("");
        mView.bindActiveUser(mUserService.getMainAppUser());
        mView.setCanSendGifts(mStreamModel.isBalanceAvailable());
        mView.setCanComment(mStreamModel.isCanComment());
        boolean isFollowing = mUserService.canAddFriend(mStreamModel.getUserId());
        mView.bindStreamUser(mUserService.getUser(mStreamModel.getUserId()), isFollowing);
    }
}
