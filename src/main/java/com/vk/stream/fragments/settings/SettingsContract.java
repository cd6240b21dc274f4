/*
 * Defines the paired view and presenter roles for the settings screen. The presenter pushes
 * current values into the view through the set methods, and the view reports the user's choices
 * back through the matching update methods. Choices from a list travel as int positions, and
 * toggles as selected flags.
 */
package com.vk.stream.fragments.settings;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;

public interface SettingsContract {

    interface View extends BaseView<SettingsContract.Presenter> {

        /**
         * The position is an index into the list of choices shown for that setting.
         */
        void setCurrentSelectedCamera(int postition);

        void setCurrentSelectedDimen(int postition);

        void setCurrentSelectedAutoplay(int postition);

        void setCurrentSelectedOrientation(int postition);

        void setCurrentSelectedSample(int postition);

        void setCurrentSelectedBit(int postition);

        void setCurrentSelectedLocale(int postition);

        void setTorch(boolean selected);

        void setTranslateDebug(boolean selected);

        void setFastDevice(boolean selected);
    }

    interface Presenter extends BasePresenter {

        /**
         * Receives the position the user picked, numbered the same way as the view's matching set
         * method.
         */
        void updateCurrentSelectedCamera(int postition);

        void updateCurrentSelectedDimen(int postition);

        void updateCurrentSelectedAutoplay(int postition);

        void updateCurrentSelectedOrientation(int postition);

        void updateCurrentSelectedBit(int postition);

        void updateCurrentSelectedLocale(int postition);

        void updateCurrentSelectedSamle(int postition);

        void updateTorch(boolean selected);

        void updateTranslateDebug(boolean selected);

        void updateFastDevice(boolean selected);

        void showTos();

        void showRate();

        void showLic();

        void logout();

        void reset();

        void release();

        void sendNotif();

        void showRateWindow();
    }
}
