/*
 * Presents the income screen: it loads the user's live balance through UserService and drives the
 * view between the progress, content and error states. The constructor injects services with
 * Dagger and takes the user id either from its argument or, on recreation, from the
 * StateController restored from the bundle. start() runs refresh(), and refresh() subscribes to
 * loadLiveBalance(). The balance shown is read from UserService's main money state, not from the
 * emitted model. release() drops the view, and every callback checks it for null, so a load that
 * finishes later changes nothing.
 */
package com.vk.stream.fragments.income;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.LiveBalanceModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;

public class IncomePresenter implements IncomeContract.Presenter {

    @Inject
    SceneService mSceneService;

    @Inject
    SettingsService mSettingsService;

    @Inject
    GiftsService mGiftsService;

    @Inject
    AppCompatActivity mActivity;

    private int mUserId;
    private IncomeContract.View mView;
    private Context mContext;
    public static String TAG = "INCOME_PRESENTER";
    private StateController mStateController;
    @Inject
    UserService mUserService;
    private UserModel mUserModel;

    /**
     * Injection happens before StateController.get and the user lookup, because both the user
     * service and the state depend on it.
     */
    public IncomePresenter(IncomeContract.View view, Context c, Bundle bundle, int userId) {
        Logger.t("LIFECYCLE", 1).d("");
        mView = view;
        mContext = c;

        Live.getActivityComponent().inject(this);

        mStateController = StateController.get(bundle);

        // A fresh start stores the given id in the state so it survives recreation. A restore
        // ignores the argument, reads the saved id back and pushes it to the view.
        if (bundle == null) {
            Logger.t(TAG).d("euin bundle==null userId=" + userId);
            mStateController.setMainModelInt(userId);
            mUserId = userId;
        } else {
            Logger.t(TAG).d("euin bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelInt());
            mUserId = mStateController.getMainModelInt();
            mView.setModel(mUserId);
        }
        // Looked up once here; mUserModel is not used again by the code shown.
        mUserModel = mUserService.getUser(mUserId);

    }

    @Override
    public void start() {
        refresh();
    }

    @Override
    public void release() {
        mView = null;
    }

    @Override
    public void gotoBank() {

        // Does nothing until the money state has loaded. A positive available balance sets the
        // setting's flag before navigating.
        if (mUserService.getMainMoneyStateModel()!=null) {

            if (mUserService.getMainMoneyStateModel().getLiveBalanceAvailable() > 0) {
                mSettingsService.setTutorNotNullIncomeDisplayed(true);
            }

            mSceneService.gotoBank();
        }
    }

    @Override
    public void goBack() {
        mSceneService.handleBack();
    }

    @Override
    public void gotoRules() {
        mSceneService.gotoRules();
    }

    @Override
    public void refresh() {
        // Resets the view to progress before loading. Once the view has been released, refresh
        // starts no request at all.
        if (mView != null) {
            mView.setContent(false);
            mView.setProgress(true);
            mView.setErrorState(false, null);

            getLiveBalance();
        }
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }


    /**
     * On success the view moves to content after onNext has set the balance; on error it shows the
     * error text with content hidden.
     */
    private void getLiveBalance(){

        mUserService.loadLiveBalance().subscribe(new Subscriber<LiveBalanceModel>() {
            @Override
            public void onCompleted() {

                if (mView != null) {
                    mView.setContent(true);
                    mView.setProgress(false);
                    mView.setErrorState(false, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("getLiveBalance exception e=" + e.getMessage());
                e.printStackTrace();
                if (mView != null) {
                    mView.setContent(false);
                    mView.setProgress(false);
                    mView.setErrorState(true, mContext.getString(R.string.error_view_text));
                }
            }

            @Override
            public void onNext(LiveBalanceModel liveBalanceModel) {

                Logger.t(TAG).d("earad onNext liveBalanceModel=" + liveBalanceModel);

                // Needs the main money state and a non-null emitted model; the two numbers shown
                // are getLiveBalance and getLiveBalanceAvailable from that state.
                if (mUserService.getMainMoneyStateModel() != null && liveBalanceModel != null
                        && mView != null) {
                    mView.setBalance(mUserService.getMainMoneyStateModel().getLiveBalance(), mUserService.getMainMoneyStateModel().getLiveBalanceAvailable());
                }
            }
        });

    }

}
