/*
 * Drives a horizontal list that shows a live stream's owner as a header row, followed by one row
 * per current spectator. The constructor resolves the stream id and two flags, either from the
 * caller or from a saved StateController, and then loads the stream and its owner. start() adds
 * the header, builds the spectator rows and subscribes to five update pipes. The four stream pipes
 * ignore other stream ids, and the friendship pipe reacts only to the owner's user id. Most
 * handlers only refresh row 0, while the spectators pipe rebuilds every row after it; release()
 * unsubscribes all five pipes.
 */
package com.vk.stream.fragments.spect;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class SpectPresenter implements SpectContract.Presenter {
    //region CONST
    public static String TAG = "SPECT_PRESENTER";
    //endregion

    //region FIELD
    @Inject
    StreamsService mStreamsService;
    @Inject
    TranslationService mTranslationService;
    @Inject
    UserService mUserService;
    @Inject
    AppCompatActivity mActivity;
    @Inject
    RepoService mRepoService;

    /**
     * Counts the spectator rebuilds triggered by the spectators pipe; while it is 0, new user rows
     * are marked to animate.
     */
    private int mTic;
    private SpectContract.View mView;
    private SpectListAdapter mAdapter;
    private StateController mStateController;
    private String mStreamId;
    private boolean mImTranslating;
    private boolean mBalanceAvailable;
    private boolean mFromBundle;
    /**
     * Opened in start(); each one is unsubscribed and set to null in release().
     */
    private Subscription mSpectatorsUpdatesSubscription;
    private Subscription mViewsUpdatesSubscription;
    private Subscription mFriendShipUpdatesSubscription;
    private Subscription mBalanceUpdatesSubscription;
    private Subscription mDurationLiveUpdatedPipe;

    /**
     * Reloaded from the streams service before each rebuild, so that new user rows carry the
     * current stream.
     */
    private StreamModel mStreamModel;
    private UserModel mUserModel;
    //endregion

    //region CONSTRUCTOR
    public SpectPresenter(SpectContract.View view, String streamId, boolean balanceAvailable,
                          boolean imTranslating, Bundle saved) {
        Logger.t("LIFECYCLE", 1).d("");
        // Fills the @Inject fields, which must happen before the services are used at the end of
        // this constructor.
        Live.getActivityComponent().inject(this);
        mView = view;
        mView.setPresenter(this);

        // The adapter is created once per presenter and handed to the view, which attaches it to
        // its RecyclerView, so the view's list must already exist.
        mAdapter = new SpectListAdapter();
        mView.setAdapter(mAdapter);
        // With a null bundle this yields a controller that the branch below fills; otherwise it
        // carries the values the view saved.
        mStateController = StateController.get(saved);

        // On first creation, the caller's stream id and flags are stored in the state controller
        // so they survive a save and restore.
        if (saved == null) {
            Logger.t(TAG).d(" bundle==null streamId=" + streamId);

            mStateController.setMainModelSrt(streamId);
            mStateController.setMainModelBool(imTranslating);
            mStateController.setMainModelBool2(balanceAvailable);
            mStreamId = streamId;
            mImTranslating = imTranslating;
            mBalanceAvailable = balanceAvailable;
            mFromBundle = false;
        } else {
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            // On a restore, the caller's arguments are ignored and the saved values are used, then
            // pushed back into the view.
            mStreamId = mStateController.getMainModelSrt();
            mImTranslating = mStateController.isMainModelBool();
            mBalanceAvailable = mStateController.isMainModelBool2();
            mView.setModel(mStreamId, mBalanceAvailable, mImTranslating);
            mFromBundle = true;
        }
        Logger.t(TAG).d("mdasdasd spect mImTranslating=" + mImTranslating);
        // Loads the stream and then its owner by the stream's user id; that owner becomes the
        // header row.
        mStreamModel = mStreamsService.getStream(mStreamId);
        mUserModel = mUserService.getUser(mStreamModel.getUserId());

        Logger.t(TAG).d("mStateController.getOffcet = " + mStateController.getOffcet());
    }
    //endregion

    //region PRIVATE METHODS
    private void addVlogger(UserModel userModel, StreamModel streamModel, int liveViews) {

        Logger.t(TAG).d("mdasdasde ytatatc addVlogger mImTranslating=" + mImTranslating);
        // The header is announced at position 0, which matches the added element only when the
        // adapter is empty, as it is when start() calls this first.
        SpectListElement model = new SpectListElement();
        model.setType(SpectListElement.Type.VLOGGER);
        model.setLiveViews(liveViews);
        // Records whether the owner can be added as a friend at build time; the friendship pipe
        // later refreshes row 0 when this changes.
        model.setCanAdd(mUserService.canAddFriend(userModel.getId()));
        model.setStreamModel(streamModel);
        model.setUserModel(userModel);
        model.setImTranslating(mImTranslating);
        model.setNeedAnimate(true);
        model.setBalanceAvailable(mBalanceAvailable);
        // Takes the adapter lock that is shared with the pipe handlers and spectsControl.
        synchronized (mAdapter) {
            mAdapter.addElement(model);
            mAdapter.notifyItemInserted(0);
        }
    }

    private void addMore(int count) {
        Logger.t(TAG).d("adddd model");
        SpectListElement model = new SpectListElement();
        model.setCount(count);
        model.setType(SpectListElement.Type.COUNT);
        model.setImTranslating(mImTranslating);
        mAdapter.addElement(model);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    private void addUser(UserModel userModel) {
        Logger.t(TAG).d("adddd model");
        // Appends one spectator row without locking the adapter itself, so it relies on its caller
        // spectsControl holding the lock.
        SpectListElement model = new SpectListElement();
        model.setUserModel(userModel);
        model.setStreamModel(mStreamModel);
        model.setType(SpectListElement.Type.USER);
        model.setImTranslating(mImTranslating);
        // Example: the first build from start() has mTic 0, so those rows animate; after one
        // spectators update mTic is 1, and rebuilt rows do not animate.
        model.setNeedAnimate(mTic == 0);
        model.setBalanceAvailable(mBalanceAvailable);
        mAdapter.addElement(model);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    private void removeAll() {
        Logger.t(TAG).d("adddd remove all");
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    // Removes every element except the vlogger header at position 0
    private void removeSpects() {
        // Example: with a header and four spectators the size is 5, so indices 1 to 4 are cleared
        // and a range of 4 starting at position 1 is announced; with only the header, nothing
        // happens.
        if (mAdapter.getModels().size() > 1) {
            int initSize = mAdapter.getModels().size();
            mAdapter.getModels().subList(1, mAdapter.getModels().size()).clear();
            mAdapter.notifyItemRangeRemoved(1, initSize - 1);
        }
    }
    //endregion

    @Override
    public void release() {
        // Each subscription is unsubscribed and set to null, so a repeated call does nothing.
        if (mSpectatorsUpdatesSubscription != null) {
            mSpectatorsUpdatesSubscription.unsubscribe();
            mSpectatorsUpdatesSubscription = null;
        }
        if (mViewsUpdatesSubscription != null) {
            mViewsUpdatesSubscription.unsubscribe();
            mViewsUpdatesSubscription = null;
        }
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }
        if (mBalanceUpdatesSubscription != null) {
            mBalanceUpdatesSubscription.unsubscribe();
            mBalanceUpdatesSubscription = null;
        }
        if (mDurationLiveUpdatedPipe != null) {
            mDurationLiveUpdatedPipe.unsubscribe();
            mDurationLiveUpdatedPipe = null;
        }
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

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
        Logger.t(TAG).d("");
        Logger.t(TAG).d("ytatatc start mStreamModel.getSpectators().size()=" + mStreamsService.getSpectators(mStreamId));

        // The header must be added before spectsControl, which keeps position 0 and rebuilds
        // everything after it.
        addVlogger(mUserModel, mStreamModel, mStreamsService.getLiveViews(mStreamId));

        spectsControl();
        // Friendship changes arrive as user ids, and only the stream owner's id matters because
        // the header is that user's row.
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
                if (userId == mUserModel.getId()) {
                    synchronized (mAdapter) {
                        if (mUserService.canAddFriend(mUserModel.getId())) {
                            Logger.t(TAG).d("utakdf canAddFriend=true");
                            // Sends the current canAddFriend result as a partial-update payload
                            // for the header only.
                            mAdapter.notifyItemChanged(0, true);
                        } else {
                            Logger.t(TAG).d("utakdf canAddFriend=false");
                            mAdapter.notifyItemChanged(0, false);
                        }
                    }
                }
            }
        });

        // Balance changes refresh the header, passing its own element as the payload; the element
        // itself is not modified here.
        mBalanceUpdatesSubscription = mStreamsService.getBalanceUpdatedPipe().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String streamId) {
                Logger.t(TAG).d("ytatatc balance onNext streamId=" + streamId);
                if (streamId.equals(mStreamId)) {
                    Logger.t(TAG).d("ytatatc balance onNext EQUALS");
                    synchronized (mAdapter) {
                        SpectListElement model = (SpectListElement) mAdapter.getModels().get(0);
                        mAdapter.notifyItemChanged(0, model);
                    }
                }
            }
        });

        // The current view count is copied into the header element before the header is refreshed.
        mViewsUpdatesSubscription = mStreamsService.getViewsUpdatedPipe().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String streamId) {
                Logger.t(TAG).d("ytatatc views onNext streamId=" + streamId);
                if (streamId.equals(mStreamId)) {
                    Logger.t(TAG).d("ytatatc views onNext EQUALS");
                    synchronized (mAdapter) {
                        Logger.t(TAG).d("ytatatc views onNext mStreamModel views =" + mStreamsService.getLiveViews(mStreamId));
                        SpectListElement model = (SpectListElement) mAdapter.getModels().get(0);
                        model.setLiveViews(mStreamsService.getLiveViews(mStreamId));
                        mAdapter.notifyItemChanged(0, model);
                    }
                }
            }
        });

        // Spectator changes for this stream rebuild every row after the header.
        mSpectatorsUpdatesSubscription = mStreamsService.getSpectatorsUpdatedPipe().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("ytatatc onError e=" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onNext(String streamId) {
                Logger.t(TAG).d("ytatatc spects onNext streamId=" + streamId);
                if (streamId.equals(mStreamId)) {
                    // Reloads the stream and rebuilds the spectator rows. Incrementing mTic
                    // beforehand means only the first build animates.
                    mStreamModel = mStreamsService.getStream(mStreamId);
                    Logger.t(TAG).d("ytatatc onNext equals mStreamModel getSpectators size=" + mStreamsService.getSpectators(mStreamId));
                    mTic++;
                    spectsControl();
                }
            }
        });

        // Duration updates refresh the header in the same way as balance changes.
        mDurationLiveUpdatedPipe = mStreamsService.getDurationLiveUpdatedPipe().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onNext(String streamId) {
                Logger.t(TAG).d("iopls onNext streamId=" + streamId);
                if (streamId.equals(mStreamId)) {
                    synchronized (mAdapter) {
                        SpectListElement model = (SpectListElement) mAdapter.getModels().get(0);
                        mAdapter.notifyItemChanged(0, model);
                    }
                }
            }
        });
    }

    private void spectsControl() {
        // The whole rebuild runs under the adapter lock, so no other block that locks the adapter
        // can read or edit the list partway through.
        synchronized (mAdapter) {
            Logger.t(TAG).d("rfads my spect");
            // Reloaded first because addUser copies mStreamModel into each row it creates.
            mStreamModel = mStreamsService.getStream(mStreamId);
            // The first visible row and its offset are captured before rows are removed and
            // reapplied after they are re-added, so the list keeps its scroll place.
            mView.savePosition();
            removeSpects();
            List<UserModel> spects = mStreamsService.getSpectators(mStreamId);
            // A null spectator list leaves only the header in the list.
            if (spects != null) {
                for (UserModel userModel : spects) {
                    Logger.t(TAG).d("rfads add liveUserModel=" + userModel);
                    addUser(userModel);
                }
            }

            mView.restorePosition();
        }
    }
}
