/*
 * Pairs the spectator list's view and presenter. The view holds a RecyclerView with a
 * SpectListAdapter, saves and restores a position, and takes a poll string plus two flags; the
 * presenter exposes a StateController and a release step.
 */
package com.vk.stream.fragments.spect;

import android.support.v7.widget.RecyclerView;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface SpectContract {

    interface View extends BaseView<Presenter> {
        void setAdapter(SpectListAdapter adapter);

        RecyclerView getRecycle();

        void savePosition();

        void restorePosition();

        void setModel(final String pollString, final boolean firstOn, final boolean balanceAvailable);

    }

    interface Presenter extends BasePresenter {
        StateController getStateController();

        void release();
    }
}
