package com.vk.stream.fragments.see;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.foreground.MediaPlayerInteface;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.chat.ChatView;
import com.vk.stream.fragments.end.EndView;
import com.vk.stream.fragments.hearts.HeartsView;
import com.vk.stream.fragments.reply.ReplyView;
import com.vk.stream.fragments.spect.SpectView;
import com.vk.stream.fragments.video.VideoContract;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.events.VideoGoBackEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.nums.VideoFitType;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.widgets.DetachableFrameLayout;
import com.vk.stream.widgets.LiveErrorFull;
import com.vk.stream.widgets.LiveListMessage;
import com.vk.stream.widgets.NextProgress;
import com.vk.stream.widgets.tooltip.LiveToolTip;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The viewer's stream screen, the twin of TranslateView. It takes the shared video into its own
 * holder (growing it from the list card it was opened from), and hosts the spectators, chat, hearts,
 * reply and end screens of the stream as child fragments. Its root SeeFrameLayout turns vertical
 * swipes into a restart on the next or previous stream of the list, and taps into likes. On the way
 * back the video is offered to the list card it came from through VideoGoBackEvent.
 */
public class SeeView extends LiveFragment implements SeeContract.View, SeeFrameLayout.IKeyboardChanged {
    public static String TAG = "SEE_VIEW";
    /**
     * Duration of the growth from the list card to full screen, and of the texture refit.
     */
    private static final int OPEN_DUR = 350;

    @Inject
    SceneService mSceneService;
    @Inject
    EventBus mEventBus;
    @Inject
    SettingsService mSettingsService;
    @Inject
    StatService mStatService;

    private SeeContract.Presenter mPresenter;

    // Model, set through setModel before the view exists, or by the presenter after a recreation
    private String mStreamId;
    private List<String> mStreamIds;
    private boolean mNeedAnimate;
    private boolean mHavePrimaryVideoUrl;
    private String mPrevHolderId;
    private int[] mPrevHolderDimen;
    private long mSeekPos;
    private String mResetStreamId;
    private StreamModel mStreamModel;

    /**
     * Set by preStart: the screen is paged (SwipeView) and opens its stream only on start().
     */
    private boolean mWaitForStart;
    private Bundle mSavedInstanceState;

    private SeeFrameLayout mTop;
    private DetachableFrameLayout mVideoHolder;
    private ImageView mNext;
    private ImageButton mDelete;
    private FrameLayout mErrorHolder;
    private FrameLayout mTooltipsHolder;
    private LiveMediaController mMediaController;

    private SpectView mSpectView;
    private ChatView mChatView;
    private HeartsView mHeartsView;
    private ReplyView mReplyView;
    private EndView mEndView;

    /**
     * True once the shared video has been moved into mVideoHolder for the current stream.
     */
    private boolean mVideoClaimed;
    /**
     * The presenter asked to play before the claim finished; playing starts when it does.
     */
    private boolean mPlayPending;
    private Subscription mClaimSubscription;
    private Subscription mPlaySubscription;
    private ValueAnimator mOpenAnimator;
    private LiveToolTip mLiveToolTip;
    private Subscription mTutorSubscription;
    private AlertDialog mDeleteDialog;

    public SeeView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
        Live.getActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        View view = inflater.inflate(R.layout.see_view, container, false);

        mTop = (SeeFrameLayout) view.findViewById(R.id.seeViewTop);
        mVideoHolder = (DetachableFrameLayout) view.findViewById(R.id.seeViewVideoHolder);
        mNext = (ImageView) view.findViewById(R.id.seeViewNext);
        mDelete = (ImageButton) view.findViewById(R.id.seeViewDelete);
        mErrorHolder = (FrameLayout) view.findViewById(R.id.seeViewErrorHolder);
        mTooltipsHolder = (FrameLayout) view.findViewById(R.id.seeViewTooltipsHolder);

        mMediaController = new LiveMediaController(getActivity());

