/*
 * Declares the view and presenter roles of the stream swipe screen: the presenter builds a
 * SwipePagerAdapter on the view's child fragment manager, hands it to setAdapter and then chooses
 * the first page through setPage.
 */
package com.vk.stream.fragments.swipe;

import android.support.v4.app.FragmentManager;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

import java.util.List;

public interface SwipeContract {
    interface View extends BaseView<Presenter> {
        /**
         * Stores the first stream and the id list, which must happen before the presenter is
         * created.
         */
        void setModel(String streamId, List<String> streamIds, boolean needAnimate, boolean havePrimaryVideoUrl, String prevHolderId, int[] prevHolderDimen);

        void setAdapter(SwipePagerAdapter adapter);

        FragmentManager getChildFragmentManager();

        void setPage(int pos);
    }

    interface Presenter extends BasePresenter {
        void release();

        /**
         * Called from the view's onPause and onResume.
         */
        void pause();

        void resume();

        void goBack();

        StateController getStateController();
    }
}
