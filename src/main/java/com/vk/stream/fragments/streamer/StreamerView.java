/*
 * Shows a streamer's profile card (photo, name, city, profile link, level, counters, subscribe and
 * mute buttons) and hosts a donators child fragment, as the view side of a StreamerContract pair.
 * setModel must run before onViewCreated, because onViewCreated builds a StreamerPresenter from
 * the fields it stored and then starts it. Click listeners forward to the presenter. The
 * StreamerContract.View methods update the widgets. The mini flag hides mute and donators and
 * shrinks the holder. Orientation changes show or hide the texts and button row. onDestroyView
 * releases the presenter and clears it, so later clicks do nothing.
 */
package com.vk.stream.fragments.streamer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.donators.DonatorsView;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.HideKeyBoardEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class StreamerView extends LiveFragment implements StreamerContract.View {

    public static final String TAG = "STREAMER_VIEW";
    private LinearLayout mInfo, mTexts;
    private ImageView mMute;
    private LinearLayout mUrlHolder;
    private LinearLayout mTransHolder;
    private CircleImageView mUserPic;
    private TextView mUserDot;
    private TextView mUserName;
    private TextView mTrans;
    private TextView mFollowers;
    private TextView mSubscribed;
    private TextView mTransText;
    private TextView mFollowersText;
    private TextView mSubscribedText;
    private RelativeLayout mHolder;
    private LinearLayout mDonatorsHolder;
    private DonatorsView mDonators;
    private TextView mError;
    private MaterialProgressBar mProgress;
    private TextView mCity;
    private TextView mId;
    private TextView mLevel;
    private StreamerContract.Presenter mPresenter;
    /**
     * Public because StreamerView_MembersInjector assigns it directly; it is set during onCreate
     * and used first in onViewCreated.
     */
    @Inject
    public EventBus mEventBus;
    /**
     * The next four fields are filled by setModel. They are read when onViewCreated creates the
     * presenter and, except mMini, when addDonators creates DonatorsView.
     */
    private String mStreamId;
    private int mUserToShowId;
    private boolean mMini;
    private boolean mVideoScope;
    private FrameLayout mTop;
    private boolean mImTranslating;
    private FrameLayout mButtons;
    private LinearLayout mSubscribedHolder;
    private Button mSubsribe;
    private Button mSubsribeDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated posts on mEventBus, or that post
        // would hit a null field.
        Live.getActivityComponent().inject(this);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        View rootView = inflater.inflate(R.layout.streamer_view, container, false);
        //bind views
        mInfo = (LinearLayout) rootView.findViewById(R.id.streamerViewInfo);
        mTexts = (LinearLayout) rootView.findViewById(R.id.streamerViewTexts);
        // The layout's ImageButton is held in an ImageView field, since only image and visibility
        // calls are made on it.
        mMute = (ImageButton) rootView.findViewById(R.id.streamerViewMute);
        mUrlHolder = (LinearLayout) rootView.findViewById(R.id.streamerViewUrlHolder);
        mUserPic = (CircleImageView) rootView.findViewById(R.id.streamerViewUserPic);
        mUserName = (TextView) rootView.findViewById(R.id.streamerViewUserName);
        mUserDot = (TextView) rootView.findViewById(R.id.streamerViewUserDot);
        mTrans = (TextView) rootView.findViewById(R.id.streamerViewTrans);
        mFollowers = (TextView) rootView.findViewById(R.id.streamerViewSubscribers);
        mSubscribed = (TextView) rootView.findViewById(R.id.streamerViewSubscribed);
        mTransText = (TextView) rootView.findViewById(R.id.streamerViewTransText);
        mFollowersText = (TextView) rootView.findViewById(R.id.streamerViewSubscribersText);
        mSubscribedText = (TextView) rootView.findViewById(R.id.streamerViewSubscribedText);
        mHolder = (RelativeLayout) rootView.findViewById(R.id.streamerViewHolder);
        mError = (TextView) rootView.findViewById(R.id.streamerViewError);
        mProgress = (MaterialProgressBar) rootView.findViewById(R.id.streamerViewProgress);
        mCity = (TextView) rootView.findViewById(R.id.streamerViewUserCity);
        mId = (TextView) rootView.findViewById(R.id.streamerViewUserId);
        mLevel = (TextView) rootView.findViewById(R.id.streamerViewUserLevel);
        mTransHolder = (LinearLayout) rootView.findViewById(R.id.streamerViewTransHolder);
        mTop = (FrameLayout) rootView.findViewById(R.id.streamerViewTop);
        mButtons = (FrameLayout) rootView.findViewById(R.id.streamerViewButtons);
        mDonatorsHolder = (LinearLayout) rootView.findViewById(R.id.streamerViewDonatorsHolder);
        mSubscribedHolder = (LinearLayout) rootView.findViewById(R.id.streamerViewSubscribedHolder);
        mSubsribe = (Button) rootView.findViewById(R.id.streamerViewSubscribe);
        mSubsribeDone = (Button) rootView.findViewById(R.id.streamerViewSubscribeDone);
        //set listeners
        mSubsribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.addFriend();
                }
            }
        });
        mSubsribeDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.removeFriend();
                }
            }
        });
        mUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.showLevel();
                }
            }
        });
        mUrlHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.gotoVk();
                }
            }
        });
        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.gotoVk();
                }
            }
        });
        mMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.doMute();
                }
            }
        });
        return rootView;
    }

    /**
     * In mini mode the holder wraps its content and the mute button and donators are GONE.
     * Otherwise the holder fills its parent and both are shown again.
     */
    private void handleMini() {
        Logger.t(TAG).d("jnasndd mMini=" + mMini);
        // mini mode: compact holder, no mute button and no donators
        if (mMini) {
            mMute.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = mHolder.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHolder.setLayoutParams(lp);
            mDonatorsHolder.setVisibility(View.GONE);
        } else {
            mMute.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mHolder.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mHolder.setLayoutParams(lp);
            mDonatorsHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // Posts HideKeyBoardEvent on the shared bus as soon as this screen's view exists.
        mEventBus.post(new HideKeyBoardEvent());
        mTransHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.showUserStreams();
                }
            }
        });
        mTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.goBack();
                }
            }
        });
        //link presenter
        mPresenter = new StreamerPresenter(this, getActivity(), savedInstanceState, mStreamId, mUserToShowId, mMini, mVideoScope, mImTranslating);
        // Donators are only attached outside mini mode, matching handleMini, which hides their
        // holder when mini.
        if (!mMini) {
            addDonators();
        }
        handleMini();
        handleOrientations();
        //start presenter
        mPresenter.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("STREAMER_VIEW").d("mmmanadsc");
        // Re-evaluated here because the configuration change does not go through onViewCreated
        // again.
        handleOrientations();
    }

    /**
     * Landscape hides the texts and button row, and portrait shows them. Any other orientation
     * value leaves them as they were. Both mMini branches apply the same rule.
     */
    private void handleOrientations() {
        if (!mMini) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.t("STREAMER_VIEW").d("mmmanadsc ORIENTATION_LANDSCAPE");
                mTexts.setVisibility(View.GONE);
                mButtons.setVisibility(View.GONE);
            } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Logger.t("STREAMER_VIEW").d("mmmanadsc ORIENTATION_PORTRAIT");
                mTexts.setVisibility(View.VISIBLE);
                mButtons.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.t("STREAMER_VIEW").d("mmmanadsc ORIENTATION_LANDSCAPE");
                mTexts.setVisibility(View.GONE);
                mButtons.setVisibility(View.GONE);
            } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Logger.t("STREAMER_VIEW").d("mmmanadsc ORIENTATION_PORTRAIT");
                mTexts.setVisibility(View.VISIBLE);
                mButtons.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up an existing DonatorsView by tag first, such as one the child FragmentManager
     * restored after recreation, so a second copy is not added. Only a new instance gets setModel;
     * a found one keeps its own state.
     */
    private void addDonators() {
        FragmentManager manager = getChildFragmentManager();
        Logger.t("STREAMER_VIEW").d("addDonators");
        if (manager.findFragmentByTag(DonatorsView.TAG) != null) {
            mDonators = (DonatorsView) manager.findFragmentByTag(DonatorsView.TAG);
        } else {
            Logger.t("STREAMER_VIEW").d("addHearts new");
            FragmentTransaction ft = manager.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mDonators = new DonatorsView();
            mDonators.setModel(mStreamId, mUserToShowId, mVideoScope);
            ft.add(R.id.streamerViewDonatorsHolder, mDonators, DonatorsView.TAG);
            // commitAllowingStateLoss lets the add go through even if state was already saved, at
            // the cost of the transaction possibly not being kept in saved state.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void setFriendAdded() {
        mSubsribeDone.setVisibility(View.VISIBLE);
        mSubsribe.setVisibility(View.GONE);
    }

    @Override
    public void hideMuted(boolean is) {
        if (is) {
            mMute.setVisibility(View.GONE);
        } else {
            mMute.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFriendNotAdded() {
        mSubsribeDone.setVisibility(View.GONE);
        mSubsribe.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // While resumed, the parent is asked not to intercept touches, so this view gets its
        // gestures; onPause gives interception back.
        if (getView() != null && getView().getParent() != null) {
            getView().getParent().requestDisallowInterceptTouchEvent(true);
        }
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null && getView().getParent() != null) {
            getView().getParent().requestDisallowInterceptTouchEvent(false);
        }
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
        // Saves presenter state only while a presenter exists, and does so before super so it is
        // in outState together with the fragment's own state.
        if (mPresenter != null) {
            StateController.save(outState, mPresenter.getStateController());
        }
        super.onSaveInstanceState(outState);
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
    public void onDestroyView() {
        if (mPresenter != null) {
            // Release before nulling so the presenter can free its resources; the nulled field
            // then turns off every click listener.
            mPresenter.release();
            mPresenter = null;
        }
        Logger.t("LIFECYCLE", 1).d("");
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

    @Override
    public void setModel(String mStreamId, int mUserToShowId, boolean mini, boolean videoScope, boolean imTranslating) {
        this.mStreamId = mStreamId;
        this.mUserToShowId = mUserToShowId;
        this.mMini = mini;
        this.mImTranslating = imTranslating;
        this.mVideoScope = videoScope;
    }

    @Override
    public void bindUser(UserModel userModel, boolean canAdd, boolean isMine) {
        mUserName.setText(UserModel.combineNameTrimmed(userModel));
        Logger.t(TAG).d("asmna");
        // The photo starts fully transparent and fades to opaque over 500 ms once Picasso loads
        // it. On error it stays invisible.
        mUserPic.setAlpha(0f);
        Picasso.with(getContext())
                .load(userModel.getPhotoBig())
                .into(mUserPic, new Callback() {
                    @Override
                    public void onSuccess() {
                        Logger.t(TAG).d("asmna onSuccess");
                        // The load can finish after the fragment is detached, when getContext
                        // returns null, so the fade is skipped then.
                        if (getContext() == null || mUserPic == null) {
                            return;
                        }
                        mUserPic.clearAnimation();
                        mUserPic.animate().alpha(1f).setDuration(500).start();
                    }

                    @Override
                    public void onError() {

                    }
                });
        // canAdd shows Subscribe. Otherwise Subscribe hides and the done button shows, unless the
        // profile is the viewer's own (isMine), where both are hidden.
        if (canAdd) {
            mSubsribe.setVisibility(View.VISIBLE);
            mSubsribeDone.setVisibility(View.GONE);
        } else {
            mSubsribe.setVisibility(View.GONE);
            if (isMine) {
                mSubsribeDone.setVisibility(View.GONE);
            } else {
                mSubsribeDone.setVisibility(View.VISIBLE);
            }
        }
        // The subscribed counter is shown only for ids above zero; zero or negative ids hide it.
        if (userModel.getId() > 0) {
            mSubscribedHolder.setVisibility(View.VISIBLE);
        } else {
            mSubscribedHolder.setVisibility(View.GONE);
        }
        // A null city hides both the city text and the dot separator, so no stray separator stays
        // next to the name.
        if (userModel.getCity() != null) {
            mCity.setText(userModel.getCity());
            mCity.setVisibility(View.VISIBLE);
            mUserDot.setVisibility(View.VISIBLE);
        } else {
            mCity.setVisibility(View.GONE);
            mUserDot.setVisibility(View.GONE);
        }
        mId.setVisibility(View.VISIBLE);
        mId.setText(UserModel.combineUrlNoHttp(userModel));
    }

    @Override
    public void setTransCount(int c, String text) {
        // The int is turned into a String first; setText with a plain int would be read as a
        // string resource id.
        mTrans.setText("" + c);
        mTransText.setText("" + text);
    }

    @Override
    public void setFollowers(int c, String text) {
        // Formats with grouping by three and a space as separator and no fraction. For example,
        // 1234567 becomes "1 234 567" and 999 stays "999".
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setGroupingSeparator(' ');
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(formatSymbols);
        df.setGroupingSize(3);
        df.setMaximumFractionDigits(0);
        String out = df.format(c);
        mFollowers.setText("" + out);
        mFollowersText.setText("" + text);
    }

    @Override
    public void setSubs(int c, String text) {
        // Same formatting as setFollowers. For example, 25000 becomes "25 000".
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setGroupingSeparator(' ');
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(formatSymbols);
        df.setGroupingSize(3);
        df.setMaximumFractionDigits(0);
        String out = df.format(c);
        mSubscribed.setText("" + out);
        mSubscribedText.setText("" + text);
    }

    @Override
    public void setLevel(int i) {
        // Appends the short level label after a space. For example, 5 gives "5 " followed by the
        // level_short string.
        mLevel.setText(i + " " + getActivity().getString(R.string.level_short));
    }

    @Override
    public void setMuted(boolean is) {
        if (is) {
            // true shows the muted icon and false the unmuted one; only the image changes, not
            // visibility.
            mMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute));
        } else {
            mMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_unmute));
        }
    }

    @Override
    public void setPresenter(StreamerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setContent(boolean is) {
        // Toggles by alpha, not visibility, so the layout keeps its size. Transparent views still
        // take touches.
        mMute.setAlpha(is ? 1f : 0f);
        mInfo.setAlpha(is ? 1f : 0f);
        mDonatorsHolder.setAlpha(is ? 1f : 0f);
    }

    @Override
    public void setErrorState(boolean error, String s) {
        // Only the error view's alpha changes.
        mError.setAlpha(error ? 1f : 0f);
    }

    @Override
    public void setProgress(boolean is) {
        mProgress.setAlpha(is ? 1f : 0f);
    }
}
