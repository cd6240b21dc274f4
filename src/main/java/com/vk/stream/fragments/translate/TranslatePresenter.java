/*
 * Presenter for the translate screen. It receives its services by injection, keeps the view, and
 * builds a StateController from the saved bundle. It pushes the active app user to the view on
 * start, and again on each activeUserChanged event. release ends the subscription and drops the
 * view, so nothing may call the view after release.
 */
package com.vk.stream.fragments.translate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class TranslatePresenter implements TranslateContract.Presenter {
    public static String TAG = "TRANSLATE_PRESENTER";

    @Inject
    TranslationService mTranslationService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    SceneService mSceneService;

    @Inject
    AppCompatActivity mActivity;

    @Inject
    UserService mUserService;
    private TranslateContract.View mView;
    private Subscription mUserChangesSubscription;
    private StateController mStateController;


    public TranslatePresenter(TranslateContract.View view, Bundle savedInstanceState) {
        // Logs an empty message under the LIFECYCLE tag with one stack line, which marks when a
        // presenter is created.
        Logger.t("LIFECYCLE", 1).d("");
        // Injection runs before the subscription below, which needs mUserService.
        Live.getActivityComponent().inject(this);
        mView = view;

        mStateController = StateController.get(savedInstanceState);
        mUserChangesSubscription = mUserService.activeUserChanged().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer userID) {
                // Passes true to mark a push caused by a user switch; start passes false for the
                // initial push.
                mView.setUser(mUserService.getActiveAppUser(), true);
            }
        });
    }

    @Override
    public void start() {
        mView.setUser(mUserService.getActiveAppUser(), false);
    }

    public StateController getStateController(){
        return mStateController;
    }
    @Override
    public void release() {
        // Unsubscribing first stops any further onNext from reaching a view that is about to
        // become null.
        if (mUserChangesSubscription != null) {
            mUserChangesSubscription.unsubscribe();
            mUserChangesSubscription = null;
        }
        mView = null;
    }
}
