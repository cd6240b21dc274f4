/*
 * Drives a paged list of streams: the subclass supplies each page through getModels(), and
 * populate() turns its rows into adapter rows, keeping the paging state (offset, limit, nextFrom,
 * end reached, refreshing, loading next) in a StateController that survives in the saved Bundle. A
 * LOADER row kept as the last adapter item shows that more pages may follow. start() either
 * rebuilds the list from the saved stream ids or calls refresh(), and next() asks for the
 * following page. When the subclass asks for it, live statuses are polled and rows are dropped,
 * waiting for doOnIdle() while the list is busy. release() cancels every subscription the
 * presenter holds.
 */
package com.vk.stream.fragments.lists.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public abstract class StreamListPresenter implements StreamListContract.Presenter {


    public static String TAG = "STREAMS_LIST_PRESENTER";

    /**
     * Bound once in the constructor, which also registers this presenter with the view through
     * setPresenter.
     */
    private StreamListContract.View mStreamListView;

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
    @Inject
    public EventBus mEventBus;
    @Inject
    public SceneService mSceneService;

    /**
     * Holds the visible rows in order; any LOADER row sits only at the last position.
     */
    public StreamListAdapter mStreamListAdapter;
    /**
     * Restored from savedInstanceState in the constructor; start() reads its from-bundle flag and
     * saved id list to decide how to rebuild the list.
     */
    public StateController mStateController;


    public Context mContext;
    private Subscription mGetModelSubscription;
    public Subscription mStreamsSubscription;
    public Subscription deletedStreamsPipeSubscription;
    public Subscription mUserChangesSubscription;

    /**
     * True when a saved Bundle was passed to the constructor; start() decides through
     * mStateController.isFromBundle() instead.
     */
    public boolean mFromBundle;

    public StreamListPresenter(StreamListContract.View mStreamListView, Context mContext, Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        this.mStreamListView = mStreamListView;

        mStreamListView.setPresenter(this);
        this.mContext = mContext;

        // Injection has to happen before the deleted-streams subscription below, which calls
        // mStreamsService and would otherwise find it null.
        Live.getActivityComponent().inject(this);

        mStateController = StateController.get(savedInstanceState);

        mStreamListAdapter = new StreamListAdapter();

        mStreamListView.setAdapter(mStreamListAdapter);

        Logger.t(TAG).d("mStateController.getOffcet = " + mStateController.getOffcet());


        // Every deleted stream id pushed by the service removes its row; this subscription lives
        // until release().
        deletedStreamsPipeSubscription = mStreamsService.deletedStreamsPipe().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String streamId) {
                Logger.t(TAG, 1).d("yhiss deleted!");
                removeStream(streamId);
            }
        });

        if (savedInstanceState != null) {
            mFromBundle = true;
        } else {
            mFromBundle = false;
        }

        // Called from this constructor, so an override runs before the subclass constructor body
        // and before the subclass's field initializers.
        setUserChangesHandler();
    }

    /**
     * release() unsubscribes mUserChangesSubscription, so a handler stored in that field is torn
     * down with the others.
     */
    abstract public void setUserChangesHandler();


    /**
     * Called only after next() or refresh() has set the offset and nextFrom in mStateController,
     * so an implementation can read the page position from there.
     */
    public abstract Observable<ResponseHolder<StreamModel>> getModels();

    /**
     * Called just after the list is cleared, before the first row of a refreshed or restored list
     * is added.
     */
    public abstract void hookFirst();

    /**
     * The loader is appended at the end because removeLoading() looks only at the last item.
     */
    private void addLoader() {
        Logger.t(TAG).d("adddd loader");

        StreamListElementModel streamListElementModelAny = new StreamListElementModel();

        streamListElementModelAny.setType(StreamListElementModel.Type.LOADER);

        mStreamListAdapter.addElement(streamListElementModelAny);

        mStreamListAdapter.notifyItemInserted(mStreamListAdapter.getItemCount() - 1);
    }


    /**
     * A no-op when the list is empty or the last item is a regular row; a loader anywhere else is
     * never found.
     */
    private void removeLoading() {

        if (mStreamListAdapter.getItemCount() > 0) {
            int size = mStreamListAdapter.getItemCount();

            StreamListElementModel streamListElementModel = mStreamListAdapter.getItem(size - 1);

            if (streamListElementModel.getType() == StreamListElementModel.Type.LOADER) {
                Logger.t(TAG).d("adddd remove loader");

                mStreamListAdapter.removeElement(size - 1);

                mStreamListAdapter.notifyItemRemoved(size - 1);

            }
        }
    }

    private void addStream(StreamModel streamModel) {

        Logger.t(TAG).d("opioav stream streamModel.getUserId()=" + streamModel.getUserId());
        // Streams whose status is outside the subclass's allowed set get no row, yet populate()
        // still counts them and records their ids.
        if (getAllowedStatuses().contains(streamModel.getStatus())) {

            StreamListElementModel streamListElementModel = new StreamListElementModel();

            streamListElementModel.setStreamModel(streamModel);

            streamListElementModel.setType(StreamListElementModel.Type.REGULAR);

            boolean own = mUserService.isStreamOwner(streamModel.getUserId());

            streamListElementModel.setOwn(own);
            UserModel userModel = mUserService.getUser(streamModel.getUserId());
            streamListElementModel.setUserModel(userModel);

            mStreamListAdapter.addElement(streamListElementModel);

            mStreamListAdapter.notifyItemInserted(mStreamListAdapter.getItemCount() - 1);

        }
    }


    /**
     * Skipped while mContext is null, as are the subscriber callbacks below.
     */
    public void removeAll() {
        Logger.t(TAG).d("adddd remove all");

        if (mContext != null) {
            mStreamListAdapter.clear();
            mStreamListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Guard order matters: a running refresh or a reached end also strips the trailing loader,
     * while a page already loading is left alone. Otherwise the offset moves by one page, e.g.
     * offset 20 with limit 20 becomes 40, before getModels() is called.
     */
    @Override
    public void next() {
        Logger.t(TAG).d("Next");

        if (mStateController.isRefreshing()) {
            removeLoading();
            return;
        }

        if (mStateController.isLoadingNext()) {
            return;
        }

        if (mStateController.isEndReached()) {
            removeLoading();
            return;
        }

        mStateController.setLoadingNext(true);

        mStateController.setOffcet(mStateController.getOffcet() + mStateController.getLimit());

        mStateController.setEndReached(false);


        populate(getModels());
    }

    /**
     * Stops any playing video, clears the error and empty views, and resets paging to offset 0
     * with no cursor. Old rows stay visible until the first new row arrives and populate() clears
     * them.
     */
    @Override
    public void refresh() {
        Logger.t(TAG).d("Refresh");

        if (mStreamListView != null) {

            if (mSceneService != null && mSceneService.getVideo() != null) {
                mSceneService.getVideo().releaseVideoView();
                mSceneService.getVideo().stopVideo();
            }

            mStreamListView.setErrorState(false, null);
            mStreamListView.setEmptyState(false, null);
            mStreamListView.setRefresh(true);

            mStateController.setOffcet(0);

            mStateController.setEndReached(false);
            mStateController.setRefreshing(true);

            mStateController.setNextFrom(null);

            removeLoading();

            populate(getModels());
        }
    }

    /**
     * Also drops any status list still waiting for doOnIdle(); each subscription is nulled so a
     * second call does nothing.
     */
    @Override
    public void release() {
        mStreamStatusModelsToDel = null;

        if (mStatusesSubscriptionInterval != null) {
            mStatusesSubscriptionInterval.unsubscribe();
            mStatusesSubscriptionInterval = null;
        }
        if (mStatusesSubscription != null) {
            mStatusesSubscription.unsubscribe();
            mStatusesSubscription = null;
        }
        if (mStreamsSubscription != null) {
            mStreamsSubscription.unsubscribe();
            mStreamsSubscription = null;
        }

        if (mUserChangesSubscription != null) {
            mUserChangesSubscription.unsubscribe();
            mUserChangesSubscription = null;
        }

        if (deletedStreamsPipeSubscription != null) {
            deletedStreamsPipeSubscription.unsubscribe();
            deletedStreamsPipeSubscription = null;
        }

    }

    /**
     * Only the first row with that id is removed; the loop stops there because removing shifts the
     * later indices. The id also leaves the saved list, so a later restore skips it.
     */
    @Override
    public void removeStream(String streamId) {
        if (mStreamListAdapter.getItemCount() > 0) {
            for (int i = 0; i < mStreamListAdapter.getItemCount(); i++) {
                StreamListElementModel streamUserListElementModel = mStreamListAdapter.getItem(i);

                if (
                    (streamUserListElementModel.getStreamModel() != null) &&
                    TextUtils.equals(streamUserListElementModel.getStreamModel().getId(), streamId)
                )
                {
                    Logger.t(TAG, 1).d("yhiss removeElement!");
                    mStreamListAdapter.removeElement(i);
                    mStreamListAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        }

        mStateController.getMainModelsStr().remove(streamId);

    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    /**
     * Rebuilds the rows for saved ids without touching offset, cursor or counts. The first row
     * clears the list and calls hookFirst().
     */
    private void populateFromBundle(Observable<List<StreamModel>> observable) {
        Logger.t(TAG).d("populate");

        // Unlike populate(), this does not cancel an earlier mStreamsSubscription first; a later
        // populate() call does cancel this one.
        mStreamsSubscription = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<List<StreamModel>, Observable<StreamModel>>() {
                @Override
                public Observable<StreamModel> call(List<StreamModel> streamModels) {

                    Logger.t(TAG).d("flatMap streamModels=" + streamModels.size());

                    return Observable.from(streamModels);
                }
            })
            .subscribe(new Subscriber<StreamModel>() {

                private int modelsHandled = 0;

                @Override
                public void onCompleted() {
                    Logger.t(TAG).d("");


                    if (mContext != null) {
                        if (!mStateController.isEndReached()) {

                            // A loader is added only after two or more rows; zero or one row
                            // leaves none.
                            if (modelsHandled > 1) {
                                Logger.t(TAG).d("addLoader");
                                addLoader();
                            }

                        }

                    }


                }

                @Override
                public void onError(Throwable e) {
                    Logger.t(TAG).d("e=" + e.getMessage());

                    if (mContext != null) {
                        e.printStackTrace();

                        mStreamListView.setRefresh(false);

                        mStateController.setRefreshing(false);
                        mStateController.setLoadingNext(false);
                        mStateController.setFromBundle(false);

                        removeLoading();

                        // A failed restore shows a snackbar with a Refresh action instead of the
                        // error view used by populate().
                        showError();
                    }
                }

                @Override
                public void onNext(StreamModel streamModel) {
                    Logger.t(TAG).d("streamModel=" + streamModel.getTitle());

                    if (mContext != null) {
                        if (modelsHandled == 0) {

                            removeAll();

                            hookFirst();
                        }

                        addStream(streamModel);

                        modelsHandled++;
                    }
                }
            });
    }

    /**
     * Loads one page and merges it into the list; the running request is cancelled first so only
     * one page subscription is active.
     */
    private void populate(Observable<ResponseHolder<StreamModel>> observable) {
        Logger.t(TAG).d("populate");

        if (mStreamsSubscription != null) {
            mStreamsSubscription.unsubscribe();
            mStreamsSubscription = null;
        }


        mStreamsSubscription = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<ResponseHolder<StreamModel>, Observable<StreamModel>>() {
                @Override
                public Observable<StreamModel> call(ResponseHolder<StreamModel> responseHolder) {

                    Logger.t(TAG).d("opioav streamModels=" + responseHolder.getResponse().size());
                    Logger.t(TAG).d("opioav responseHolder.getNextFrom()=" + responseHolder.getNextFrom());

                    // The reference, count and cursor from the response are stored before any row
                    // is emitted, so onCompleted sees values from this page.
                    mStateController.setRefrence(responseHolder.getRefrence());
                    mStateController.setReturnedCount(responseHolder.getCount());
                    mStateController.setNextFrom(responseHolder.getNextFrom());


                    return Observable.from(responseHolder.getResponse());
                }
            })
            .subscribe(new Subscriber<StreamModel>() {

                private int modelsHandled = 0;

                @Override
                public void onCompleted() {
                    Logger.t(TAG).d("kikop StreamsListPresenter onCompleted ");


                    if (mContext != null) {
                        Logger.t(TAG).d("OOOasd mStateController.isNextter()=" + mStateController.isNextter() );
                        Logger.t(TAG).d("OOOasd mStateController.getNextFrom()=" + mStateController.getNextFrom());

                        // With cursor paging, the end is reached when nextFrom is null or empty.
                        // Otherwise the returned count is compared with offset + limit: with
                        // offset 20 and limit 20, a count of 35 is below 40 and ends paging, while
                        // 60 does not.
                        if (mStateController.isNextter()) {

                            if (mStateController.getNextFrom() == null ||
                                (mStateController.getNextFrom() != null && mStateController.getNextFrom().isEmpty())
                                ) {
                                mStateController.setEndReached(true);
                                removeLoading();
                            }


                        } else {

                            if (
                                (mStateController.getReturnedCount() < (mStateController.getOffcet() + mStateController.getLimit()))
                                ) {

                                mStateController.setEndReached(true);
                                removeLoading();
                            }
                        }

                        // A refresh that brought no rows shows the empty state; one with rows
                        // starts autoplay in the view.
                        if (mStateController.isRefreshing()) {

                            mStreamListView.setRefresh(false);

                            mStateController.setRefreshing(false);

                            if (modelsHandled == 0) {
                                mStreamListView.setEmptyState(true, mContext.getString(R.string.empty_list));
                                removeLoading();

                                removeAll();

                            } else {
                                Logger.d("mrraad presnter doAutoplay");
                                mStreamListView.doAutoplay();
                            }

                        }

                        // An empty next page also marks the end, so next() stops asking for more.
                        if (mStateController.isLoadingNext()) {
                            mStateController.setLoadingNext(false);

                            if (modelsHandled == 0) {
                                removeLoading();

                                mStateController.setEndReached(true);
                            }
                        }

                        // Runs after the end checks above, so no loader is added once the end is
                        // reached.
                        if (!mStateController.isEndReached()) {

                            if (modelsHandled > 1) {
                                Logger.t(TAG).d("addLoader");
                                addLoader();
                            }

                        }

                        mStreamListView.setErrorState(false, null);
                    }




                }

                // Any failed page, first or later, shows the error view and clears every row and
                // both busy flags.
                @Override
                public void onError(Throwable e) {
                    Logger.t(TAG).d("kikop StreamsListPresenter onError e=" + e.getMessage());
                    e.printStackTrace();


                    if (mContext != null && mStreamListView != null) {
                        mStreamListView.setErrorState(true, mContext.getString(R.string.error_view_text));
                        mStreamListView.setEmptyState(false, null);

                        mStreamListView.setRefresh(false);

                        mStateController.setRefreshing(false);
                        mStateController.setLoadingNext(false);
                        mStateController.setFromBundle(false);

                        removeLoading();

                        removeAll();
                    }

                }

                @Override
                public void onNext(StreamModel streamModel) {

                    if (mContext != null) {
                        Logger.t(TAG).d("kikop StreamsListPresenter onNext");
                        // On a refresh the first row wipes the old rows and saved ids; on a next
                        // page only the trailing loader goes, so new rows append after the
                        // existing ones.
                        if (modelsHandled == 0) {
                            if (mStateController.isRefreshing()) {
                                removeAll();
                                mStateController.getMainModelsStr().clear();
                                hookFirst();
                            }
                            removeLoading();

                        }

                        addStream(streamModel);

                        // Every emitted id is recorded, including filtered ones, so start() can
                        // restore the same set from a Bundle.
                        mStateController.getMainModelsStr().add(streamModel.getId());

                        modelsHandled++;
                    }
                }
            });
    }

    /**
     * Built on the activity's content view; the Refresh action reloads from offset 0.
     */
    private void showError() {
        Snackbar.make(mActivity.findViewById(android.R.id.content), "Error occured", Snackbar.LENGTH_LONG).setAction(
            "Refresh", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            }).setActionTextColor(Color.RED).show();
    }

    /**
     * After a restore, an interrupted next page is replayed: the offset is moved back one page
     * (e.g. 40 to 20) because next() adds the limit again, and the loading flag is cleared because
     * next() returns early while it is set. An interrupted refresh is simply run again.
     */
    @Override
    public void start() {
        Logger.t(TAG).d(" ");

        if (isNeedRefreshStatuses()) {
            getStatusesUpdates();
        }



        if (mStateController.isFromBundle()) {
            Observable<List<StreamModel>> observable = mStreamsService.getStreamsByIds(mStateController.getMainModelsStr());

            populateFromBundle(observable);

            mStateController.setFromBundle(false);


            if (mStateController.isLoadingNext()) {

                mStateController.setOffcet(mStateController.getOffcet() - mStateController.getLimit());

                mStateController.setLoadingNext(false);
                next();

            }

            if (mStateController.isRefreshing()) {

                refresh();
            }


        } else {
            refresh();
        }
    }

    abstract public boolean isNeedRefreshStatuses();

    public abstract EnumSet<StreamModel.Status> getAllowedStatuses();

    public Subscription mStatusesSubscription;
    public Subscription mStatusesSubscriptionInterval;

    private List<StreamStatusModel> mStreamStatusModelsToDel;

    /**
     * The first tick comes after 5 seconds, then one every 10 seconds. Each tick cancels the
     * status request still running and, when the adapter has stream ids, asks for fresh statuses.
     */
    private void getStatusesUpdates() {
        if (mStatusesSubscriptionInterval != null) {
            mStatusesSubscriptionInterval.unsubscribe();
            mStatusesSubscriptionInterval = null;
        }

        mStatusesSubscriptionInterval = Observable.interval(5000, 10000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                Logger.t(TAG).d("niiiasd getStatusesUpdates onNext");
                if (mStatusesSubscription != null) {
                    mStatusesSubscription.unsubscribe();
                    mStatusesSubscription = null;
                }
                if (
                        mStreamListAdapter != null &&
                        mStreamListAdapter.getStreamIds() != null &&
                        mStreamListAdapter.getStreamIds().size() > 0
                )
                {
                    getStatuses(mStreamListAdapter.getStreamIds());
                }

            }
        });
    }

    /**
     * The query uses the adapter's current ids, read again at call time.
     */
    private void getStatuses(List<String> strreamIds) {
        if (mStatusesSubscription != null) {
            mStatusesSubscription.unsubscribe();
            mStatusesSubscription = null;
        }
        mStatusesSubscription = mStreamsService.getLiveStatus(mStreamListAdapter.getStreamIds()).subscribe(new Subscriber<List<StreamStatusModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<StreamStatusModel> streamStatusModels) {
                Logger.t(TAG).d("niiiasd getStatuses onNext streamStatusModels=" + streamStatusModels);

                // Apply removals right away only while the list is idle, otherwise defer to doOnIdle
                if (mStreamListView != null && mStreamListView.isIdle()) {
                    Logger.t(TAG).d("niiiasd getStatuses onNext do removerDeleted");

                    removerDeleted(streamStatusModels);

                    mStreamStatusModelsToDel = null;
                } else {
                    // Only the newest unapplied list is kept; a later response replaces an earlier
                    // one.
                    mStreamStatusModelsToDel = streamStatusModels;
                }
            }
        });
    }

    /**
     * The adapter decides which rows to drop, given the statuses and the subclass's allowed set.
     */
    private void removerDeleted(List<StreamStatusModel> streamStatusModels) {
        mStreamListAdapter.removerDeleted(streamStatusModels, getAllowedStatuses());

    }

    /**
     * Applies at most one deferred status list, then clears it so the same list is not applied
     * twice.
     */
    @Override
    public void doOnIdle() {

        Logger.d("niiiasd doOnIdle mStreamStatusModelsToDel=" + mStreamStatusModelsToDel);


        if (mStreamStatusModelsToDel != null) {
            Logger.d("niiiasd doOnIdle DO DEL");
            removerDeleted(mStreamStatusModelsToDel);

            mStreamStatusModelsToDel = null;
        }
    }
}