        mTop.setNext(mNext);
        mTop.addKeyboardStateChangedListener(this);

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // Child screens restored by the child FragmentManager after a recreation are reused.
        findChildren();
        if (mWaitForStart) {
            // Paged by SwipeView: opened by start().
            mSavedInstanceState = savedInstanceState;
        } else {
            openStream(savedInstanceState);
        }
    }

    // -------------------------------------------------------------------------------------------
    // ------------------------------------ Model and paging ------------------------------------
    // -------------------------------------------------------------------------------------------

    @Override
    public void setModel(String streamId, List<String> streamIds, boolean needAnimate, boolean havePrimaryVideoUrl, String prevHolderId, int[] prevHolderDimen) {
        Logger.t(TAG).d("setModel streamId=" + streamId + " needAnimate=" + needAnimate + " prevHolderId=" + prevHolderId);
        mStreamId = streamId;
        mStreamIds = streamIds;
        mNeedAnimate = needAnimate;
        mHavePrimaryVideoUrl = havePrimaryVideoUrl;
        mPrevHolderId = prevHolderId;
        mPrevHolderDimen = prevHolderDimen;
    }

    /**
     * Called by the pager right after construction: this page waits for start() to open its stream.
     */
    public void preStart() {
        mWaitForStart = true;
    }

    /**
     * Opens the stream if the view exists and it is not already open. Called before the view exists,
     * it only clears the wait, so the stream opens in onViewCreated.
     */
    public void start() {
        mWaitForStart = false;
        if (getView() != null && mPresenter == null) {
            Bundle saved = mSavedInstanceState;
            mSavedInstanceState = null;
            openStream(saved);
        }
    }

    /**
     * Leaves the screen: everything catchBack releases, then this screen is popped.
     */
    public void makeBack() {
        releaseScreen();
        mSceneService.pop(false);
    }

    /**
     * Releases the stream and gives the video back; the press is left to the scene, which pops this
     * screen. Child screens (reply panels, keyboard) get the press first in handleBack.
     */
    @Override
    public boolean catchBack() {
        Logger.t(TAG).d("fbnv catchBack");
        releaseScreen();
        return false;
    }

    /**
     * A new presenter for mStreamId. With a saved state the presenter reads its arguments from there
     * and pushes them back through setModel before this continues.
     */
    private void openStream(Bundle savedInstanceState) {
        Logger.t(TAG).d("openStream mStreamId=" + mStreamId);
        mStreamModel = null;
        mVideoClaimed = false;
        mPlayPending = false;
        mDelete.setVisibility(View.GONE);

        mPresenter = new SeePresenter(this, getActivity(), savedInstanceState, mStreamId, mStreamIds, mHavePrimaryVideoUrl);
        mTop.setPresenter(mPresenter);

        claimVideo();

        boolean animate = mNeedAnimate
                && mSettingsService.isAnimationsEnabled()
                && mPrevHolderDimen != null
                && mPrevHolderDimen.length == 4
                && mPrevHolderDimen[2] > 0
                && mPrevHolderDimen[3] > 0;
        // Only the first opening grows from the card; restarts come without animation.
        mNeedAnimate = false;
        if (animate) {
            // Waits for the layout, which gives the full size to grow to.
            mTop.post(new Runnable() {
                @Override
                public void run() {
                    animateOpen();
                }
            });
        } else {
            mPresenter.setViewAnimationOk(true);
        }
        mPresenter.start();
    }

    private void releasePresenter() {
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        if (mTop != null) {
            mTop.setPresenter(null);
        }
    }

    /**
     * Everything the stream holds is let go: presenter, child screens' keyboard and tooltips, running
     * animations and the video, which goes back to the list card it was taken from, or home to the
     * video screen when no card takes it.
     */
    private void releaseScreen() {
        hideTutorTooltip();
        hideKeyboard();
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        cancelOpenAnimation();
        releasePresenter();
        if (mTop != null) {
            mTop.clear();
        }
        unsubscribeVideo();

        VideoGoBackEvent videoGoBackEvent = new VideoGoBackEvent();
        videoGoBackEvent.setPrevHolderId(mPrevHolderId);
        mEventBus.post(videoGoBackEvent);
        Logger.t(TAG).d("buaula VideoGoBackEvent holderReady=" + videoGoBackEvent.isHolderReady());
        if (!videoGoBackEvent.isHolderReady()) {
            releaseVideo();
        }
    }

    // -------------------------------------------------------------------------------------------
    // ------------------------------------------- Video -----------------------------------------
    // -------------------------------------------------------------------------------------------

    /**
     * Moves the shared video into mVideoHolder. A claim naming another stream stops what played
     * before. The move itself is done at once when the video screen is ready; completion comes
     * after the next layout pass.
     */
    private void claimVideo() {
        final VideoContract.View video = mSceneService.getVideo();
        if (video == null) {
            return;
        }
        if (mClaimSubscription != null) {
            mClaimSubscription.unsubscribe();
            mClaimSubscription = null;
        }
        final String streamId = mStreamId;
        mClaimSubscription = video.claimVideoView(mVideoHolder,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                0.0f, 0.0f, streamId)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("miasdfs claimVideoView onCompleted");
                        mClaimSubscription = null;
                        if (getView() == null || !streamId.equals(mStreamId)) {
                            return;
                        }
                        mVideoClaimed = true;
                        video.loadBackImage(streamId, false);
                        if (mPlayPending) {
                            mPlayPending = false;
                            playVideo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A newer claim took the video.
                        Logger.t(TAG).d("miasdfs claimVideoView onError");
                        mClaimSubscription = null;
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    @Override
    public void startVideoPlay() {
        if (mVideoClaimed) {
            playVideo();
        } else {
            mPlayPending = true;
        }
    }

    /**
     * Plays the current stream with sound (list cards preview it muted), from mSeekPos when one is
     * set, and refits the picture from the card's crop to the screen.
     */
    private void playVideo() {
        final VideoContract.View video = mSceneService.getVideo();
        if (video == null) {
            return;
        }
        if (mPlaySubscription != null) {
            mPlaySubscription.unsubscribe();
            mPlaySubscription = null;
        }
        mPlaySubscription = video.playVideo(mStreamId, VideoFitType.FIT_ONE_DIMEN)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("muaad playVideo onCompleted");
                        mPlaySubscription = null;
                        if (getView() == null) {
                            return;
                        }
                        video.setMuted(false, true);
                        if (mSeekPos > 0) {
                            video.seekTo(mSeekPos);
                        }
                        video.textureViewSizeAnimate(VideoFitType.FIT_ONE_DIMEN, OPEN_DUR, 0, 0, mTop.getWidth(), mTop.getHeight());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("muaad playVideo onError");
                        mPlaySubscription = null;
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    private void unsubscribeVideo() {
        if (mClaimSubscription != null) {
            mClaimSubscription.unsubscribe();
            mClaimSubscription = null;
        }
        if (mPlaySubscription != null) {
            mPlaySubscription.unsubscribe();
            mPlaySubscription = null;
        }
        mVideoClaimed = false;
        mPlayPending = false;
    }

    /**
     * Sends the video home and stops it, but only while it is still in this screen's holder.
     */
    @Override
    public void releaseVideo() {
        VideoContract.View video = mSceneService != null ? mSceneService.getVideo() : null;
        if (video != null && mVideoHolder != null && video.getHolder() != null
                && video.getHolder().getParent() == mVideoHolder) {
            video.releaseVideoView();
            video.stopVideo();
        }
    }

    // -------------------------------------------------------------------------------------------
    // ------------------------------------ Opening animation ------------------------------------
    // -------------------------------------------------------------------------------------------

    /**
     * Grows the video holder from the list card's place on screen ({x, y, width, height}) to the
     * whole screen. The presenter shows the stream's UI only after this.
     */
    private void animateOpen() {
        if (getView() == null || mPresenter == null) {
            return;
        }
        final int fullWidth = mTop.getWidth();
        final int fullHeight = mTop.getHeight();
        if (fullWidth == 0 || fullHeight == 0) {
            openAnimationDone();
            return;
        }
        int[] topPos = Helper.getPosOnScreen(mTop, getActivity());
        final float fromX = mPrevHolderDimen[0] - topPos[0];
        final float fromY = mPrevHolderDimen[1] - topPos[1];
        final int fromWidth = mPrevHolderDimen[2];
        final int fromHeight = mPrevHolderDimen[3];

        setHolderGeometry(fromX, fromY, fromWidth, fromHeight);

        cancelOpenAnimation();
        mOpenAnimator = ValueAnimator.ofFloat(0f, 1f);
        mOpenAnimator.setInterpolator(new DecelerateInterpolator());
        mOpenAnimator.setDuration(OPEN_DUR);
        mOpenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (float) valueAnimator.getAnimatedValue();
                setHolderGeometry(fromX * (1 - f), fromY * (1 - f),
                        (int) (fromWidth + (fullWidth - fromWidth) * f),
                        (int) (fromHeight + (fullHeight - fromHeight) * f));
            }
        });
        mOpenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mOpenAnimator = null;
                openAnimationDone();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mOpenAnimator.start();
    }

    private void setHolderGeometry(float x, float y, int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoHolder.getLayoutParams();
        params.width = width;
        params.height = height;
        mVideoHolder.setLayoutParams(params);
        mVideoHolder.setTranslationX(x);
        mVideoHolder.setTranslationY(y);
    }

    /**
     * The holder fills the screen again (also through later rotations), and the presenter may show
     * the stream's UI once the stream is loaded.
     */
    private void openAnimationDone() {
        if (mVideoHolder != null) {
            setHolderGeometry(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (mPresenter != null) {
            mPresenter.setViewAnimationOk(true);
            mPresenter.handleLoadedStreamModel();
        }
    }

    /**
     * Listeners are removed first, so the cancel does not end in openAnimationDone.
     */
    private void cancelOpenAnimation() {
        if (mOpenAnimator != null) {
            mOpenAnimator.removeAllListeners();
            mOpenAnimator.removeAllUpdateListeners();
            mOpenAnimator.cancel();
            mOpenAnimator = null;
            if (mVideoHolder != null) {
                setHolderGeometry(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    // -------------------------------------------------------------------------------------------
    // ----------------------------------------- Stream UI ---------------------------------------
    // -------------------------------------------------------------------------------------------

    @Override
    public void setStreamModel(StreamModel streamModel) {
        mStreamModel = streamModel;
    }

    /**
     * A live stream: spectators, chat, hearts and the reply bar.
     */
    @Override
    public void doLiveUI() {
        Logger.t(TAG).d("iooasaf doLiveUI");
        if (getView() == null || mPresenter == null) {
            return;
        }
        removeError();
        removeEnd();
        mDelete.setVisibility(View.GONE);
        addSpect();
        addHearts();
        addChat();
        addReply();
        showSwipeTutor();
    }

    /**
     * A recording: spectators header and the reply bar (share, report, follow; comments are refused
     * by the reply presenter); the own author may delete it.
     */
    @Override
    public void doPlayUI() {
        Logger.t(TAG).d("iooasaf doPlayUI");
        if (getView() == null || mPresenter == null) {
            return;
        }
        removeError();
        removeEnd();
        addSpect();
        addReply();
        mDelete.setVisibility(mStreamModel != null && mPresenter.isOwn() ? View.VISIBLE : View.GONE);
        VideoContract.View video = mSceneService.getVideo();
        if (video != null) {
            MediaPlayerInteface player = video.getCurrentPlayer();
            if (player != null) {
                player.attachMediaController(mMediaController);
            }
        }
        showSwipeTutor();
    }

    /**
     * The stream ended while watching: the live screens go and the end screen comes, counting down
     * to the next stream of the list.
     */
    @Override
    public void doFinishLiveUI() {
        Logger.t(TAG).d("mooammaarx doFinishLiveUI");
        if (getView() == null || mPresenter == null) {
            return;
        }
        hideKeyboard();
        removeChild(ChatView.TAG);
        mChatView = null;
        removeChild(HeartsView.TAG);
        mHeartsView = null;
        removeChild(ReplyView.TAG);
        mReplyView = null;
        addEnd();
    }

    /**
     * The stream could not be loaded or has nothing to play. Retrying opens it again.
     */
    @Override
    public void doErrorUI() {
        Logger.t(TAG).d("iooasaf doErrorUI");
        if (getView() == null) {
            return;
        }
        hideKeyboard();
        removeChildren();
        removeError();
        mDelete.setVisibility(View.GONE);
        LiveErrorFull.build(getActivity())
                .setOnRetryListener(new LiveListMessage.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        if (mPresenter != null) {
                            mPresenter.doRestart(mStreamId);
                        }
                    }
                })
                .addIt(mErrorHolder);
    }

    private void removeError() {
        LiveErrorFull.removeIt(mErrorHolder);
    }

    /**
     * Slides the next stream of the list in from above and restarts on it. Nothing happens when the
     * list has no other stream in the cache.
     */
    @Override
    public void forcePrev() {
        Logger.d("ffpp SeeView forcePrev");
        if (getView() == null || mPresenter == null) {
            return;
        }
        StreamModel next = mPresenter.getNextStream();
        if (next != null && !next.getId().equals(mStreamId)) {
            mTop.loadBlurEnd();
            mNext.setAlpha(1f);
            mTop.forcePrev();
        }
    }

    @Override
    public void setSeekPos(long seekPos) {
        mSeekPos = seekPos;
    }

    @Override
    public void setNeedAnimation(boolean needAnimation) {
        mNeedAnimate = needAnimation;
    }

    @Override
    public void setResetStreamId(String streamId) {
        mResetStreamId = streamId;
    }

    /**
     * Restarts the screen on the stream set by setResetStreamId (the same one when unset): the old
     * stream's presenter and child screens go, the video is claimed for the new one, and the
     * blurred picture that slid in fades out.
     */
    @Override
    public void handleUIOpenBehaviour() {
        Logger.t(TAG).d("handleUIOpenBehaviour mResetStreamId=" + mResetStreamId);
        if (getView() == null) {
            return;
        }
        hideTutorTooltip();
        hideKeyboard();
        cancelOpenAnimation();
        releasePresenter();
        unsubscribeVideo();
        removeChildren();
        removeError();
        if (mResetStreamId != null) {
            mStreamId = mResetStreamId;
            mResetStreamId = null;
        }
        openStream(null);

        mNext.animate().cancel();
        mNext.animate().alpha(0f).setStartDelay(300).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mNext != null) {
                    mNext.setTranslationY(-mNext.getHeight() * 4);
                }
            }
        }).start();
    }

    // -------------------------------------------------------------------------------------------
    // --------------------------------------- Child screens -------------------------------------
    // -------------------------------------------------------------------------------------------

    private void findChildren() {
        FragmentManager fragmentManager = getChildFragmentManager();
        mSpectView = (SpectView) fragmentManager.findFragmentByTag(SpectView.TAG);
        mChatView = (ChatView) fragmentManager.findFragmentByTag(ChatView.TAG);
        mHeartsView = (HeartsView) fragmentManager.findFragmentByTag(HeartsView.TAG);
        mReplyView = (ReplyView) fragmentManager.findFragmentByTag(ReplyView.TAG);
        mEndView = (EndView) fragmentManager.findFragmentByTag(EndView.TAG);
        if (mEndView != null) {
            mEndView.setListener(mNextListener);
        }
        mTop.setHearts(mHeartsView);
    }

    /**
     * Reuses the spectators view by tag, otherwise adds a new one for the current stream. The stream
     * must be cached, which holds once the presenter has loaded it.
     */
    private void addSpect() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(SpectView.TAG) != null) {
            mSpectView = (SpectView) fragmentManager.findFragmentByTag(SpectView.TAG);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mSpectView = new SpectView();
            mSpectView.setModel(mStreamId, mPresenter.isBalanceAvailable(), false);
            fragmentTransaction.add(R.id.seeViewSpectatorsHolder, mSpectView, SpectView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void addChat() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(ChatView.TAG) != null) {
            mChatView = (ChatView) fragmentManager.findFragmentByTag(ChatView.TAG);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mChatView = new ChatView();
            mChatView.setModel(mStreamId, false);
            fragmentTransaction.add(R.id.seeViewChatHolder, mChatView, ChatView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void addHearts() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(HeartsView.TAG) != null) {
            mHeartsView = (HeartsView) fragmentManager.findFragmentByTag(HeartsView.TAG);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mHeartsView = new HeartsView();
            mHeartsView.setModel(mStreamId, false);
            fragmentTransaction.add(R.id.seeViewHeartsHolder, mHeartsView, HeartsView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mTop.setHearts(mHeartsView);
    }

    private void addReply() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(ReplyView.TAG) != null) {
            mReplyView = (ReplyView) fragmentManager.findFragmentByTag(ReplyView.TAG);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mReplyView = new ReplyView();
            mReplyView.setModel(mStreamId);
            fragmentTransaction.add(R.id.seeViewReplyHolder, mReplyView, ReplyView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * When the end screen's countdown runs out, the next stream of the list opens.
     */
    private final NextProgress.NextProgressListener mNextListener = new NextProgress.NextProgressListener() {
        @Override
        public void onDoNext() {
            forcePrev();
        }
    };

    private void addEnd() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(EndView.TAG) != null) {
            mEndView = (EndView) fragmentManager.findFragmentByTag(EndView.TAG);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mEndView = new EndView();
            mEndView.setModel(mStreamId);
            fragmentTransaction.add(R.id.seeViewEndHolder, mEndView, EndView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mEndView.setListener(mNextListener);
    }

    private void removeEnd() {
        removeChild(EndView.TAG);
        mEndView = null;
    }

    /**
     * executePendingTransactions applies the removal at once, so an add right after it with the same
     * tag creates a new screen.
     */
    private void removeChild(String tag) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            Logger.t(TAG).d("rika " + tag + " DO REMOVE");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Removes the stream's screens, leaving sheets other screens put on top of this one.
     */
    private void removeChildren() {
        removeChild(SpectView.TAG);
        mSpectView = null;
        removeChild(ChatView.TAG);
        mChatView = null;
        removeChild(HeartsView.TAG);
        mHeartsView = null;
        mTop.setHearts(null);
        removeChild(ReplyView.TAG);
        mReplyView = null;
        removeEnd();
    }

    // -------------------------------------------------------------------------------------------
    // ----------------------------------------- Keyboard ----------------------------------------
    // -------------------------------------------------------------------------------------------

    /**
     * Only reported before Lollipop (SeeFrameLayout measures it); later versions get it through the
     * reply screen's window insets.
     */
    @Override
    public void onKeyboardShown(int h) {
        if (mPresenter != null && getActivity() != null) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mPresenter.setKeyboardHeightLandscape(h);
            } else {
                mPresenter.setKeyboardHeightPortrait(h);
            }
        }
        if (mReplyView != null && mReplyView.getView() != null) {
            mReplyView.keyboardShown();
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (mReplyView != null && mReplyView.getView() != null) {
            mReplyView.keyboardHidden();
        }
    }

    /**
     * Closes the soft keyboard and the reply screen's gift and sticker panels.
     */
    @Override
    public void hideKeyboard() {
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        if (mReplyView != null && mReplyView.getView() != null) {
            mReplyView.hideGiftsAndStickers();
        }
    }

    @Override
    public void removeFocus() {
        if (mReplyView != null && mReplyView.getView() != null) {
            mReplyView.removeFocus();
        }
    }

    // -------------------------------------------------------------------------------------------
    // ------------------------------------- Tooltip and dialog ----------------------------------
    // -------------------------------------------------------------------------------------------

    /**
     * Once per install, when there is another stream to swipe to, a tooltip tells about swiping.
     */
    private void showSwipeTutor() {
        if (mPresenter == null || mPresenter.isTutorSwipeDisplayed() || mStreamIds == null || mStreamIds.size() < 2) {
            return;
        }
        mPresenter.setTutorSwipeDisplayed();
        if (mTutorSubscription != null) {
            mTutorSubscription.unsubscribe();
            mTutorSubscription = null;
        }
        mTutorSubscription = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        mTutorSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Skipped when the screen went away during the delay.
                        if (getContext() != null && getActivity() != null && getView() != null) {
                            View toolTipView = getActivity().getLayoutInflater().inflate(R.layout.tooltip_nav_on, null);
                            TextView textView = (TextView) toolTipView.findViewById(R.id.tooltipText);
                            textView.setText(getActivity().getString(R.string.see_swipe_tutor));
                            hideTutorTooltip();
                            int pxMove = Helper.convertDpToPixel(10, getContext());
                            // Pointing at the middle of the screen, where the swipe is made.
                            int[] topPos = Helper.getPosOnScreen(mTop, getActivity());
                            int[] location = new int[]{topPos[0] + topPos[2] / 2, topPos[1] + topPos[3] / 2};
                            mLiveToolTip = new LiveToolTip(getActivity(), LiveToolTip.Type.EXTERNALHOLDER)
                                    .setLayout(toolTipView)
                                    .setBackgroundColor(0xAA000000)
                                    .setLocation(location)
                                    .setExternalFullScreen(mTooltipsHolder)
                                    .setGravity(Gravity.NO_GRAVITY)
                                    .setAnimationTranslationShow(1, 200, -pxMove, 0)
                                    .setAnimationAlphaShow(200, 0.0f, 1.0f)
                                    .setAnimationAlphaDismiss(200, 1.0f, 0.0f)
                                    .setTouchOutsideDismiss(true)
                                    .setMatchParentWidth(false)
                                    .setMatchParentHeight(false)
                                    .setMarginLeftAndRight(24, 24)
                                    .setOutsideColor(Color.TRANSPARENT)
                                    .show();
                        }
                    }
                });
    }

    private void hideTutorTooltip() {
        if (mTutorSubscription != null) {
            mTutorSubscription.unsubscribe();
            mTutorSubscription = null;
        }
        if (mLiveToolTip != null) {
            mLiveToolTip.dismiss();
            mLiveToolTip = null;
        }
    }

    /**
     * Confirms deleting the own recording; the presenter deletes it and leaves the screen.
     */
    private void showDeleteDialog() {
        if (getActivity() == null || mPresenter == null) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getActivity().getString(R.string.delete_translation_title));
        alert.setPositiveButton(getActivity().getString(R.string.delete_translation_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mDeleteDialog = null;
                        if (mPresenter != null) {
                            mPresenter.deleteStream();
                        }
                    }
                });
        alert.setNegativeButton(getActivity().getString(R.string.delete_translation_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mDeleteDialog = null;
                    }
                });
        mDeleteDialog = alert.show();
    }

    // -------------------------------------------------------------------------------------------
    // ----------------------------------------- Lifecycle ---------------------------------------
    // -------------------------------------------------------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        hideTutorTooltip();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
        // The presenter's state goes into the bundle before super saves the child screens.
        if (mPresenter != null) {
            StateController.save(outState, mPresenter.getStateController());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * The screen can go without a back press (a new start pops everything): whatever catchBack has
     * not released yet is released here, and a video still in the holder goes home.
     */
    @Override
    public void onDestroyView() {
        Logger.t("LIFECYCLE", 1).d("");
        hideTutorTooltip();
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        cancelOpenAnimation();
        releasePresenter();
        unsubscribeVideo();
        releaseVideo();
        if (mNext != null) {
            mNext.animate().cancel();
        }
        if (mTop != null) {
            mTop.clear();
            mTop.removeKeyboardStateChangedListener(this);
            mTop.release();
        }
        super.onDestroyView();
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

    /**
     * SeePresenter does not call this; the view creates and keeps its presenter itself.
     */
    @Override
    public void setPresenter(SeeContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
