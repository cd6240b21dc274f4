/*
 * Header view for a stream's author: avatar, balance, live viewer count or total views, live
 * duration and an add-friend button. initView inflates vlogger_spect, injects the services and
 * wires the clicks. bindModel stores the user, stream, viewer count and flags, sets which sections
 * are visible, then calls renderViews and setBalance, which read those stored fields. Later
 * updates come through setBalance, setDurationLive, and setLiveViews followed by renderViews.
 * Tapping the add-friend holder calls UserService.addFriend; when that completes, the icon is
 * marked done and the holder shrinks away.
 */
package com.vk.stream.fragments.spect.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.DelimiterDigits;
import com.vk.stream.helpers.Helper;
import com.vk.stream.helpers.ResizeAnimation;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.Subscriber;

public class VloggerSpect extends FrameLayout {
    public static String TAG = "VLOGGER_SPECT_VIEW";
    private CircleImageView mPic;
    @Inject
    SceneService mSceneService;
    @Inject
    SettingsService mSettingsService;
    private TextView mMoney;
    private TextView mViewers;
    private ImageView mViewsIcon;
    private ImageView mMoneyIcon;
    private ImageView mFriendAdd;
    private UserModel mUserModel;
    private StreamModel mStreamModel;
    private FrameLayout mDurationLiveHolder;
    private FrameLayout mFriedHolder;
    private TextView mDurationLiveText;
    /**
     * Live viewer count that renderViews shows while the stream is live.
     */
    private int mLiveViews;
    /**
     * Decides whether renderViews shows the balance and its icon for a live stream.
     */
    private boolean mBalanceAvailable;
    @Inject
    UserService mUserService;
    private TextView mViewsTextFinished;

    private boolean mImTranslating;

    public VloggerSpect(Context context) {
        super(context);
        initView(context);
    }

