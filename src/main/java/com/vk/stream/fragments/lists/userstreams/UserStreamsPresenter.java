/*
 * Drives a list of one user's streams from getUserStreams and allows every stream status. The user
 * id and mine flag come from the constructor on a fresh start and from the state controller on
 * restore, and restored values are pushed back to the view. When the active user changes, the
 * own-streams list moves to the new user, and every list resets and reloads. While started, a
 * ReloadMyStreamsEvent for the active user triggers a refresh, and release ends that subscription.
 */
package com.vk.stream.fragments.lists.userstreams;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.lists.common.StreamListPresenter;
import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.events.ReloadMyStreamsEvent;
import com.vk.stream.models.viewstates.StateController;

import java.util.EnumSet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class UserStreamsPresenter extends StreamListPresenter {

    public static String TAG = "USER_STREAMS_PRESENTER";

    /**
     * Created by start and ended by release.
     */
    private Subscription mReloadMyStreamsSubscription;

    /**
     * The user whose streams getModels requests. It changes only for the own-streams list, when
     * the active user changes.
     */
    private int mUserId;

    private boolean mMy;


    private UserStreamsContract.View mView;


    public UserStreamsPresenter(int userId, Context context, boolean mine, UserStreamsContract.View view, Bundle bundle) {

        super(view, context, bundle);

        this.mView = view;

        // Fresh start: the arguments are persisted so that a later restore can rebuild them from
        // the state controller.
        if (bundle == null) {

            mStateController.setMainModelInt(userId);

            mStateController.setMainModelBool(mine);

            this.mUserId = userId;

            this.mMy = mine;


        } else {

            // The userId and mine arguments are ignored on this path.
            this.mUserId = mStateController.getMainModelInt();

            this.mMy = mStateController.isMainModelBool();


            // Pushes the restored values into the view before the view reads them to pick its
            // toolbar title.
            mView.setModel(mUserId, mMy);

        }

        Logger.t(TAG).d("ytasdf mUserId=" + this.mUserId);


    }


    @Override
    public void setUserChangesHandler() {

        mUserChangesSubscription = mUserService.activeUserChanged().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer id) {

                // Stored in state as well as the field, so a later restore shows the new user.
                // Only the own-streams list follows the active user; another user's list keeps its user.
                if (mMy) {

                    mStateController.setMainModelInt(id);

                    mUserId = id;

                }

                // Runs for any user change, even when mMy is false and the user id is kept: the
                // state is reset, the adapter emptied, and then the list reloaded.
                StateController.reset(mStateController);

                removeAll();

                UserStreamsPresenter.this.refresh();

            }

        });

    }

    @Override
    public void start() {

        super.start();

        // Subscribed on each start; the handle is kept so that release can end it.
        mReloadMyStreamsSubscription = mEventBus.getEventsPipe(ReloadMyStreamsEvent.class, new Action1<ReloadMyStreamsEvent>() {
            @Override
            public void call(ReloadMyStreamsEvent event) {

                // Compares with the active app user, not mUserId, so any started instance reloads
                // for an event about the active user.
                if (event.getUserId() == mUserService.getActiveAppUser().getId()) {

                    UserStreamsPresenter.this.refresh();

                }

            }
        });

    }

    @Override
    public void release() {

        super.release();


        // Nulled after unsubscribing, so a second release does nothing.
        if (mReloadMyStreamsSubscription != null) {

            mReloadMyStreamsSubscription.unsubscribe();
            mReloadMyStreamsSubscription = null;

        }

    }


    @Override
    public Observable<ResponseHolder<StreamModel>> getModels() {

        // No limit is set in this presenter, so whatever limit the state controller holds is used.
        return mStreamsService.getUserStreams(mUserId, mStateController.getOffcet(), mStateController.getLimit());

    }


    /**
     * Adds nothing here, whereas ReccomendedPresenter appends an ANY element in its hookFirst.
     */
    @Override
    public void hookFirst() {


    }

    @Override
    public EnumSet<StreamModel.Status> getAllowedStatuses() {

        // Every status passes, unlike the LIVE and STARTED pair allowed in ReccomendedPresenter.
        EnumSet<StreamModel.Status> sState = EnumSet.allOf(StreamModel.Status.class);

        return sState;

    }

    @Override
    public boolean isNeedRefreshStatuses() {
        return false;
    }


}
