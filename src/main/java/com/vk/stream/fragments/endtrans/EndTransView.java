/*
 * Fragment screen that shows a stream's duration, like, view and balance counts, each with a label
 * chosen from the same number, and hosts a DonatorsView child fragment above them. The stream id
 * and duration must be set through setModel or setStreamId before onViewCreated, which passes them
 * and any saved state to a new EndTransPresenter and starts it. The presenter then drives the
 * screen through bindStream, setContent, setErrorState and setProgress, while the delete, close
 * and play buttons only forward to it. Presenter state goes into the saved bundle through
 * StateController, and the presenter is released and cleared in onDestroyView.
 */
package com.vk.stream.fragments.endtrans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.donators.DonatorsView;
import com.vk.stream.helpers.ProgressWrapper;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveListMessage;

public class EndTransView extends LiveFragment implements EndTransContract.View {
    public static final String TAG = "END_TRANS_VIEW";
    private FrameLayout mError;
    private FrameLayout mContent;
    private EndTransContract.Presenter mPresenter;
    private FrameLayout mProgress;
    private TextView mViews;
    private TextView mLikes;
    private TextView mBalance;
    private TextView mDurationText;
    private TextView mViewsText;
    private TextView mLikesText;
    private TextView mBalanceText;
    private LinearLayout mTexts;
    private ImageButton mPlay;
    private ImageButton mClose;
    private DonatorsView mDonators;

    /**
     * Set only through setModel and handed to the presenter in onViewCreated together with
     * mStreamId.
     */
    private int mDuration;
    private String mStreamId;
    private ImageButton mDelete;

    private Bitmap mBitmap;


    /**
     * Fragments are re-created by the framework through this no-argument constructor, so stream
     * data arrives through setModel or setStreamId instead of constructor arguments.
     */
    public EndTransView() {
        // Required empty public constructor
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.end_trans_view, container, false);
        mTexts = (LinearLayout) v.findViewById(R.id.endTransTexts);
        mViews = (TextView) v.findViewById(R.id.endTransViewViews);
        mLikes = (TextView) v.findViewById(R.id.endTransViewLikes);
        mBalance = (TextView) v.findViewById(R.id.endTransViewBalance);

        mViewsText = (TextView) v.findViewById(R.id.endTransViewViewsText);
        mLikesText = (TextView) v.findViewById(R.id.endTransViewLikesText);
        mBalanceText = (TextView) v.findViewById(R.id.endTransViewBalanceText);
        mDurationText = (TextView) v.findViewById(R.id.endTransViewDuration);
        mPlay = (ImageButton) v.findViewById(R.id.endTransViewGotoPlay);
        mClose = (ImageButton) v.findViewById(R.id.endTransClose);
        mDelete = (ImageButton) v.findViewById(R.id.endTransDelete);
        mContent = (FrameLayout) v.findViewById(R.id.endTransContent);
        mError = (FrameLayout) v.findViewById(R.id.endTransError);
        mProgress = (FrameLayout) v.findViewById(R.id.endTransProgress);