    public VloggerSpect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VloggerSpect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public VloggerSpect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vlogger_spect, this, true);
        Live.getActivityComponent().inject(this);
        mPic = (CircleImageView) findViewById(R.id.vloggerSpectUserPic);
        mMoney = (TextView) findViewById(R.id.vloggerSpectMoney);
        mViewers = (TextView) findViewById(R.id.vloggerSpectViewers);
        mFriedHolder = (FrameLayout) findViewById(R.id.vloggerSpectFriedHolder);
        mFriendAdd = (ImageView) findViewById(R.id.vloggerSpectFriedAdd);
        mMoneyIcon = (ImageView) findViewById(R.id.vloggerSpectMoneyIcon);
        mDurationLiveHolder = (FrameLayout) findViewById(R.id.vloggerSpectTimeHolder);
        mDurationLiveText = (TextView) findViewById(R.id.vloggerSpectTime);
        mViewsIcon = (ImageView) findViewById(R.id.vloggerSpectViewersIcon);
        mViewsTextFinished = (TextView) findViewById(R.id.vloggerSpectViewersFinished);

        mFriedHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
        // Opens the streamer through SceneService. The pause call turns away repeat taps until the
        // click pause is lifted. It reads mStreamModel and mUserModel, so bindModel must have run
        // first.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.t(TAG).d("c mImTranslating=" + mImTranslating);
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mSceneService.showStreamer(mStreamModel.getId(), mUserModel.getId(), false, true, mImTranslating);
                }
            }
        });

        this.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The fields are assigned before renderViews and setBalance because both read them rather than
     * the arguments.
     */
    public void bindModel(UserModel userModel, StreamModel streamModel, int liveViews, boolean balanceAvailable, boolean canAdd, boolean imTranslating, boolean needAnimate) {
        Logger.t(TAG).d("ytatatc liveUserModel=" + userModel.getPhotoSmall());
        mBalanceAvailable = balanceAvailable;
        mLiveViews = liveViews;
        mUserModel = userModel;
        mStreamModel = streamModel;
        mImTranslating = imTranslating;
        Logger.t(TAG).d("ppapapdf canAdd=" + canAdd);
        // When the button is offered, its icon is reset to the not-added state, so a reused view
        // does not keep the done icon from an earlier user.
        if (canAdd) {
            mFriedHolder.setVisibility(VISIBLE);
            friendNotAdded();
        } else {
            mFriedHolder.setVisibility(GONE);
        }

        // The duration row is shown only while imTranslating is true; its text comes from
        // setDurationLive.
        if (mImTranslating) {
            mDurationLiveHolder.setVisibility(VISIBLE);
        } else {
            mDurationLiveHolder.setVisibility(GONE);
        }

        renderViews();
        setBalance(mStreamModel.getBalance());
        Picasso.with(getContext()).load(userModel.getPhotoSmall()).into(mPic);
    }

    public void displayFriend(final boolean display, boolean animate) {
        // 34 dp converted to pixels is the full width and height of the friend holder.
        final int dim = Helper.convertDpToPixel(34, getContext());
        int dur = 0;
        if (animate) {
            dur = 300;
        }
        final int finalDur = dur;

        // The resize is posted with a delay equal to its duration: 0 ms without animation, 300 ms
        // with it. An animated change therefore starts 300 ms after the call and runs for 300 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the resize if the view has no context by the time the delayed task runs.
                if (getContext() != null) {
                    ResizeAnimation resizeAnimation = new ResizeAnimation(mFriedHolder);
                    resizeAnimation.setDuration(finalDur);
                    if (display) {
                        // Showing starts the holder at 0 by 0 and resizes toward dim; hiding
                        // starts at dim and resizes toward 0. Visibility is set to VISIBLE in both
                        // cases, so a hidden holder ends as a zero-size visible view.
                        mFriedHolder.getLayoutParams().height = 0;
                        mFriedHolder.getLayoutParams().width = 0;
                        mFriedHolder.invalidate();
                        resizeAnimation.setParams(0, dim, 0, dim);
                    } else {
                        mFriedHolder.getLayoutParams().height = dim;
                        mFriedHolder.getLayoutParams().width = dim;
                        mFriedHolder.invalidate();
                        resizeAnimation.setParams(dim, 0, dim, 0);
                    }
                    mFriedHolder.setVisibility(VISIBLE);
                    mFriedHolder.startAnimation(resizeAnimation);

                }
            }
        }, dur);
    }

    public void friendAdded() {
        mFriendAdd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stream_add_user_done));
    }

    public void friendNotAdded() {
        mFriendAdd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stream_add_user));
    }

    public void setDurationLive(int durationLive) {
        mDurationLiveText.setText("" + StreamModel.getDurationText(durationLive));
    }

    public void setBalance(int money) {
        // Concatenating with an empty string passes a String; TextView.setText(int) would treat
        // the number as a string resource id.
        mMoney.setText("" + money);
    }

    public void addFriend() {
        Logger.t(TAG).d("addFriend mUserService=" + mUserService + " mUserModel=" + mUserModel);
        // Only completion changes the view: the icon switches to done and the holder shrinks over
        // 300 ms. Errors and emitted items leave the view unchanged.
        mUserService.addFriend(mUserModel.getId(), mStreamModel.getId()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                friendAdded();
                displayFriend(false, true);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Only stores the count; renderViews must be called afterwards to display it.
     */
    public void setLiveViews(int liveViews) {
        mLiveViews = liveViews;
    }

    public void renderViews() {
        Logger.d("ytatatc renderViews mStreamModel.getStatus()=" + mStreamModel.getStatus());
        // Any status outside StreamModel.G_LIVE is treated as finished. Balance and live viewers
        // are hidden, and the stream's total views are shown with digit delimiters plus the word
        // Sklonyator.getViews returns for that count.
        if (!StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
            Logger.d("ytatatc renderViews not LIVE mStreamModel.getViews()=" + mStreamModel.getViews());
            mMoney.setVisibility(GONE);
            mMoneyIcon.setVisibility(GONE);
            mViewsIcon.setVisibility(GONE);
            mViewers.setVisibility(GONE);
            mViewsTextFinished.setVisibility(VISIBLE);
            mViewsTextFinished.setText(DelimiterDigits.getDelimited(mStreamModel.getViews()) + " " + Sklonyator.getViews(mStreamModel.getViews(), getContext()));
        } else {
            Logger.d("ytatatc renderViews IS LIVE mLiveViews=" + mLiveViews);
            // For a live stream, the balance row depends on mBalanceAvailable. The viewer text
            // always shows mLiveViews, not the stream's stored view count.
            if (mBalanceAvailable) {
                mMoney.setVisibility(VISIBLE);
                mMoneyIcon.setVisibility(VISIBLE);
            } else {
                mMoney.setVisibility(GONE);
                mMoneyIcon.setVisibility(GONE);
            }
            mViewsIcon.setVisibility(VISIBLE);
            mViewers.setVisibility(VISIBLE);
            mViewsTextFinished.setVisibility(GONE);
            mViewers.setText("" + DelimiterDigits.getDelimited(mLiveViews));
        }

    }
}
