/*
 * Fills the top-owners list from two UserService.liveGetTopOwners requests, called with 1 and 0,
 * run together through Observable.zip. When both finish, the adapter is rebuilt in this order: a
 * friends slider if that list is non-empty, a delimiter row, then one row per user from the second
 * list. start must come after construction. It hands the adapter to the view, subscribes to
 * friendship updates and starts the first load. refresh resets the StateController and reloads.
 * release unsubscribes both subscriptions.
 */
package com.vk.stream.fragments.topowners;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;

public class TopOwnersPresenter implements TopOwnersContract.Presenter {
    public static String TAG = "TOP_OWNERS_PRESENTER";

    @Inject
    public TranslationService mTranslationService;

    @Inject
    public UserService mUserService;
    @Inject
    public LiveUserService mLiveUserService;
    @Inject
    public StreamsService mStreamsService;
    @Inject
    public RepoService mRepoService;

    @Inject
    public AppCompatActivity mActivity;

    private Context mContext;
    private Subscription mFriendShipUpdatesSubscription;
    private Subscription mTopOwnersSubscription;

    public TopOwnersAdapter mAdapter;
    public StateController mStateController;

    /**
     * The zip combiner writes these fields, and onCompleted reads them afterwards to build the
     * rows. Only the latest pair emitted is kept.
     */
    private List<UserModel> mUsersAll;
    private List<UserModel> mFriends;

    private TopOwnersContract.View mView;

    /**
     * setPresenter runs before injection. The injected services, mUserService among them, are only
     * usable after the inject call. StateController.get builds its state from savedInstanceState.
     */
    public TopOwnersPresenter(TopOwnersContract.View view, Context context, Bundle savedInstanceState, FragmentManager fragmentManager) {
        Logger.t("LIFECYCLE", 1).d("");
        mView = view;
        mContext = context;
        mView.setPresenter(this);
        Live.getActivityComponent().inject(this);
        mAdapter = new TopOwnersAdapter(fragmentManager);
        mStateController = StateController.get(savedInstanceState);
    }

    // Even-indexed entries go to the left half in reverse order, odd-indexed ones follow on the right,
    // so the first entries end up in the middle.
    private List<UserModel> recombineFriends(List<UserModel> models) {
        // Example: [A, B, C, D, E] gives left [A, C, E] and right [B, D], so the result is [E, C,
        // A, B, D]. A null or empty input yields an empty list.
        List<UserModel> result = new ArrayList<>();
        if (models != null && models.size() > 0) {
            List<UserModel> left = new LinkedList<>();
            List<UserModel> right = new LinkedList<>();

            boolean odd = true;
            for (int i = 0; i < models.size(); i++) {
                if (odd) {
                    left.add(models.get(i));
                    odd = false;
                } else {
                    right.add(models.get(i));
                    odd = true;
                }
            }

            ListIterator<UserModel> iter = left.listIterator(left.size());
            while (iter.hasPrevious()) {
                result.add(iter.previous());
            }
            result.addAll(right);
        }
        return result;
    }

    private void addDelimiter() {
        TopOwnersElementModel delimenter = new TopOwnersElementModel();
        delimenter.setType(TopOwnersElementModel.Type.DELIMITER);
        delimenter.setDelimiterText(mContext.getString(com.vk.stream.R.string.best_streamers));
        mAdapter.addElement(delimenter);
        // addElement has just appended, so the count is at least one and the new row's index is
        // count - 1.
        if (mAdapter.getItemCount() > 0) {
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        } else {
            mAdapter.notifyItemInserted(0);
        }
    }

    private void addFriends(List<UserModel> friends) {
        Logger.t(TAG).d("uttatajn addFriends");
        // With no friends, no slider row is added, and the delimiter becomes row 0.
        if (friends != null && friends.size() > 0) {
            TopOwnersElementModel friendsElement = new TopOwnersElementModel();
            friendsElement.setType(TopOwnersElementModel.Type.FRIENDS_SLIDER);
            friendsElement.setUserModels(recombineFriends(friends));
            mAdapter.addElement(friendsElement);
            if (mAdapter.getItemCount() > 0) {
                mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
            } else {
                mAdapter.notifyItemInserted(0);
            }
        }
    }
    private void addUser(UserModel model) {
        Logger.t(TAG).d("uttatajn addFriends");
        TopOwnersElementModel element = new TopOwnersElementModel();
        element.setType(TopOwnersElementModel.Type.USER);
        // canAdd is read once, when the row is created, and stored in the element. Later rebinds
        // reuse that stored value.
        boolean canAdd = mUserService.canAddFriend(model.getId());
        element.setUserModel(model);
        element.setCanAdd(canAdd);
        mAdapter.addElement(element);
        if (mAdapter.getItemCount() > 0) {
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        } else {
            mAdapter.notifyItemInserted(0);
        }
    }

