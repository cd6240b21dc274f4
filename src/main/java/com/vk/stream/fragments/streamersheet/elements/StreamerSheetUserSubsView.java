/*
 * Shows a row of three counters for the bound user (streams, followers and subscriptions), each
 * with the number grouped by spaces and a word form chosen by Sklonyator for that number.
 * bindModel stores the model and presenter and fills the counters. Only the streams cell is
 * clickable: it asks the presenter to show the user's streams, gated by SceneService's click
 * pause.
 */
package com.vk.stream.fragments.streamersheet.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.streamersheet.StreamerSheetContract;
import com.vk.stream.fragments.streamersheet.StreamerSheetElement;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.inject.Inject;

public class StreamerSheetUserSubsView extends FrameLayout implements Releasable {

    public static float ITEM_SIZE = 48f;

    private TextView mPodpischikov;
    private TextView mTrans;
    private TextView mPodpisok;
    private FrameLayout mTransHolder;
    private FrameLayout mPodpisokHolder;
    private FrameLayout mPodpischikovHolder;

    private StreamerSheetElement mModel;
    private StreamerSheetContract.Presenter mPresenter;

    @Inject
    SceneService mSceneService;

    public StreamerSheetUserSubsView(Context context) {
        super(context);
        initView(context);
    }

    public StreamerSheetUserSubsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamerSheetUserSubsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StreamerSheetUserSubsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Injection runs after inflation here; the order does not matter for the listener, because it
     * reads mSceneService only when a click happens.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.streamer_sheet_user_subs, this, true);

        Live.getActivityComponent().inject(this);

        mTransHolder = (FrameLayout) findViewById(R.id.sheetSubsTransHolder);
        mPodpischikovHolder = (FrameLayout) findViewById(R.id.sheetSubsTransPodpischikovHolder);
        mPodpisokHolder = (FrameLayout) findViewById(R.id.sheetSubsTransPodpisokHolder);
        mTrans = (TextView) findViewById(R.id.sheetSubsTrans);
        mPodpischikov = (TextView) findViewById(R.id.sheetSubsTransPodpischikov);
        mPodpisok = (TextView) findViewById(R.id.sheetSubsTransPodpisok);

        mTransHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the main view, a tap before binding does nothing, because presenter and
                // model are checked first.
                if (mPresenter != null && mModel != null && mModel.getUserModel() != null) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        mPresenter.showUserStreams();
                    }
                }
            }
        });

        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Nothing to release: this row holds no subscriptions.
     */
    @Override
    public void release() {

    }

    public void bindModel(StreamerSheetElement model, StreamerSheetContract.Presenter presenter) {
        // A null model or user model leaves the earlier binding and texts untouched.
        if (model != null && model.getUserModel() != null) {
            mModel = model;
            mPresenter = presenter;

            // A negative id hides the subscriptions cell; any other id shows it.
            if (mModel.getUserModel().getId() < 0) {
                mPodpisokHolder.setVisibility(View.GONE);
            } else {
                mPodpisokHolder.setVisibility(View.VISIBLE);
            }

            // Each count is passed with its own number to Sklonyator, so the word can change with
            // the count, for example between 1 and 5.
            int subs = UserModel.getSubscriptions(mModel.getUserModel());
            int podpischikov = UserModel.getFollowers(mModel.getUserModel());
            setSubs(subs, Sklonyator.getPodipsok(subs, getContext()));
            setFollowers(podpischikov, Sklonyator.getPodipschikov(podpischikov, getContext()));
            setTransCount(mModel.getUserModel().getStreamsCount(), Sklonyator.getTranslyatsi(mModel.getUserModel().getStreamsCount(), getContext()));
        }
    }

    /**
     * Uses the default-locale pattern with the grouping separator replaced by a space and groups
     * of three digits. For example, 1234567 with the word w gives "1 234 567 w", and -1500 gives
     * "-1 500 w".
     */
    public void setTransCount(int num, String trans) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(symbols);
        df.setGroupingSize(3);
        df.setMaximumFractionDigits(0);
        mTrans.setText(df.format(num) + " " + trans);
    }

    /**
     * Same formatting as setTransCount, applied to the followers text.
     */
    public void setFollowers(int num, String podpischikov) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(symbols);
        df.setGroupingSize(3);
        df.setMaximumFractionDigits(0);
        mPodpischikov.setText(df.format(num) + " " + podpischikov);
    }

    /**
     * Same formatting again, applied to the subscriptions text, whose cell is hidden for negative
     * ids.
     */
    public void setSubs(int num, String podpisok) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(symbols);
        df.setGroupingSize(3);
        df.setMaximumFractionDigits(0);
        mPodpisok.setText(df.format(num) + " " + podpisok);
    }
}
