/*
 * Drives the balance screen. On start it either reopens a saved redirect page or asks GiftsService
 * to buy votes for its pack id. A successful purchase reloads the balance through UserService, and
 * a failed reload leaves through SceneService. The StateController carries state across
 * recreation: its main-model int holds the pack id and its main-model string holds the redirect
 * URI.
 */
package com.vk.stream.fragments.vkbalance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.sdk.api.VKError;
import com.vk.stream.Live;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;

public class VkBalancePresenter implements VkBalanceContract.Presenter{
    private VkBalanceContract.View mView;

    public static String TAG = "VK_BALANCE_PRESENTER";
    @Inject   AppCompatActivity mActivity;
    @Inject   SceneService mSceneService;
    @Inject   UserService mUserService;
    @Inject   GiftsService mGiftsService;
    @Inject   TranslationService mTranslationService;
    @Inject   StreamsService mStreamsService;
    @Inject   RepoService mRepoService;
    private StateController mStateController;
    /**
     * The pack id sent to buyVotes. After recreation it is read from the StateController, so the
     * original purchase target is kept.
     */
    private int mPackId;

    public VkBalancePresenter(VkBalanceContract.View view, int packId, Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");

        mView = view;
        // Injection comes after setPresenter, so any presenter call the view makes inside
        // setPresenter would find the injected services still null.
        mView.setPresenter(this);

        Live.getActivityComponent().inject(this);

        mStateController = StateController.get(savedInstanceState);
        if(savedInstanceState == null) {
            // On first launch the pack id is stored so a recreated screen can read it back. For
            // example, packId 5 is saved here and later restored into mPackId as 5, and the packId
            // passed at that later point is ignored.
            mStateController.setMainModelInt(packId);
            mPackId = packId;
        }
        else {
            mPackId = mStateController.getMainModelInt();
        }
        Logger.t(TAG).d("tyahs mPackId="+mPackId);
    }

    @Override
    public void start() {
        Logger.t(TAG).d("podb start");
        // A fresh start sends a buyVotes request for the pack. A screen restored after recreation
        // reopens the page of the order already made instead of ordering again.
        if (mStateController.getMainModelSrt() != null) mView.initWeb(mStateController.getMainModelSrt());
        else doBuy();
    }

    private void doBuy() {

        // Results arrive as VKError items in onNext. onCompleted only logs and onError does
        // nothing, so only onNext changes the screen.
        mGiftsService.buyVotes(mPackId).subscribe(new Subscriber<VKError>() {
            @Override
            public void onCompleted() {
              Logger.t(TAG).d("euin onCompleted loadBalance");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(VKError vkError) {
                Logger.t(TAG).d("tyahs onNext vkError");
                // A null result means the purchase went through: the balance is reloaded. Only
                // errors that carry an apiError are acted on; other VKError values are just logged.
                if (vkError == null) loadBalance();
                else if(vkError.apiError!=null){
                    VKError apiError = vkError.apiError;
                    Logger.t(TAG).d("tyahs onNext apiError.redirectUri="+apiError.redirectUri+apiError.errorCode);
                    // error 17: validation required, open the redirect page
                    if(apiError.errorCode == 17 && apiError.redirectUri!=null){
                        Logger.t(TAG).d("tyahs onNext doRedir");
                        // The URI is stored before the page opens. An error 17 without a
                        // redirectUri, or any other code, leaves the screen unchanged and stores
                        // nothing.
                        mStateController.setMainModelSrt(apiError.redirectUri);
                        mView.initWeb(apiError.redirectUri);
                    }
                }
            }
        });
    }

    @Override
    public void release() {

    }


    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public void loadBalance() {
        // Only failure matters here: emitted values and completion are ignored, while an error
        // leaves the screen through goBack.
        mUserService.loadBalance().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                goBack();
            }

            @Override
            public void onNext(Integer value) {

            }
        });
    }

    @Override
    public void goBack() {
        mSceneService.handleBack();
    }
}
