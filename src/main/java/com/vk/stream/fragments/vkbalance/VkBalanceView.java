/*
 * Hosts a WebView payment page inside the app's fragment stack and closes the host activity once
 * the page redirects to a fixed result URL. setModel must run before onViewCreated, because that
 * is where mPackId is read into a new VkBalancePresenter; if setModel is never called, the
 * presenter gets 0. The contract's initWeb loads the page and watches each page start for the
 * redirect. The text after '#' in the redirect decides whether the presenter reloads the balance
 * before the activity finishes. Presenter state is written to the Bundle through StateController
 * and handed back to the next presenter as savedInstanceState.
 */
package com.vk.stream.fragments.vkbalance;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SceneService;

import javax.inject.Inject;

public class VkBalanceView extends LiveFragment implements VkBalanceContract.View {
    public static final String TAG = "WRAPPER_VIEW";

    @Inject SceneService mSceneService;
    private VkBalanceContract.Presenter mPresenter;
    private int mPackId;
    private WebView mWeb;

    /**
     * Stretches the fragment's root view to the full display size reported by the window manager.
     * It reuses the existing layout params object. It needs both an attached activity and a
     * created view.
     */
    private void recalculateSurface() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenHeight =  metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        Logger.t(TAG).d("rgand window height=" + screenHeight);
        Logger.t(TAG).d("rgand window width=" + screenWidth);

        final ViewGroup.LayoutParams params = getView().getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        getView().setLayoutParams(params);
    }

    /**
     * Rotation and other configuration changes alter the display size, so the root view is resized
     * again here.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("LIFECYCLE").d("rgand ");
        recalculateSurface();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view exists, so mSceneService is set before later callbacks
        // can use it.
        Live.getActivityComponent().inject(this);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        View v = inflater.inflate(R.layout.vk_balance, container, false);
        // initWeb relies on this field, so it can only be called after the view has been created.
        mWeb = (WebView) v.findViewById(R.id.vkBalanceWeb);
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // A new presenter is built on every view creation and replaces any presenter passed in
        // earlier through setPresenter.
        mPresenter = new VkBalancePresenter(this, mPackId, savedInstanceState);
        LiveFragment parentFragment = (LiveFragment) getParentFragment();
        // The parent is retitled and its menu emptied only when it is a LiveFragment that exposes
        // a toolbar, such as WrapperView.
        if (parentFragment != null && parentFragment.getToolbar() != null) {
            Toolbar toolbar = parentFragment.getToolbar();
            toolbar.setTitle("Оплата");
            toolbar.getMenu().clear();
        }
        mPresenter.start();
    }

    /**
     * JavaScript is enabled before the client is set and before the URL loads, so the first page
     * already runs scripts and reports to the client.
     */
    @Override public void initWeb(String url) {
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.t("LIFECYCLE", 1).d("tyahs onPageStarted url=" + url);
                if (url.startsWith("https://oauth.vk.com/blank.html")) {
                    Logger.t("LIFECYCLE", 1).d("tyahs redirrr!");
                    // For ".../blank.html#success=1&x" the substring is "success=1&x", which takes
                    // the success branch. With no '#', indexOf gives -1, so the substring starts
                    // at 0 and is the whole URL, which takes the else branch.
                    String extraData = url.substring(url.indexOf('#') + 1);
                    Logger.t("LIFECYCLE", 1).d("tyahs extraData=" + extraData);

                    if (extraData.startsWith("success=1")) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.balance_u_get_votes), Toast.LENGTH_SHORT).show();
                        mPresenter.loadBalance();
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }

                    // Hiding the view and loading a blank page stops the redirect page from
                    // rendering while the activity finishes.
                    mWeb.setVisibility(View.GONE);
                    mWeb.loadUrl("about:blank");
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        mWeb.loadUrl(url);
    }

    @Override public void setModel(int packId) {
        mPackId = packId;
    }

    @Override public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t(TAG).d("bopl onFragment Result resultCode=" + resultCode + " data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onPause() {
        super.onPause();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
        // The presenter only exists after onViewCreated, so state saved before then is skipped.
        if (mPresenter != null) {
            StateController.save(outState, mPresenter.getStateController());
        }
        super.onSaveInstanceState(outState);
    }

    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onDestroyView() {
        Logger.t("LIFECYCLE", 1).d("");
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * Any presenter set here is overwritten when onViewCreated builds its own.
     */
    @Override public void setPresenter(VkBalanceContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
