/*
 * Backs one stream element. setModels stores the stream, its user, the own flag and the
 * surrounding id list, then at once pushes the first three to the view through bindModels.
 * gotoStream, loadStream and removeStream all read mStreamModel, so setModels must run before them
 * or they throw NullPointerException. loadStream keeps its subscription so release can cancel a
 * pending load. Services are injected from the activity component in the constructor.
 */
package com.vk.stream.fragments.lists.common.elements;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class StreamPresenter implements StreamContract.Presenter {
  private UserModel mUserModel;
  private StreamModel mStreamModel;
  private StreamContract.View mView;
  private boolean mOwn;

  @Inject SceneService mSceneService;
  @Inject StreamsService mStreamsService;
  @Inject EventBus mEventBus;
  @Inject SettingsService mSettingsService;
  @Inject UserService mUserService;
  private String mPrevHolderId;
  private List<String> mStreamIds;
  private Subscription mStreamLoadSubscription;

  public StreamPresenter(StreamContract.View view) {
    mView = view;
    Live.getActivityComponent().inject(this);
  }

  @Override public void start() {
  }

  @Override public void setModels(StreamModel streamModel, UserModel userModel, boolean own, List<String> streamIds) {
    mOwn = own;
    mStreamModel = streamModel;
    mUserModel = userModel;
    mStreamIds = streamIds;
    // renderModel uses mView without a null check, so the view passed to the constructor must be
    // non-null.
    renderModel();
  }

  @Override public void gotoStream(String prevHolderId, int[] pos) {
    Logger.t("REPO_SERVICE").d(mStreamModel.getTitle());
    // Unlike AnyPresenter, this passes the caller's holder id and view position on, with both
    // flags true.
    mSceneService.showSee(mStreamModel.getId(), mStreamIds, true, true, prevHolderId, pos);
  }

  @Override public void loadStream() {
    // The subscription is kept so release can unsubscribe it. A new call replaces the reference
    // without cancelling the previous one.
    mStreamLoadSubscription = mStreamsService.loadStream(mStreamModel.getId()).subscribe(new Subscriber<StreamModel>() {
      @Override public void onCompleted() {

      }

      // Errors produce no view callback and leave mStreamLoadSubscription set, so a later release
      // still unsubscribes it.
      @Override public void onError(Throwable e) {

      }

      @Override public void onNext(StreamModel streamModel) {
        // Clearing the field on the first result means a later release does not unsubscribe this
        // load.
        mStreamLoadSubscription = null;
        if (mView != null) {
          mView.startPreview(streamModel);
        }
      }
    });
  }

  @Override public void setPicOnStart(String streamId, String base64Pic) {
    mStreamsService.setPicOnOpen(streamId, base64Pic);
  }

  @Override public void removeStream() {
    // The subscription is not stored, so release cannot cancel a deletion, and its result and
    // errors are ignored here.
    mStreamsService.deleteStream(mStreamModel.getId()).subscribe(new Subscriber<String>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {

      }

      @Override public void onNext(String streamId) {

      }
    });
  }

  @Override public void release() {
    // Nulling the field makes a repeated release a no-op.
    if (mStreamLoadSubscription != null) {
      mStreamLoadSubscription.unsubscribe();
      mStreamLoadSubscription = null;
    }
  }

  private void renderModel() {
    mView.bindModels(mStreamModel, mUserModel, mOwn);
  }
}
