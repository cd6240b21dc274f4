/*
 * Shows the summary screen for a finished stream. It displays the streamer's name, photo and
 * level, the stream's duration, likes, views and balance with word forms from Sklonyator,
 * subscribe and unsubscribe buttons, a nested DonatorsView and a NextProgress widget. The stream
 * id must be given through setStreamId or setModel before the view is created, because
 * onViewCreated passes it to both DonatorsView and a new EndPresenter. The presenter then fills
 * the screen through bindUser, bindStream and the friend-state methods, and the buttons route
 * clicks back to it. onSaveInstanceState puts the presenter's StateController into the bundle that
 * is handed to the next EndPresenter.
 */
package com.vk.stream.fragments.end;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.donators.DonatorsView;
import com.vk.stream.helpers.DelimiterDigits;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.widgets.NextProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EndView extends LiveFragment implements EndContract.View {
    public static final String TAG = "END_VIEW";
    private MaterialProgressBar mProgress;
    private NextProgress mNextProgress;
    private ImageButton mClose;
    private CircleImageView mUserPic;
    private TextView mUserName;
    private TextView mDuration;
    private TextView mLikes;
    private TextView mViews;
    private TextView mLevel;
    private TextView mBalance;
    private TextView mBalanceText;
    private TextView mLikesText;
    private TextView mViewsText;
    private Button mSubsribe;
    private Button mUnSubsribe;
    private LinearLayout mDonatorsTop;
    private LinearLayout mTexts;
    private FrameLayout mButtons;
    private FrameLayout mTop;
    private DonatorsView mDonators;
    /**
     * Stream to summarise, set by setStreamId or setModel. onViewCreated reads it, so it must be
     * set before then, or DonatorsView and EndPresenter receive null.
     */
    private String mStreamId;
    /**
     * Created in onViewCreated and nulled in onDestroyView. The click listeners belong to views of
     * this fragment, so they fire only while it is set.
     */
    private EndContract.Presenter mPresenter;
    /**
     * Kept here so a listener given before the view exists can be applied in onViewCreated.
     * onDestroyView clears it, so a recreated view needs setListener again.
     */
    private NextProgress.NextProgressListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.end_view, container, false);
        mTop = (FrameLayout) view.findViewById(R.id.endViewTop);
        mButtons = (FrameLayout) view.findViewById(R.id.endViewButtons);
        mTexts = (LinearLayout) view.findViewById(R.id.endViewTexts);
        mNextProgress = (NextProgress) view.findViewById(R.id.endViewNextProgress);
        mLevel = (TextView) view.findViewById(R.id.endViewUserLevel);
        mClose = (ImageButton) view.findViewById(R.id.transClose);
        mUserPic = (CircleImageView) view.findViewById(R.id.endViewUserPic);
        mUserName = (TextView) view.findViewById(R.id.endViewUserName);
        mViews = (TextView) view.findViewById(R.id.endViewViews);
        mLikes = (TextView) view.findViewById(R.id.endViewLikes);
        mBalance = (TextView) view.findViewById(R.id.endViewBalance);
        mDuration = (TextView) view.findViewById(R.id.endViewDuration);
        mSubsribe = (Button) view.findViewById(R.id.endViewSubscribe);
        mUnSubsribe = (Button) view.findViewById(R.id.endViewUnSubscribe);
        mDonatorsTop = (LinearLayout) view.findViewById(R.id.endViewDonatorsTop);
        mViewsText = (TextView) view.findViewById(R.id.endViewViewsText);
        mLikesText = (TextView) view.findViewById(R.id.endViewLikesText);
        mBalanceText = (TextView) view.findViewById(R.id.endViewBalanceText);
        mSubsribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addFriend();
            }
        });
        mUnSubsribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.removeFriend();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.close();
            }
        });
        // A touch that starts in the top area asks the parent not to intercept the rest of that
        // gesture. Returning false lets the event still reach normal handling.
        mTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d("reqqwer mTop end view ");
                if (mTop.getParent() != null) {
                    mTop.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Applied here as well as on configuration change, so the first layout already matches the
        // current orientation.
        handleOrientations();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // showLoading only logs, so no loading indicator changes here.
        showLoading(true);
        if (mNextProgress != null) {
            mNextProgress.setListener(mListener);
        }
        mNextProgress.setVisibility(View.VISIBLE);
        // The child fragment is set up before the presenter starts. On a restored fragment, the
        // existing DonatorsView is reused instead of added again.
        addDonators();
        // The saved bundle is passed on so the presenter gets the state written by
        // onSaveInstanceState.
        mPresenter = new EndPresenter(this, savedInstanceState, mStreamId);
        mPresenter.start();
    }

    // при повороте
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This runs only when the activity handles configuration changes itself. Otherwise the
        // views are rebuilt, and onCreateView applies the orientation layout instead.
        super.onConfigurationChanged(newConfig);
        Logger.t(TAG).d("mmmanadsc");
        handleOrientations();
    }

    /**
     * Landscape hides the stats texts and the buttons block, and portrait shows them. Any other
     * orientation value leaves their visibility as it was.
     */
    private void handleOrientations() {
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.t(TAG).d("mmmanadsc ORIENTATION_LANDSCAPE");
            mTexts.setVisibility(View.GONE);
            mButtons.setVisibility(View.GONE);
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.t(TAG).d("mmmanadsc ORIENTATION_PORTRAIT");
            mTexts.setVisibility(View.VISIBLE);
            mButtons.setVisibility(View.VISIBLE);
        }
    }

    private void addDonators() {
        FragmentManager fm = getChildFragmentManager();
        Logger.t(TAG).d("addDonators");
        // Looking up by tag avoids adding a second DonatorsView when the child fragment manager
        // has already restored one.
        if (fm.findFragmentByTag(DonatorsView.TAG) != null) {
            mDonators = (DonatorsView) fm.findFragmentByTag(DonatorsView.TAG);
        } else {
            Logger.t(TAG).d("addHearts new");
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mDonators = new DonatorsView();
            // The new child takes the current stream id, so addDonators must run after mStreamId
            // is set.
            mDonators.setModel(mStreamId,0,true);
            ft.add(R.id.endViewDonatorsTop, mDonators, DonatorsView.TAG);
            // commitAllowingStateLoss does not throw if state was already saved, but in that case
            // the add can be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }


    @Override
    public void showLoading(boolean isLoading) {
        Logger.t(TAG).d("lili showLoading isLoading=" + isLoading);
    }


    @Override
    public void setFriendAdded() {
        // Shows unsubscribe and hides subscribe. setFriendNotAdded does the reverse, so after
        // either call exactly one of the two buttons is visible.
        mUnSubsribe.setVisibility(View.VISIBLE);
        mSubsribe.setVisibility(View.GONE);
    }

    @Override
    public void setFriendNotAdded() {
        Logger.t(TAG).d("iutit setFriendNotAdded");
        mUnSubsribe.setVisibility(View.GONE);
        mSubsribe.setVisibility(View.VISIBLE);
    }

    public void setStreamId(String streamId) {
        mStreamId = streamId;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress widget runs only while the fragment is resumed; onPause stops it.
        if (mNextProgress != null) {
            mNextProgress.start();
        }
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNextProgress != null) {
            mNextProgress.stop();
        }
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
        // Nothing is saved once onDestroyView has nulled the presenter.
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
        // The presenter is released before the reference is dropped. The widget then loses its
        // listener and is released, and mListener is cleared too.
        mPresenter.release();
        if (mNextProgress != null) {
            mNextProgress.setListener(null);
            mNextProgress.release();
        }
        mListener = null;
        mPresenter = null;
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
    public boolean handleBack() {
        return false;
    }


    @Override
    public void setPresenter(EndContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setModel(String streamId) {
        mStreamId = streamId;
    }

    @Override
    public void bindUser(UserModel user, boolean canAdd) {
        // A null user leaves every user field as it was.
        if (user != null) {
            mUserName.setText(UserModel.combineName(user));
            Picasso.with(getContext()).load(user.getPhotoBig()).into(mUserPic);
            // When canAdd is true the subscribe button is shown; when it is false the unsubscribe
            // button is shown.
            if (canAdd) {
                setFriendNotAdded();
            } else {
                setFriendAdded();
            }
            // The text is the level number, a space, then R.string.level_short. For example, level
            // 7 gives "7 " followed by that string.
            mLevel.setText(user.getVideoLiveLevel() + " " + getContext().getString(R.string.level_short));
        }


    }


    @Override
    public void bindStream(StreamModel stream) {

        // formatElapsedTime reads the value as seconds. For example, 125 gives "02:05" and 3725
        // gives "1:02:05".
        int duration = stream.getDuration();

        if (duration > 0) {
            String time = DateUtils.formatElapsedTime(duration);
            mDuration.setText("" + time);
        } else {
            // A zero or negative duration clears the field instead of showing a time.
            mDuration.setText("");
        }


        // Each counter shows a delimited number and a word that Sklonyator picks from the same
        // count, so the number and its label always come from one value.
        mLikes.setText("" + DelimiterDigits.getDelimited(stream.getLikes()));
        mLikesText.setText("" + Sklonyator.getLikes(stream.getLikes(), getActivity()));

        mViews.setText("" + DelimiterDigits.getDelimited(stream.getViews()));
        mViewsText.setText("" + Sklonyator.getViews(stream.getViews(), getActivity()));

        mBalance.setText("" + DelimiterDigits.getDelimited(stream.getBalance()));
        mBalanceText.setText("" + Sklonyator.getGolos(stream.getBalance(), getActivity()));

    }

    public NextProgress.NextProgressListener getListener() {
        return mListener;
    }

    public void setListener(NextProgress.NextProgressListener listener) {
        mListener = listener;
        // If the view already exists, the listener is applied at once; otherwise onViewCreated
        // applies it.
        if (mNextProgress != null) {
            mNextProgress.setListener(mListener);
        }

    }


}
