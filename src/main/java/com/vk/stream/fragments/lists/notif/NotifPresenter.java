/*
 * Feeds the notifications stream list into the shared list presenter. Each page request asks the
 * streams service for notification streams for the main app user, starting at the state
 * controller's next-from cursor. When the active user changes, the paging state is reset, the
 * shown items are cleared and the list reloads. Only live, started and finished streams are
 * allowed, and statuses are always marked as needing refresh.
 */
package com.vk.stream.fragments.lists.notif;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.lists.common.StreamListContract;
import com.vk.stream.fragments.lists.common.StreamListPresenter;
import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.viewstates.StateController;

import java.util.EnumSet;

import rx.Observable;
import rx.Subscriber;

public class NotifPresenter extends StreamListPresenter {

    static public String TAG = "NOTIF_PRESENTER";

    public NotifPresenter(StreamListContract.View view, Context context, Bundle savedInstanceState) {

        super(view, context, savedInstanceState);
        // Runs after super(...), so it acts on the state controller the base constructor left in
        // place.
        mStateController.setNextter(true);
    }


    @Override
    public Observable<ResponseHolder<StreamModel>> getModels() {
        Logger.t(TAG).d("opioav getModels mStateController.getNextFrom()"+mStateController.getNextFrom());
        // The user id is read on every call rather than cached, so after a user switch the next
        // page is fetched for the new main user.
        return mStreamsService.getNotifStreams(true,mStateController.getNextFrom(),mUserService.getMainAppUser().getId());
    }

    @Override
    public void hookFirst() {

    }

    @Override
    public void setUserChangesHandler() {
        mUserChangesSubscription = mUserService.activeUserChanged().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer userId) {
                // The cursor is reset before refresh() so the reload asks getModels for the first
                // page instead of continuing from the previous user's next-from value.
                StateController.reset(mStateController);
                removeAll();
                refresh();
            }
        });
    }

    @Override
    public EnumSet<StreamModel.Status> getAllowedStatuses() {
        // Any status outside these three is not in the set returned to the base presenter.
        EnumSet<StreamModel.Status> statuses =  EnumSet.of(StreamModel.Status.LIVE,StreamModel.Status.STARTED,StreamModel.Status.FINISHED);
        return statuses;
    }

    @Override
    public boolean isNeedRefreshStatuses() {
        return true;
    }
}
