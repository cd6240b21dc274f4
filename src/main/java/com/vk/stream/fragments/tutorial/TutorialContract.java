/*
 * Pairs the tutorial screen's view with the presenter that runs VK login, so each side is coded
 * only against the other's interface.
 */
package com.vk.stream.fragments.tutorial;

import android.app.Activity;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKError;
import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;

public interface TutorialContract {


    interface View extends BaseView<Presenter> {


        public String getViewTag();

        /**
         * The presenter turns this on when login starts and while users load, and turns it off in
         * start.
         */
        void setLoading(boolean enabled);

        void resetState();
    }

    interface Presenter extends BasePresenter {

        void showVkAuthorization(Activity activity);

        void onVkAuthResult(VKAccessToken accessToken);

        void onVkAuthError(VKError error);

        void showTermsOfUse();

        void setView(View view);

        void release();

    }

}
