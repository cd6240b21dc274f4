/*
 * Presents the gifts panel for one stream. The constructor settles the stream id, taking its
 * argument on a fresh start or the saved state on recreation, looks up the stream model, and
 * subscribes to unselect events and balance updates; start() then loads the gift list and the
 * balance. When a gift list arrives, a new pager adapter is built and the dot indicator is reset,
 * while gift cells register through addGiftView so selection changes can be mirrored onto them.
 * sendGift runs a chain of checks before calling the gifts service and allows one send at a time.
 */
package com.vk.stream.fragments.gifts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.gifts.elements.GiftGift;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.PayResponse;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.errors.VkErrorWrapper;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.models.events.UnselectGiftEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter for the gifts pager. It owns five subscriptions, and release() must run to drop the
 * event, balance, balance load, gifts and send pipes.
 */
public class GiftsPresenter implements GiftsContract.Presenter {

    /**
     * Logger tag for this presenter's debug lines.
     */
    public static String TAG = "GIFTS_PRESENTER";

    @Inject
    StatService mStatService;

    @Inject
    UserService mUserService;

    @Inject
    GiftsService mGiftsService;

    @Inject
    SettingsService mSettingsService;

    @Inject
    EventBus mEventBus;

    @Inject
    TranslationService mTranslationService;

    @Inject
    StreamsService mStreamsService;

    @Inject
    SceneService mSceneService;

    @Inject
    AppCompatActivity mActivity;

    @Inject
    RepoService mRepoService;

    private GiftsContract.View mView;
    private Context mContext;

    private GiftsPagerAdapter mAdapterPager;
    private String mStreamId;
    private StreamModel mStreamModel;

    /**
     * Id of the chosen gift; 0 means nothing is selected, and both sendGift and setSelectedGift
     * treat it that way.
     */
    private int mSelectedGiftId;
    private Subscription mGiftsSubscription;

    private Subscription mUnselectGiftSubscription;
    private Subscription mSendGiftSubscription;

    private StateController mStateController;

    private Subscription mUserBalanceSubscription;
    private Subscription mLoadBalanceSubscription;

    /**
     * Gift cells added through addGiftView; setSelectedGift walks this list to set each cell's
     * selected state.
     */
    private List<GiftGift> mGiftViews = new ArrayList<>();

    private FragmentManager mFragmentManager;

    /**
     * Grid shape and cell width, handed unchanged to each new GiftsPagerAdapter.
     */
    private int mColumns;
    private int mRows;
    private int mElementWidth;
    /**
     * True when the presenter was rebuilt from a saved Bundle, false on a fresh start.
     */
    private boolean mFromBundle;


