/*
 * Runs the intro screen of the app: a background video, a swipeable pager of intro pages with a
 * dot indicator, and buttons for VK login and terms of use, which hand off to a TutorialContract
 * presenter. The screen is locked to portrait while its view exists. The VK login result comes
 * back through onActivityResult, which only stores it. onResume then passes it to VKSdk. If the
 * SDK callback fires while the fragment is not resumed, it sets flags, and the next onResume
 * replays the token or error to the presenter and clears them.
 */
package com.vk.stream.fragments.tutorial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.orhanobut.logger.Logger;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import rx.Subscription;

public class TutorialView extends LiveFragment implements TutorialContract.View
{
    public static String            TAG = "FRAGMENT_TUTORIAL";

    private MaterialProgressBar     mTutorialProgress;

    private TextureVideoView        mVideoView;
    private ViewPager               mViewPager;

    private FrameLayout             mSuccess;

    private AdapterWelcome          mAdapter;
    private DotIndicator            mIndicatorNews;

    private Button                  mVkLogin;
    private Button                  mTermsOfUse;

    private TutorialContract.Presenter    mPresenter;

    private String                  mVkToken;
    private int                     mAvailable = 0;
    private static final int        AVAILABLE = 1;

    private Subscription            mResultSubscription;


    //Android component lifecycle and fragment support for calling callback inside onResume
    private boolean mRunning;

    /**
     * Set when a VK error or token arrived while the fragment was not resumed, and cleared by
     * onResume after replaying it to the presenter.
     */
    private boolean         mDoAuthoriseError;
    private boolean         mDoAuthoriseOK;
    /**
     * Set by onActivityResult, so that VKSdk handles the stored result in onResume and not during
     * the activity result dispatch.
     */
    private boolean         mHaveActivityResult;

    /**
     * The raw activity result kept until onResume. A second result arriving before onResume
     * overwrites the first.
     */
    private int             mRequestCode;
    private int             mResultCode;
    private Intent          mResultData;

