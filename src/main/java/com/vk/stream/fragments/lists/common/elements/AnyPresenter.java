/*
 * Picks a random id from the stream list given to setModels, looks that stream up through the
 * streams service, and asks the scene service to show it. The constructor injects both services
 * from the activity component, so that component must exist first. start does nothing.
 */
package com.vk.stream.fragments.lists.common.elements;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.StreamModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class AnyPresenter implements AnyContract.Presenter {
  private AnyContract.View mView;
  private List<String> mStreamIds;

  @Inject SceneService mSceneService;
  @Inject StreamsService mStreamsService;

  public AnyPresenter(AnyContract.View anyView) {
    Live.getActivityComponent().inject(this);

    mView = anyView;
  }

  @Override public void start() {
  }


  @Override public void gotoAnyStream() {
    Logger.d("gotoAnyStream");
    // A null or empty list makes the call a no-op.
    if (mStreamIds != null && mStreamIds.size() != 0) {
      Random randomGenerator = new Random();
      // nextInt(size) returns 0 to size-1, so a list of 3 ids yields index 0, 1 or 2.
      int index = randomGenerator.nextInt(mStreamIds.size());
      String streamId = mStreamIds.get(index);
      StreamModel streamModel = mStreamsService.getStream(streamId);
      // If the streams service has no model for the id, nothing is shown.
      if (streamModel != null) {
        // The whole id list is passed along with the chosen id, and the position array is all
        // zeros.
        mSceneService.showSee(streamModel.getId(), mStreamIds, false, false, null, new int[] {
            0, 0, 0, 0
        });
      }
    }
  }

  @Override public void setModels(List<String> streamIds) {
    mStreamIds = streamIds;
  }
}
