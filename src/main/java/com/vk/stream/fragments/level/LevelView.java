/*
 * Shows a user's level screen: a heading with the level number, a picture chosen by whether the
 * level is zero, an optional second description line, and holders for progress and error overlays.
 * onCreateView inflates the layout and builds a LevelPresenter from the saved Bundle and the user
 * id stored earlier by setModel. The presenter then drives the screen through the
 * LevelContract.View setters. onSaveInstanceState writes the presenter's state into the outgoing
 * Bundle for the next creation, and onDestroyView releases the presenter and clears the reference.
 */
package com.vk.stream.fragments.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.ProgressWrapper;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveListMessage;

import javax.inject.Inject;

public class LevelView extends LiveFragment implements LevelContract.View {
    LinearLayout mContentHolder;
    FrameLayout mErrorHolder;
    FrameLayout mProgressHolder;
    /**
     * Filled by the activity component injection at the start of onCreateView and null before
     * that.
     */
    @Inject
    SceneService mSceneService;
    ImageView mImage;
    private LevelContract.Presenter mPresenter;
    /**
     * Set only through setModel and read once when the presenter is built. setModel therefore has
     * to run before onCreateView, or the presenter gets the default 0.
     */
    private int mUserId;
    private FrameLayout mTop;

    TextView mLevel;
    TextView mDescription1;
    TextView mDescription2;

    public final static String TAG = "LEVEL_VIEW";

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Injection runs first, so mSceneService is set before the presenter or any listener can
        // run.
        Live.getActivityComponent().inject(this);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState="+savedInstanceState);
        View view = inflater.inflate(R.layout.petuh_level, container, false);
        mLevel = (TextView) view.findViewById(R.id.petuhLevelLevel);
        mImage = (ImageView) view.findViewById(R.id.petuhLevelImage);

        mTop = (FrameLayout) view.findViewById(R.id.petuhLevelTop);

        mDescription1 = (TextView) view.findViewById(R.id.petuhLevelDescription1);
        mDescription2 = (TextView) view.findViewById(R.id.petuhLevelDescription2);

        mContentHolder = (LinearLayout) view.findViewById(R.id.petuhLevelContent);
        mErrorHolder = (FrameLayout) view.findViewById(R.id.petuhLevelError);
        mProgressHolder = (FrameLayout) view.findViewById(R.id.petuhLevelProgress);

        // The top area acts as a back control. It consumes every touch by returning true, but
        // calls goBack only on ACTION_UP while a presenter exists, so a tap after onDestroyView
        // does nothing.
        mTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(mPresenter != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                    Logger.d("bvvaaqq GOGOG presenter OK");
                    mPresenter.goBack();
                }
                return true;
            }
        });

        // A new presenter is made on every view creation, and savedInstanceState carries what
        // onSaveInstanceState stored from the previous one.
        mPresenter = new LevelPresenter(this, getActivity(), savedInstanceState, mUserId);
        mPresenter.start();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState="+savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Logger.t(TAG).d("bopl onFragment Result resultCode="+resultCode+" data="+data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        Logger.t("LIFECYCLE", 1).d("");
        // Once onDestroyView has cleared the presenter, no presenter state is added to the Bundle.
        if(mPresenter != null) {
            StateController.save(toSave, mPresenter.getStateController());
        }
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
    public void onDestroyView() {
        // Pairs with the creation in onCreateView; the null checks in the touch listener and
        // onSaveInstanceState depend on this reset.
        mPresenter.release();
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
    public void setPresenter(LevelContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLevel(final int level, String name, boolean isOwn) {
        if(isOwn) {
            mLevel.setText(getActivity().getString(R.string.level_your) + ": " + level);
        } else {
            mLevel.setText(getActivity().getString(R.string.level_uu) + " " + name + " " + getActivity().getString(R.string.level_his) + ": " + level);
        }

        // The drawable swap is posted to the image's message queue. A level of exactly 0 picks the
        // offended picture, and any other value, negative included, picks the boss picture.
        mImage.post(new Runnable() {
            @Override
            public void run() {
                if(level==0) {
                    // offend
                    mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_offended));
                } else {
                    mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_boss));
                }

            }
        });
    }

    @Override
    public void setModel(int userId) {
        mUserId = userId;
    }

    @Override
    public void moneyVisibility(boolean visible) {
        if(visible) {
            mDescription2.setVisibility(View.VISIBLE);
        } else {
            mDescription2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContent(boolean content) {
        mContentHolder.setVisibility(content ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorState(final boolean error, final String text) {
        // Without a view there is nothing to post to. Inside the task, the view and activity are
        // checked again because the fragment may be gone by the time it runs.
        if(getView() == null) {return;}

        getView().post(new Runnable() {
            @Override
            public void run() {
                if(getView() == null) return;
                if(getActivity() == null) return;
                if(error) {
                    // Adds a message with a retry action that asks the presenter to refresh; a
                    // false error removes it from the holder instead.
                    LiveError.build(getActivity())
                            .setText(text)
                            .setTopMargin(0)
                            .setOnRetryListener(new LiveListMessage.OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    mPresenter.refresh();
                                }
                            })
                            .addIt(mErrorHolder);
                } else {
                    LiveError.removeIt(mErrorHolder);
                }
            }
        });
    }

    @Override
    public void setProgress(boolean progress) {
        if(progress) {
            ProgressWrapper.setProgress(mProgressHolder);
        } else {
            ProgressWrapper.removeProgress(mProgressHolder);
        }
    }
}