        // Must run after mTexts is looked up, since it changes that view's visibility.
        handleOrientations();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState + " mDuration=" + mDuration);
        // Deleting needs confirmation: presenter.delete runs only from the dialog's positive
        // button.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getActivity().getString(R.string.delete_translation_title));

                    alert.setPositiveButton(getActivity().getString(R.string.delete_translation_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Checked again because the dialog can outlive the view, and
                            // onDestroyView sets mPresenter to null.
                            if (mPresenter != null && getActivity() != null) {
                                mPresenter.delete();
                            }
                        }
                    });

                    // The negative button does nothing beyond the dialog's own dismissal.
                    alert.setNegativeButton(getActivity().getString(R.string.delete_translation_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.show();
                }
            }
        });

        // The null check covers clicks arriving after onDestroyView has cleared the presenter.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.close();
                }
            }
        });

        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.gotoPlay();
                }
            }
        });
        // Runs before the presenter exists and reads mStreamId, so the stream id must already be
        // set at this point.
        addDonators();

        // The saved bundle is passed so the presenter can restore what onSaveInstanceState stored
        // through StateController.
        mPresenter = new EndTransPresenter(this, getActivity(), savedInstanceState, mStreamId, mDuration);

        mPresenter.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles configuration changes itself;
        // otherwise the fragment is re-created and onCreateView applies the orientation.
        super.onConfigurationChanged(newConfig);
        Logger.t("END_TRANS_VIEW").d("mmmanadsc");
        handleOrientations();
    }

    /**
     * Landscape hides the block of count labels and portrait shows it; any other orientation value
     * leaves the current visibility unchanged.
     */
    private void handleOrientations() {
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.t("END_TRANS_VIEW").d("mmmanadsc ORIENTATION_LANDSCAPE");
            mTexts.setVisibility(View.GONE);
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.t("END_TRANS_VIEW").d("mmmanadsc ORIENTATION_PORTRAIT");
            mTexts.setVisibility(View.VISIBLE);
        }
    }

    private void addDonators() {
        FragmentManager fm = getChildFragmentManager();
        Logger.t(TAG).d("addDonators");
        // After re-creation the child fragment manager restores the DonatorsView under its tag, so
        // the existing instance is reused instead of adding a second copy.
        if (fm.findFragmentByTag(DonatorsView.TAG) != null) {
            mDonators = (DonatorsView) fm.findFragmentByTag(DonatorsView.TAG);
        } else {
            Logger.t(TAG).d("addDonators");
            FragmentTransaction transaction;

            transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);

            mDonators = new DonatorsView();
            // Configured from the current mStreamId, so a stream id set after this call does not
            // reach the donators list.
            mDonators.setModel(mStreamId, 0, true);
            transaction.add(R.id.endTransViewDonatorsTop, mDonators, DonatorsView.TAG);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the risk of the transaction being lost if the state is later restored.
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * Sets only the id and leaves mDuration unchanged, unlike setModel.
     */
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
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        // The presenter is null before onViewCreated and after onDestroyView, in which case no
        // presenter state is written.
        if (mPresenter != null) {
            StateController.save(savedInstanceState, mPresenter.getStateController());
        }
        super.onSaveInstanceState(savedInstanceState);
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
        // Clearing the field makes the click handlers' null checks skip the presenter once the
        // view is gone.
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

    /**
     * onViewCreated overwrites any presenter set here with a new EndTransPresenter.
     */
    @Override
    public void setPresenter(EndTransContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Only stores the values; they take effect when onViewCreated builds the presenter, so this
     * must be called before the view is created.
     */
    @Override
    public void setModel(String streamId, int duration) {
        mStreamId = streamId;
        mDuration = duration;
    }

    @Override
    public void bindUser(UserModel userModel) {
        String name = userModel.getFirstName();
        if (userModel.getLastName() != null) {
            name = name + " " + userModel.getLastName();
        }
    }

    @Override
    public void bindStream(StreamModel streamModel, int duration) {
        // A non-zero duration argument takes priority; with 0 the stream's own live duration is
        // shown instead.
        if (duration != 0) {
            mDurationText.setText("" + StreamModel.getDurationText(duration));
        } else {
            mDurationText.setText("" + StreamModel.getDurationText(streamModel.getDurationLive()));
        }
        mLikes.setText("" + streamModel.getLikes());
        // The "" + prefix turns each value into a String before setText; each label next to a
        // count is picked by Sklonyator from that same count.
        mLikesText.setText("" + Sklonyator.getLikes(streamModel.getLikes(), getActivity()));

        mViews.setText("" + streamModel.getViews());
        mViewsText.setText("" + Sklonyator.getViews(streamModel.getViews(), getActivity()));

        mBalance.setText("" + streamModel.getBalance());
        mBalanceText.setText("" + Sklonyator.getGolos(streamModel.getBalance(), getActivity()));
    }


    @Override
    public void setContent(boolean visible) {
        mContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorState(final boolean error, final String text, final String buttonText) {
        // The update is posted to the view's message queue, so it runs later on the UI thread; the
        // runnable checks the view and activity again because the fragment may be torn down before
        // it runs.
        if (getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null && getActivity() != null) {
                        if (error) {
                            // With error true, a LiveError with the given text and button label is
                            // added into the mError container.
                            LiveError.build(getActivity())
                                    .setText(text)
                                    .setButtonText(buttonText)
                                    .setTopMargin(0)
                                    .setOnRetryListener(new LiveListMessage.OnRetryListener() {
                                        @Override
                                        public void onRetry() {
                                            // The retry button closes the screen through the
                                            // presenter instead of reloading.
                                            mPresenter.close();
                                        }
                                    })
                                    .addIt(mError);
                        } else {
                            // With error false, any LiveError in mError is removed.
                            LiveError.removeIt(mError);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setProgress(boolean error) {
        // Despite the parameter name, true shows the progress indicator in mProgress and false
        // removes it.
        if (error) {
            ProgressWrapper.setProgress(mProgress);
        } else {
            ProgressWrapper.removeProgress(mProgress);
        }

    }
}
