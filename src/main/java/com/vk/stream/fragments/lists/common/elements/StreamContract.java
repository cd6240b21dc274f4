/*
 * Pairs a view and a presenter for one stream element in a list. In StreamPresenter, the presenter
 * holds the stream, its user and an ownership flag and pushes them to the view through bindModels.
 * The view can ask it to open, load for preview, remove or release the stream.
 */
package com.vk.stream.fragments.lists.common.elements;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

import java.util.List;

public interface StreamContract {
  // The view
  interface View extends BaseView<StreamContract.Presenter> {
    void previewStream();

    void bindModels(StreamModel streamModel, UserModel userModel, boolean own);

    void startPreview(StreamModel streamModel);

    void setPresenter(String holderId);

    void claimVideoBack();
  }

  // The presenter
  interface Presenter extends BasePresenter {
    void release();

    void setModels(StreamModel streamModel, UserModel userModel, boolean own, List<String> streamIds);

    /**
     * StreamPresenter passes both the holder id and the location array unchanged to the scene
     * service.
     */
    void gotoStream(String holderId, int[] viewLocation);

    void loadStream();

    void setPicOnStart(String streamId, String base64);

    void removeStream();
  }
}
