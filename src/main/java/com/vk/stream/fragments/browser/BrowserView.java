/*
 * Hosts a JavaScript-enabled WebView inside a parent LiveFragment. onCreateView inflates the
 * browser layout and finds the WebView. onViewCreated then configures it and builds a
 * BrowserPresenter, which calls back into setPresenter and setModel. It then titles the parent's
 * toolbar and calls start, which comes back through loadUrl. onSaveInstanceState stores the
 * presenter's StateController so the next presenter can restore the url and title; the other
 * lifecycle overrides only log.
 */
package com.vk.stream.fragments.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.models.viewstates.StateController;

public class BrowserView extends LiveFragment implements BrowserContract.View {
	public static final String TAG = "BROWSER_VIEW";

	private BrowserContract.Presenter mPresenter;

	private WebView mWeb;
	/**
	 * Only setModel writes these fields; the presenter receives whatever values they hold when it
	 * is created.
	 */
	private String mUrl;
	private String mTitle;

	@Override public void onAttach (Context context) {
		super.onAttach(context);
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
	}

	@Override public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Logger.t("LIFECYCLE", 1).d("savedInstanceState="+savedInstanceState);
		View v = inflater.inflate(R.layout.browser, container, false);
		mWeb = (WebView) v.findViewById(R.id.browserWeb);
		return v;

	}

	@Override public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.t("LIFECYCLE", 1).d("savedInstanceState="+savedInstanceState);
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// When a WebViewClient is set, links the page follows load inside this WebView instead of
		// opening another app; this client only adds logging.
		mWeb.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, final String url, Bitmap favicon) {
				Logger.t("LIFECYCLE", 1).d("tyahs onPageStarted url=" + url);
				super.onPageStarted(view, url, favicon);
			}
		});

		// The constructor calls setPresenter and setModel on this view, so mTitle below holds the
		// presenter's title, which comes from saved state after recreation.
		mPresenter = new BrowserPresenter(this, mUrl, mTitle, savedInstanceState);
		// The cast requires the parent to be a LiveFragment. If the parent has no toolbar, this
		// step is skipped; otherwise the toolbar gets the title and its menu is cleared.
		LiveFragment parentFragment = (LiveFragment) getParentFragment();
		if (parentFragment.getToolbar() != null) {
			Toolbar toolbar = parentFragment.getToolbar();
			toolbar.setTitle(mTitle);
			toolbar.getMenu().clear();
		}

		// This must come after the presenter is created and the WebView is set up, because start
		// immediately calls loadUrl.
		mPresenter.start();
	}


	@Override public void setModel(String url, String title) {
		mUrl = url;
		mTitle = title;

	}

	@Override public void loadUrl(String url) {
		mWeb.loadUrl(url);
	}


	@Override public void onStart () {
		super.onStart();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onActivityResult (int requestCode, int resultCode, Intent data) {
		Logger.t(TAG).d("bopl onFragment Result resultCode="+resultCode+" data="+data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onResume () {
		super.onResume();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onPause () {
		super.onPause();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onSaveInstanceState (Bundle toSave) {
		Logger.t("LIFECYCLE", 1).d("");
		// mPresenter stays null until onViewCreated runs, so state saved before then carries no
		// StateController.
		if (mPresenter != null) {
			StateController
					.save(toSave, mPresenter.getStateController());
		}
		super.onSaveInstanceState(toSave);

	}

	@Override public void onViewStateRestored (Bundle savedInstanceState) {
		Logger.t("LIFECYCLE", 1).d("");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override public void onStop () {
		super.onStop();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onDestroyView () {
		Logger.t("LIFECYCLE", 1).d("");
		super.onDestroyView();
	}

	@Override public void onDestroy () {
		super.onDestroy();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onDetach () {
		super.onDetach();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void setPresenter (BrowserContract.Presenter presenter) {
		mPresenter = presenter;
	}



}
