/*
 * Builds and fills the donators list for one stream or user. The constructor takes the stream id,
 * user id and video-scope flag from its arguments on a fresh start, or from the StateController
 * restored from a bundle. It then looks up the stream and the list's user and creates the adapter.
 * start clears the list, adds the heading delimiter and subscribes to the top donators, appending
 * one user row per donator as batches arrive; release cancels that subscription. A missing stream
 * or a load error tells the view the list is empty.
 */
package com.vk.stream.fragments.donators;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class DonatorsPresenter implements DonatorsContract.Presenter {

    public static String TAG = "DONATORS_PRESENTER";

    private DonatorsContract.View mView;

    private StateController mStateController;

    private StreamModel mStreamModel;

    private String mStreamId;
    private int mUserId;
    private boolean mVideoScope;

    private boolean mFromBundle;

    @Inject
    UserService mUserService;

    @Inject
    StreamsService mStreamsService;

    private UserModel mUserModel;

    private DonatorsListAdapter mAdapter;

    private Subscription mSubscription;

    private Context mContext;

    /**
     * bundle is the saved instance state: when null, the arguments are written into the
     * StateController so they are saved later; otherwise the saved values replace the arguments.
     */
    public DonatorsPresenter(DonatorsContract.View view, Context context, String streamId, int userId, boolean videoScope, Bundle bundle){
        Logger.t("LIFECYCLE", 1).d("erio");
        mView = view;
        mContext = context;
        mView.setPresenter(this);

        mStreamId = streamId;
        mUserId = userId;
        mVideoScope = videoScope;

        // Injection must run before the service lookups below, which read mStreamsService and
        // mUserService.
        Live.getActivityComponent().inject(this);

        mStateController = StateController.get(bundle);

        if(bundle == null){

            Logger.t(TAG).d("erio xx bundle==null streamId="+streamId);

            mStateController.setMainModelSrt(streamId);
            mStateController.setMainModelInt(userId);
            mStateController.setMainModelBool(videoScope);

            mStreamId = streamId;
            mUserId = userId;
            mVideoScope = videoScope;

            mFromBundle = false;

        } else {

            Logger.t(TAG).d("erio xx bundle!=null  mStateController.getMainModel()="+mStateController.getMainModelSrt());

            mStreamId = mStateController.getMainModelSrt();
            mUserId = mStateController.getMainModelInt();
            mVideoScope = mStateController.isMainModelBool();

            mFromBundle = true;

            // Pushes the restored ids back into the fragment so its fields match what this
            // presenter uses.
            mView.setModel(mStreamId, mUserId, mVideoScope);
        }

        Logger.t(TAG).d("erio xx mStreamId="+mStreamId);

        // A null result is kept; loadDonators then shows the empty state instead of loading.
        mStreamModel = mStreamsService.getStream(mStreamId);
        Logger.t(TAG).d("erio xx mStreamModel="+mStreamModel);

        // In video scope the list belongs to the stream's owner, so the user comes from the
        // stream; otherwise the given user id is used. This user decides the delimiter text.
        if(mVideoScope){
            if(mStreamModel != null)
                mUserModel = mUserService.getUser(mStreamModel.getUserId());
        } else {
            mUserModel = mUserService.getUser(mUserId);
        }

        mAdapter = new  DonatorsListAdapter(mStreamModel);
        mView.setAdapter(mAdapter);
    }

    /**
     * Each donator becomes a USER element with its user, friend-add flag and donation sum,
     * appended and announced for the last index, e.g. index 3 when the list held 3 rows before.
     */
    private void addDonator(DonatorModel donatorModel){

        DonatorsElement donatorsElement = new DonatorsElement();
        donatorsElement.setType(DonatorsElement.Type.USER);

        Logger.t(TAG).d("earad donatorModel.getDonationSum="+donatorModel.getDonationSum());

        UserModel userModel = mUserService.getUser(donatorModel.getUserId());
        boolean canAdd = mUserService.canAddFriend(donatorModel.getUserId());

        donatorsElement.setUserModel(userModel);
        donatorsElement.setCanAdd(canAdd);
        donatorsElement.setCount(donatorModel.getDonationSum());

        mAdapter.addElement(donatorsElement);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
    }

    /**
     * The heading defaults to the other-user text and switches to the own text when the list's
     * user is the active app user; with no user model the default stays.
     */
    private void addDelimiter(){

        DonatorsElement donatorsElement = new DonatorsElement();
        donatorsElement.setType(DonatorsElement.Type.DELIMITER);
        donatorsElement.setDelimiterText(mContext.getString(R.string.live_donators_user));

        if(mUserModel != null) {
            if (mUserModel.getId() == mUserService.getActiveAppUser().getId()) {
                if (mContext != null)
                    donatorsElement.setDelimiterText(mContext.getString(R.string.live_donators_my));
            } else {
                if (mContext != null)
                    donatorsElement.setDelimiterText(mContext.getString(R.string.live_donators_user));
            }
        }

        mAdapter.addElement(donatorsElement);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
    }

    /**
     * notifyDataSetChanged is needed because clear does not notify the RecyclerView of the removed
     * rows.
     */
    private void removeAll() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        if(mSubscription != null)
            mSubscription.unsubscribe();
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public void start() {
        loadDonators();
    }

    /**
     * The delimiter is added first so it sits at position 0, which the adapter's place numbering
     * relies on.
     */
    private void loadDonators(){

        removeAll();

        addDelimiter();

        if(mStreamModel == null) {
            mView.setDonatorsEmpty();
            mView.hide();
            return;
        }

        // A non-zero given user id wins; 0 falls back to the stream owner, e.g. mUserId 0 with
        // owner 42 loads the donators for 42.
        int uId = 0;

        if(mUserId != 0)
            uId = mUserId;
        else
            uId = mStreamModel.getUserId();

        // The subscription is kept so release can cancel delivery once the view is gone.
        mSubscription = mUserService.loadTopDonators(mStreamModel.getVideoId(), uId, mVideoScope).subscribe(new Subscriber<List<DonatorModel>>() {

            // Counts the donators added, so an emitted empty list still shows the empty label.
            int added = 0;

            @Override
            public void onCompleted() {
                // The empty label is shown when no donator was added.
                if(added == 0) {
                    mView.setDonatorsEmpty();
                    mView.hide();
                }
            }

            // An error also shows the empty label; rows already added from earlier batches stay in
            // the list.
            @Override
            public void onError(Throwable e) {
                mView.setDonatorsEmpty();
                mView.hide();
            }

            @Override
            public void onNext(List<DonatorModel> donatorModels) {

                // A null batch is skipped and adds nothing to the count.
                if(donatorModels != null) {
                    added += donatorModels.size();

                    for (DonatorModel donatorModel : donatorModels) {
                        addDonator(donatorModel);
                    }
                }
            }
        });
    }

}
