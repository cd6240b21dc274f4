/*
 * Drives the balance screen. On construction it injects its services, subscribes to balance-update
 * events and captures the main app user; start then runs refresh if that user exists. Refresh puts
 * the view into a loading state and fires two independent loads: the balance from UserService and
 * the vote packs from GiftsService. Their subscribers write results, content visibility and error
 * state back to the view. Every load callback that touches the view checks mView first, because
 * release nulls it when the fragment's view is destroyed while requests may still be in flight.
 */
package com.vk.stream.fragments.balance;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.AccountSettingsModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.VotePack;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class BalancePresenter implements BalanceContract.Presenter {
    public static String TAG = "BALANCE_PRESENTER";
    @Inject
    UserService mUserService;
    @Inject
    GiftsService mGiftsService;
    @Inject
    SceneService mSceneService;
    @Inject
    AppCompatActivity mActivity;

    private BalanceContract.View mView;
    private Context mContext;
    private UserModel mUserModel;
    private Subscription mBalanceUpdateSubscription;
    private StateController mStateController;
    private Subscription mUserStreamsSubscription;


    public BalancePresenter(BalanceContract.View view, Context context, Bundle saveState) {
        Logger.t("LIFECYCLE", 1).d("");

        // Must come before the subscription below, which reads mUserService.
        Live.getActivityComponent().inject(this);

        mView = view;
        mContext = context;

        mBalanceUpdateSubscription = mUserService.userBalanceUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer userId) {
                Logger.t(TAG).d("oiaiadb userId=" + userId);
                // The emitted value is only logged; the shown balance is re-read from the main
                // money state model, and nothing is shown while that model is null.
                if (mUserService.getMainMoneyStateModel() != null)
                    mView.setBalance(mUserService.getMainMoneyStateModel().getBalance());
            }
        });
        mStateController = StateController.get(saveState);
        // Read once here; if the user is null, start and loadBalance never issue a request.
        mUserModel = mUserService.getMainAppUser();

    }

    @Override
    public void start() {
        if (mUserModel != null) {
            refresh();
        }
    }

    @Override
    public void release() {
        // Nulling the view turns pending load callbacks into no-ops; only the balance-update
        // subscription is cancelled.
        mView = null;
        if (mBalanceUpdateSubscription != null) mBalanceUpdateSubscription.unsubscribe();
    }

    @Override
    public void goBack() {
        mSceneService.handleBack();
    }

    @Override
    public void refresh() {
        if (mView != null) {
            // Order: hide content, show the spinner, clear any error; the balance load's
            // completion later reverses the first two.
            mView.setContent(false);
            mView.setProgress(true);
            mView.setErrorState(false, null);
            loadBalance();
            loadVotePacks();

        }

    }

    @Override
    public void doBuy(int packId) {
        // The click-pause flag guards against a double tap opening two purchase windows; the
        // argument goes on unchanged as the pack id.
        if (!mSceneService.isClickPaused()) {
            mSceneService.pauseClick();
            mSceneService.showVKBalanceWindow(packId);
        }
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }





    private void addVotePack(VotePack votePack, int pos) {
        mView.addVotePack(votePack, pos);
    }

    private void loadAccSettings() {
        mUserService.loadAccSettings().subscribe(new Subscriber<AccountSettingsModel>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("euin onCompleted accountSettingsModel");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AccountSettingsModel accountSettingsModel) {
                Logger.t(TAG).d("euin onNext accountSettingsModel = " + accountSettingsModel);

            }
        });
    }


    @Override
    public void loadBalance() {

        // With no main user nothing is requested and the view is left as it is.
        if (mUserModel != null)

            mUserService.loadBalance().subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    Logger.t(TAG).d("euin onCompleted loadBalance");
                    if (mView != null) {
                        mView.setContent(true);
                        mView.setProgress(false);
                        mView.setErrorState(false, null);

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed balance load hides both content and spinner and shows the error
                    // panel, whose retry calls refresh.
                    if (mView != null) {

                        mView.setContent(false);
                        mView.setProgress(false);
                        mView.setErrorState(true, mContext.getString(R.string.error_view_text));


                    }
                }

                @Override
                public void onNext(Integer balance) {
                    Logger.t(TAG).d("euin onNext loadBalance = " + balance);
                    if (mView != null) {
                        mView.setErrorState(false, mContext.getString(R.string.error_view_text));
                        mView.setBalance(balance);


                    }
                }
            });

    }

    private void loadVotePacks() {
        mGiftsService.loadVotePacks().subscribe(new Subscriber<List<VotePack>>() {
            // The counter lives in the subscriber, not in onNext, so it numbers only purchasable
            // packs and is not reset between emissions.
            int pos = 0;

            @Override
            public void onCompleted() {
                Logger.t(TAG).d("euin onCompleted loadBalance");
            }

            @Override
            public void onError(Throwable e) {
                // A failed pack load hides the description, empties the list and shows the error
                // panel; content and spinner are left to the balance load.
                if (mView != null) {
                    mView.hideDescription(true);
                    mView.clearVotePacks();

                    mView.setErrorState(true, mContext.getString(R.string.error_view_text));

                }

            }

            @Override
            public void onNext(List<VotePack> votePacks) {
                if (mView == null) return;

               mView.hideDescription(false);
                mView.clearVotePacks();

                // Only packs that can be purchased are shown
                for (VotePack votePack : votePacks)
                    if (votePack.isCanPurchase()) {
                        // Positions run consecutively over the shown packs: for packs A
                        // (purchasable), B (not) and C (purchasable), A gets 0 and C gets 1.
                        addVotePack(votePack, pos);
                        pos++;
                    }



            }
        });
    }


}