    /**
     * The last token or error, kept so that a deferred replay in onResume can hand it to the
     * presenter.
     */
    private VKAccessToken   mVKAccessToken;
    private VKError         mVKError;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("LIFECYCLE").d("mewaadp ");
        if (mVideoView != null) {
            // The pre-change size lets the listener ignore layout passes where the video keeps its
            // size. The listener removes itself only once the width or height actually differs.
            final int curDetachableHeight = mVideoView.getHeight();
            final int curDetachableWidth = mVideoView.getWidth();
            /* Add a globalLayoutListener to detect when the layout change is complete. */
            mVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mVideoView != null) {
                        if ((mVideoView.getWidth() != curDetachableWidth) || (mVideoView.getHeight() != curDetachableHeight)) {
                            // Above API 16 the newer removeOnGlobalLayoutListener is used, and
                            // otherwise the older removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT > 16) {
                                mVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mVideoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // The texture size is recalculated for the new dimensions, then the
                            // crop scaling is applied again.
                            mVideoView.updateTextureViewSize();
                            mVideoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view can be created again without onCreate, so the portrait lock is set here too.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final View root = inflater.inflate(R.layout.activity_tutorial, container, false);

        // setLoading relies on mTutorialProgress and mVkLogin, which are both assigned here before
        // any presenter exists.
        mVideoView = initVideo(root);

        mViewPager = initViewPager(root);

        mTutorialProgress = (MaterialProgressBar) root.findViewById(R.id.tutorialProgress);
        mIndicatorNews = (DotIndicator) root.findViewById(R.id.indicatorNews);
        mSuccess = (FrameLayout) root.findViewById(R.id.tutorSuccess);

        Logger.t("LIFECYCLE", 1).d("mewaadp");

        initButtons(root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");

        // Selecting a page moves the dot indicator to the same position with animation.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                mIndicatorNews.setSelectedItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // A new presenter is created on every view creation, replacing any presenter passed in
        // through setPresenter. It starts once the view is fully built.
        mPresenter = new TutorialPresenter(this, getActivity());
        mPresenter.start();
    }

    @Override
    public void onResume() {
        Logger.t("LIFECYCLE").d("mewaadp onResume"+ " mHaveActivityResult=" + mHaveActivityResult + " mDoAuthoriseError=" + mDoAuthoriseError+ " mDoAuthoriseOK=" + mDoAuthoriseOK);
        Logger.t("LIFECYCLE").d("mewaadp onResume"+ " mRequestCode=" + mRequestCode + " mResultCode=" + mResultCode + " mResultData=" + mResultData);

        // handleActivityResult checks mRunning, so it is set before the pending results below are
        // processed.
        mRunning = true;
        super.onResume();

        if (mVideoView != null) {
            // A playback failure is swallowed so that resuming still delivers the pending auth
            // results.
            try {
                mVideoView.play();
            } catch (Exception e) {
            }
        }

        if (mDoAuthoriseError || mDoAuthoriseOK || mHaveActivityResult) {
            // For example, when the user returns from VK login, onActivityResult sets
            // mHaveActivityResult. Here VKSdk calls onResult, and because isResumed() is now true
            // the token goes straight to the presenter. The flags are checked after this call
            // because the callback itself may set them.
            if (mHaveActivityResult) {
                handleActivityResult();
                mHaveActivityResult=false;
            }
            if (mDoAuthoriseError) {
                // The success overlay and progress bar are hidden and the login button is shown
                // before the presenter reacts to the error.
                resetState();
                if (mPresenter!=null) {
                    mPresenter.onVkAuthError(mVKError);
                }
                mDoAuthoriseError = false;
            }
            if (mDoAuthoriseOK) {
                // The success overlay is shown before the stored token is passed on.
                mSuccess.setVisibility(View.VISIBLE);
                if (mPresenter!=null) {
                    mPresenter.onVkAuthResult(mVKAccessToken);
                }
                mDoAuthoriseOK = false;
            }
        }
    }

    @Override
    public void onPause() {
        Logger.t("LIFECYCLE").d("mewaadp");
        // While this is false, an unhandled activity result is recorded as a deferred error and
        // not reported at once.
        mRunning = false;
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    private TextureVideoView initVideo(final View root)
    {
        final TextureVideoView videoView = (TextureVideoView) root.findViewById(R.id.vv_tutorial);

        videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        // The video is played from a raw resource, through an android.resource URI built from the
        // package name and the resource id.
        final String  path = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.sample_5500kb;
        videoView.setDataSource(getActivity(), Uri.parse(path));

        return videoView;
    }

    private ViewPager initViewPager(final View root)
    {
        final ViewPager viewPager =  (ViewPager) root.findViewById(R.id.vp_tutorial);

        mAdapter = AdapterWelcome.createIntroAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // true makes the pager draw its pages in reverse order. The transformer applies the image
        // parallax.
        viewPager.setPageTransformer(true, new ViewPagerTransformer(getActivity()));
        // Keeps up to four pages on each side alive, so their child fragments are not recreated
        // while swiping.
        viewPager.setOffscreenPageLimit(4);

        return viewPager;
    }

    private void initButtons(final View root)
    {
        mVkLogin = ((Button) root.findViewById(R.id.bt_login_with_vk));

        mVkLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View button)
            {
                // The presenter starts VK authorization from the activity, and the outcome arrives
                // through onActivityResult.
                mPresenter.showVkAuthorization(getActivity());
            }
        });

        mTermsOfUse = ((Button) root.findViewById(R.id.bt_terms_of_use));

        mTermsOfUse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View button)
            {
                mPresenter.showTermsOfUse();
            }
        });
    }

    @Override
    public void resetState()
    {
        Logger.d("mewaadp resetState getView()=" + getView());
        // This can be called from the VK callback after the view has been destroyed, so the UI is
        // touched only while a view exists.
        if (getView()!=null) {
            this.mSuccess.setVisibility(View.GONE);
            setLoading(false);
        }
    }

    private void handleActivityResult() {
        Logger.t(TAG).d("mewaadp handleActivityResult");
        // The VKSdk callback may run while the fragment is paused. In that case it only sets a
        // flag for onResume to replay.
        final VKCallback<VKAccessToken> callback = new VKCallback<VKAccessToken>()
        {
            @Override
            public void onResult(final VKAccessToken res)
            {
                Logger.t(TAG).d("mewaadp fragment onResult mRunning=" + mRunning + " TutorialView.this.isResumed()=" + TutorialView.this.isResumed() + " mPresenter=" + mPresenter);
                TutorialView.this.mVKAccessToken = res;
                TutorialView.this.mSuccess.setVisibility(View.VISIBLE);
                if (TutorialView.this.isResumed()) {
                    if (mPresenter!=null) {
                        // The view is attached to the presenter again before the token is
                        // delivered.
                        mPresenter.setView(TutorialView.this);
                        mPresenter.onVkAuthResult(mVKAccessToken);
                    }
                } else {
                    TutorialView.this.mDoAuthoriseOK = true;
                }
            }


            @Override
            public void onError(final VKError error)
            {
                Logger.t(TAG).d("mewaadp fragment onError mRunning=" + mRunning + " getView()=" + getView() + " mPresenter=" + mPresenter+" TutorialView.this.isResumed()="+TutorialView.this.isResumed());
                mVKError = error;
                resetState();

                if (TutorialView.this.isResumed()) {
                    if (mPresenter!=null) {
                        mPresenter.onVkAuthError(error);
                    }
                } else {
                    TutorialView.this.mDoAuthoriseError = true;
                }
            }
        };

        // A false return means VKSdk did not handle this result. That case is reported as an auth
        // error with a null VKError.
        boolean result = VKSdk.onActivityResult(mRequestCode, mResultCode, mResultData, callback);
        Logger.t(TAG).d("mewaadp VKSdk.onActivityResult result=" + result);
        if (!result) {
            // Here the deferral depends on mRunning, while the callback uses isResumed().
            if (mRunning) {
                if (mPresenter!=null) {
                    mPresenter.onVkAuthError(null);
                }
            } else {
                TutorialView.this.mDoAuthoriseError = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t("LIFECYCLE").d("mewaadp onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // This only records the result. It is processed in onResume, once the presenter and views
        // are ready.
        mHaveActivityResult=true;
        mRequestCode=requestCode;
        mResultCode=resultCode;
        mResultData=data;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(final TutorialContract.Presenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public void setLoading(final boolean loading)
    {
        Logger.t(TAG).d("loading=" + loading);

        // Loading and the login button are exclusive: when one is visible the other is gone.
        mTutorialProgress .setVisibility(loading ? View.VISIBLE : View.GONE);
        mVkLogin.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getViewTag()
    {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        Logger.t("LIFECYCLE", 1).d("");
        super.onSaveInstanceState(toSave);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        Logger.t("LIFECYCLE", 1).d("");

        // Undoes the portrait lock set in onCreate and onCreateView.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Any pending subscription is dropped so it cannot call back into this destroyed view.
        if (mResultSubscription != null)
        {
            mResultSubscription.unsubscribe();
            mResultSubscription = null;
        }

        if (null != mVideoView)
        {
            // Playback is stopped before the player resources are released.
            mVideoView.stop();
            mVideoView.release();
        }

        if (null !=mPresenter)
        {
            // The presenter is released together with the view, and onViewCreated creates a fresh
            // one next time.
            mPresenter.release();
            mPresenter = null;
        }

        // Views are dropped so the destroyed hierarchy is not retained. onCreateView assigns them
        // again.
        mViewPager = null;
        mAdapter = null;
        mVkLogin = null;
        mTermsOfUse = null;
        mVideoView = null;
        mPresenter = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }
}
