package com.vk.stream.fragments.lists.common.elements;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;

import java.util.List;

public interface AnyContract {
  // The view
  interface View extends BaseView<Presenter> {
  }

  // The presenter
  interface Presenter extends BasePresenter {

    // Opens a randomly chosen stream from the current list
    void gotoAnyStream();

    /**
     * Supplies the ids gotoAnyStream picks from; a null or empty list makes gotoAnyStream do
     * nothing.
     */
    void setModels(List<String> streamIds);
  }
}