    /**
     * state may be null, which marks a fresh start; a non-null Bundle restores the stream id saved
     * earlier.
     */
    public GiftsPresenter(GiftsContract.View view, Context context, FragmentManager fragmentManager, String streamId, Bundle state, int columns, int rows, int elementWidth){
        Logger.t("LIFECYCLE", 1).d("erio GiftsPresenter");

        mView                   = view;
        mContext                = context;
        // The view receives its presenter before the injection below, so the injected services are
        // still null at this point.
        mView.setPresenter(this);

        mStreamId               = streamId;
        mElementWidth           = elementWidth;
        mRows                   = rows;
        mColumns                = columns;
        mFragmentManager        = fragmentManager;

        // Must come before every use of mStreamsService, mEventBus and mUserService later in this
        // constructor.
        Live.getActivityComponent().inject(this);

        mStateController        = StateController.get(state);

        if(state==null) {
            Logger.t(TAG).d("euin bundle==null streamId=" + streamId);
            // Saving the id into the state controller lets a later recreation read it back in the
            // else branch.
            mStateController.setMainModelSrt(streamId);
            mStreamId = streamId;
            mFromBundle = false;
        } else {
            Logger.t(TAG).d("euin bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            // On recreation the saved id wins over the streamId argument and is pushed to the
            // view.
            mStreamId = mStateController.getMainModelSrt();
            mView.setModel(mStreamId);
            mFromBundle = true;
        }

        Logger.t(TAG).d("euin GiftsPresenter mStreamId=" + mStreamId);
        // loadGifts and sendGift read this model's ids, so both depend on this lookup.
        mStreamModel            = mStreamsService.getStream(mStreamId);
        Logger.t(TAG).d("euin GiftsPresenter mStreamModel=" + mStreamModel);

        // Any UnselectGiftEvent on the bus clears the selection through setSelectedGift(0).
        mUnselectGiftSubscription = mEventBus.getEventsPipe(UnselectGiftEvent.class, new Action1<UnselectGiftEvent>() {
            @Override
            public void call(UnselectGiftEvent unselectGiftEvent) {
                setSelectedGift(0);
            }
        });

        mUserBalanceSubscription = mUserService.userBalanceUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            // The emitted value is not used; the balance shown is read fresh from the main money
            // state, and nothing happens while that state is null.
            @Override
            public void onNext(Integer userId) {
                Logger.t(TAG).d("noapl userBalanceUpdatesPipe");
                if(mUserService.getMainMoneyStateModel()!=null){
                    mView.setBalance(mUserService.getMainMoneyStateModel().getBalance());
                }

            }
        });
        Logger.t(TAG).d("mStateController.getOffcet = "+mStateController.getOffcet());


    }

    /**
     * Called for each gift list that loadGifts emits. Every call replaces the previous adapter,
     * records its page count as the total in the state controller, and moves the dot indicator
     * back to the first page.
     */
    private void haveGifts(List<GiftModel> giftModels) {

        if(mView!=null) {
            Logger.t(TAG).d("euin haveGifts");
            mAdapterPager = new GiftsPagerAdapter(mFragmentManager, this, giftModels, mStreamModel, mColumns, mRows, mElementWidth);
            Logger.t(TAG).d("euin mAdapterPager.getCount()=" + mAdapterPager.getCount());
            mStateController.setTotalPages(mAdapterPager.getCount());
            mView.getDotIndicator().setNumberOfItems(mAdapterPager.getCount());
            mView.getDotIndicator().setSelectedItem(0, false);
            mView.setAdapter(mAdapterPager);
        }
    }

    /**
     * Clearing mSendGiftSubscription matters beyond unsubscribing, because sendGift treats a
     * non-null value as a send still in flight.
     */
    @Override
    public void release() {

        if(mGiftsSubscription!=null){
            mGiftsSubscription.unsubscribe();
        }
        if(mUnselectGiftSubscription!=null) {
            mUnselectGiftSubscription.unsubscribe();
            mUnselectGiftSubscription = null;
        }

        if(mUserBalanceSubscription!=null) {
            mUserBalanceSubscription.unsubscribe();
            mUserBalanceSubscription = null;
        }

        if(mLoadBalanceSubscription!=null) {
            mLoadBalanceSubscription.unsubscribe();
            mLoadBalanceSubscription = null;
        }

        if(mSendGiftSubscription!=null){
            mSendGiftSubscription.unsubscribe();
            mSendGiftSubscription = null;
        }

    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }


    /**
     * Shows a long Snackbar on the activity's content view with a red Refresh action.
     */
    private void showError(){
        Snackbar.make(mActivity.findViewById(android.R.id.content), "Error occured", Snackbar.LENGTH_LONG)
                .setAction("Refresh", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setActionTextColor(Color.RED)
                .show();
    }

    /**
     * The gift and balance requests start side by side; neither waits on the other.
     */
    @Override
    public void start() {
        Logger.t(TAG).d("euin start");
        loadGifts();
        loadBalance();
    }

    @Override
    public void loadBalance() {
        // Cancelling the earlier load stops a slow older response from overwriting a newer
        // balance; sendGift calls this again after each successful payment.
        if(mLoadBalanceSubscription!=null) {
            mLoadBalanceSubscription.unsubscribe();
        }
        mLoadBalanceSubscription = mUserService.loadBalance().subscribe(new Subscriber<Integer>() {

            @Override
            public void onCompleted() {
                Logger.t(TAG).d("euin onCompleted loadBalance");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer balance) {
                Logger.t(TAG).d("euin onNext loadBalance = "+balance);
                mView.setBalance(balance);
            }
        });
    }

    /**
     * Checks run in order and the first failure returns. For example, a balance of 5 against a
     * price of 10 posts the little_money toast, while a price of 0 with 0 gifts left posts
     * no_more_free_gifts. A paid gift sent before the first-gift flag is set opens the
     * confirmation instead of sending.
     */
    @Override
    public void sendGift() {
        Logger.t(TAG).d("tttyabv sendGift");
        // A null adapter means the gift list has not arrived yet, and a non-null send subscription
        // means a request is still pending, so taps while paused or in flight are dropped.
        if(mAdapterPager==null || mSceneService.isClickPaused() || mSendGiftSubscription!=null)
            return;
        if(mSelectedGiftId==0){
            mEventBus.post(ToastEvent.build(mContext.getString(R.string.select_gift)));
            return;
        }
        final GiftModel giftModel = getSelectedGift();
        if(giftModel==null || mUserService.getMainMoneyStateModel()==null)
            return;
        giftModel.getGiftsLeft();
        giftModel.getRealPrice();
        Logger.t(TAG).d("tttyabv sendGift giftModel.getPrice()=" + giftModel.getPrice()+" giftModel.getGiftsLeft="+giftModel.getGiftsLeft()+" giftModel.getRealPrice="+giftModel.getRealPrice());
        if(mUserService.getMainMoneyStateModel().getBalance() < giftModel.getPrice()){
            mEventBus.post(ToastEvent.build(mActivity.getString(R.string.little_money)));
            return;
        }
        // Reached only when the balance covers the price, so a free gift with none left is caught
        // here.
        if(giftModel.getPrice()==0 && giftModel.getGiftsLeft()==0){
            mEventBus.post(ToastEvent.build(mActivity.getString(R.string.no_more_free_gifts)));
            return;
        }
        if(!mSettingsService.isFirstGiftSent() && giftModel.getPrice()>0) {
            mView.showFirstGift(giftModel.getPrice());
            return;
        }

        mSceneService.pauseClick();
        Logger.t(TAG).d("tttyabv sendGift do");
        // The gift is looked up again by mSelectedGiftId for its id, while the captured giftModel
        // feeds the success handling.
        mSendGiftSubscription = mGiftsService.sendGift(getSelectedGift().getId(), mStreamModel.getId()).subscribe(new Subscriber<PayResponse>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("tttyabv onCompleted");
                mStatService.trackGAEvent("Live Player3", "Send gift", "", 0);
                // Clearing the field reopens sendGift for the next send; onError does the same.
                mSendGiftSubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("tttyabv mmsa onError e");
                // Only VK API errors produce a toast, which carries the error text; other failures
                // are only printed.
                if(e instanceof VkErrorWrapper){
                    Logger.t(TAG).d("tttyabv e instanceof VkErrorWrapper");
                    VkErrorWrapper error = (VkErrorWrapper) e;
                    mEventBus.post(ToastEvent.build(mContext.getString(R.string.error_sending_gift) + " "+error.getVkError().toString()));
                }
                e.printStackTrace();
                mSendGiftSubscription = null;
            }

            @Override
            public void onNext(final PayResponse payResponse) {

                Logger.t(TAG).d("tttyabv payResponse.isSuccess()="+payResponse.isSuccess()+" payResponse.getFreeLeft="+payResponse.getFreeLeft()+" giftModel.getPrice="+giftModel.getPrice());

                // On success the balance is reloaded and the gifts service recalculates prices
                // using the free-gift count the server returned; a failed payment shows the
                // no-money view instead.
                if(payResponse.isSuccess()) {
                    loadBalance();
                    mGiftsService.makePriceCalculationsAfterSend(giftModel.getId(), payResponse.getFreeLeft());
                    mView.showCombo();
                }else {
                    mView.showNoMoney();
                }
            }
        });
    }

    @Override
    public void setFirtsGiftSent() {
        // Once this is stored, paid gifts skip the first-gift confirmation in sendGift.
        mSettingsService.setFirstGiftSent(true);
    }

    @Override
    public void showBalance() {
        mSceneService.showBalanceWindow();
    }

    @Override
    public void loadGifts() {

        Logger.t(TAG).d("euin loadGifts");
        // Requests gifts for the stream's video and owner as seen by the current app user; each
        // emitted list rebuilds the pager through haveGifts, and errors are ignored.
        mGiftsSubscription = mGiftsService.loadGifts(mStreamModel.getVideoId(), mStreamModel.getUserId(), mUserService.getMainAppUser().getId(), false).subscribe(new Subscriber<List<GiftModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<GiftModel> giftModels) {
                haveGifts(giftModels);
            }
        });
    }

    /**
     * giftId 0 disables the gift button and leaves every cell unselected, unless a cell itself
     * reports id 0. Any other id, say 7, enables the button and marks only the cells whose id is
     * 7. Nothing changes while mView is null.
     */
    @Override
    public void setSelectedGift(int giftId) {
        Logger.t(TAG).d("euin setSelectedGift giftId="+giftId);
        if(mView!=null) {
            this.mSelectedGiftId = giftId;
            if (giftId != 0)
                mView.setGiftButtonEnabled(true);
            else
                mView.setGiftButtonEnabled(false);

            // Any change of selection hides a combo left over from a previous successful send.
            mView.hideCombo();

            for (GiftGift giftGift : mGiftViews) {
                Logger.t(TAG).d("euin giftGift.getGiftId()=" + giftGift.getGiftId());
                if (giftGift.getGiftId() == giftId)
                    giftGift.setGiftSelected(true);
                else
                    giftGift.setGiftSelected(false);

            }
        }
    }

    @Override
    public void addGiftView(GiftGift giftGift) {
        this.mGiftViews.add(giftGift);
    }

    /**
     * Looks the id up in the gifts service, so the result follows the service's current data; with
     * id 0, sendGift returns before reaching this.
     */
    @Override
    public GiftModel getSelectedGift() {
        return mGiftsService.getGift(mSelectedGiftId);
    }
}