    public void removeAll() {
        Logger.t(TAG).d("adddd remove all");
        mAdapter.clear();
        // A full dataset change is signalled because the whole list was emptied at once.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        Logger.t(TAG).d("Refresh");
        mView.setRefresh(true);
        mView.setErrorState(false, null);
        // The paging and refresh flags in the StateController are reset before the reload.
        mStateController.setOffcet(0);
        mStateController.setEndReached(false);
        mStateController.setRefreshing(true);
        mStateController.setNextFrom(null);
        loadTopOwners();
    }

    @Override
    public void release() {
        // Each subscription is nulled after unsubscribing, so calling release twice does no harm.
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }
        if (mTopOwnersSubscription != null) {
            mTopOwnersSubscription.unsubscribe();
            mTopOwnersSubscription = null;
        }
    }
    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public void start() {
        mView.setAdapter(mAdapter);
        // The friendship-update stream emits user ids. onCompleted and onError are empty, so an
        // ended stream simply stops updating rows.
        mFriendShipUpdatesSubscription = mUserService.userFriendshipUpdatedUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer id) {
                Logger.d("cstai userId=" + id);
                // position counts every row, slider and delimiter included, so it matches the
                // adapter index passed to notifyItemChanged.
                int position = 0;
                List<TopOwnersElementModel> models = mAdapter.getItems();
                Iterator<TopOwnersElementModel> iterator = models.iterator();
                while(iterator.hasNext()) {
                    TopOwnersElementModel model = iterator.next();
                    if (model.getType() == TopOwnersElementModel.Type.USER && model.getUserModel() != null) {
                        if (model.getUserModel().getId() == id) {
                            Logger.d("cstai FOUND=" + id);
                            // Every matching user row is notified, not just the first, since the
                            // scan goes on after a match.
                            mAdapter.notifyItemChanged(position, null);
                        }
                    }
                    position++;
                }
            }
        });
        loadTopOwners();
    }

    private void loadTopOwners() {
        // The first observable's result is stored as the friends list and the second as the full
        // list.
        Observable<List<UserModel>> friendsObs = mUserService.liveGetTopOwners(1);
        Observable<List<UserModel>> allObs = mUserService.liveGetTopOwners(0);
        mView.setRefresh(true);
        // The previous load is cancelled first, so an older response can no longer rebuild the
        // list after a newer request.
        if (mTopOwnersSubscription != null) {
            mTopOwnersSubscription.unsubscribe();
        }
        mTopOwnersSubscription =
                Observable.zip(friendsObs, allObs, new Func2<List<UserModel>, List<UserModel>, Void>() {
                    @Override
                    public Void call(List<UserModel> friendsResp, List<UserModel> allResp) {
                        Logger.t(TAG).d("uttatajn zip call loadTopOwners onCompleted friendsResp=" + friendsResp.size());
                        Logger.t(TAG).d("uttatajn zip call loadTopOwners onCompleted allResp=" + allResp.size());
                        mUsersAll = allResp;
                        mFriends = friendsResp;
                        return null;
                    }
                })
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("uttatajn zip onCompleted");
                        // The list is cleared before rebuilding, so a refresh replaces the rows
                        // instead of appending to them.
                        removeAll();
                        addFriends(mFriends);
                        addDelimiter();
                        for (UserModel model : mUsersAll) {
                            addUser(model);
                        }
                        mView.setRefresh(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("uttatajn zip e=" + e);
                        // On failure the list is emptied, the refresh indicator is stopped, and
                        // the error text is shown.
                        if (mView != null) {
                            removeAll();
                            mView.setRefresh(false);
                            mView.setErrorState(true, mContext.getString(com.vk.stream.R.string.error_view_text));
                        }
                    }

                    @Override
                    public void onNext(Void response) {

                    }
                });
    }

}
