/*
 * Drives the browser screen. The constructor links itself to the view, has its services injected,
 * and takes the url and title either from its arguments or from saved state, then pushes them to
 * the view. start later asks the view to load that url, and goBack passes back navigation to the
 * scene service.
 */
package com.vk.stream.fragments.browser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

public class BrowserPresenter implements BrowserContract.Presenter {
	public static String TAG = "BROWSER_PRESENTER";

	private BrowserContract.View mView;
	private StateController mStateController;
	private String          mUrl;
	private String mTitle;

	@Inject UserService        mUserService;
	@Inject GiftsService        mGiftsService;
	@Inject TranslationService  mTranslationService;
	@Inject StreamsService      mStreamsService;
	@Inject AppCompatActivity   mActivity;
	@Inject RepoService         mRepoService;
	@Inject SceneService        mSceneService;

	public BrowserPresenter (BrowserContract.View view, String url, String title, Bundle savedInstanceState) {
		Logger.t("LIFECYCLE", 1).d("");
		mView = view;
		mTitle = title;
		mView.setPresenter(this);
		Live.getActivityComponent().inject(this);
		
		// BrowserView saves this controller in onSaveInstanceState, so storing the url and title
		// in it lets a recreated presenter recover them.
		mStateController = StateController.get(savedInstanceState);

		// Fresh start keeps the given arguments; after recreation they come from the saved state
		if (savedInstanceState == null) {
			mStateController.setMainModelSrt(url);
			mStateController.setMainModelSrt2(title);
			mUrl = url;
			mTitle = title;
		} else {
			mUrl = mStateController.getMainModelSrt();
			mTitle = mStateController.getMainModelSrt2();
		}

		// setModel runs during construction, before start, so the view already holds the title
		// when it sets its toolbar.
		mView.setModel(mUrl, mTitle);
		Logger.t(TAG).d("tyahs mUrl="+mUrl);
	}

	@Override public void start () {
		Logger.t(TAG).d("podb start");
		mView.loadUrl(mUrl);
	}

	@Override public void release () {

	}

	@Override public StateController getStateController () {
		return mStateController;
	}

	@Override public void goBack () {
		mSceneService.handleBack();
	}
}
