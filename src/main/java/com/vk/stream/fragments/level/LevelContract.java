/*
 * Defines the calls between the level screen and its presenter: the view receives content,
 * progress, error, level and money-visibility updates, while the presenter handles back, reload
 * and release and exposes its saved state.
 */
package com.vk.stream.fragments.level;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface LevelContract {

	interface View extends BaseView<Presenter> {

		void setErrorState(boolean error, String text);

		void setProgress(boolean showProgress);

		void setContent(boolean content);

		void setModel(int userId);

		void setLevel(int level, String text, boolean my);

		void moneyVisibility(boolean visible);
	}

	interface Presenter extends BasePresenter {

		void goBack();

		void refresh();

		void release();

		StateController getStateController();

	}
}
