/*
 * Shows a star-rating screen and routes the user away from it according to the score. Moving the
 * RatingBar stores the value in mRatingValue and calls setState, which picks the text, image and
 * send-button style for that score. Pressing send either closes the screen at rating 0 or calls
 * gotoSubs. gotoSubs posts a toast and starts a 1.5-second timer that closes the screen and then
 * opens gotoPlay or gotoVk. The pending timer is kept in mGotoSubsription so a second send and
 * onDestroyView can cancel it. The services are injected in onCreate, before any view code uses
 * them.
 */
package com.vk.stream.fragments.rate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RateView extends LiveFragment {
    public static final String TAG = "RATE_VIEW";
    @Inject
    public StatService mStatService;
    @Inject
    public EventBus mEventBus;
    @Inject
    public SettingsService mSettingsService;
    @Inject
    public SceneService mSceneService;
    /**
     * Last value reported by the RatingBar listener. It starts at 0, so pressing send before
     * touching the stars just closes the screen.
     */
    private float mRatingValue;
    /**
     * Pending delayed navigation started by gotoSubs. It is null when no timer is running.
     */
    private Subscription mGotoSubsription;
    private AppCompatButton mCancel;
    private AppCompatButton mSend;
    private TextView mText;
    private ImageView mImage;
    private RatingBar mRating;
    private FrameLayout mTop;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, because onCreateView calls mStatService right away and the
        // click handlers use mSceneService and mEventBus.
        Live.getActivityComponent().inject(this);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        View rootView = inflater.inflate(R.layout.rate_view, container, false);

        mTop = (FrameLayout) rootView.findViewById(R.id.rateViewTop);
        mRating = (RatingBar) rootView.findViewById(R.id.rateViewRating);
        mSend = (AppCompatButton) rootView.findViewById(R.id.rateViewSend);
        mText = (TextView) rootView.findViewById(R.id.rateViewText);
        mImage = (ImageView) rootView.findViewById(R.id.rateViewImage);

        mStatService.trackGAScreen("Rate application screen");

        // Start with the unrated look, which matches the initial mRatingValue of 0.
        setButtonEnabled(false);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast truncates the rating for the event value, so 3.5 is reported as 3.
                mStatService.trackGAEvent("Application", "Rate app click send", "", (int)mRatingValue);
                // The button is still clickable at rating 0, because setButtonEnabled only
                // restyles it. In that state, send works as a dismiss.
                if (mRatingValue == 0) {
                    mSceneService.handleBack();
                } else {
                    gotoSubs(mRatingValue);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);

        // Tapping the top area closes the screen without rating.
        mTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSceneService.handleBack();
            }
        });

        mRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            // fromUser is ignored, so changes made in code refresh the screen the same way user
            // taps do.
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mRatingValue = rating;
                setState(rating);
            }
        });
    }

    /**
     * Each bucket includes its upper bound. Exactly 2 shows rate_desc2 and 2.5 shows rate_desc3.
     * It reads strings through getActivity(), so it needs the fragment to be attached.
     */
    private void setState(float rating) {
        Logger.d("nnxx rating= " + rating);
        if (rating == 0) {
            mText.setText(getActivity().getString(R.string.rate_desc));
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_rate));
            setButtonEnabled(false);
        } else if (rating > 0 && rating <= 1) {
            mText.setText(getActivity().getString(R.string.rate_desc1));
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_rate1));
            setButtonEnabled(true);
        } else if (rating > 1 && rating <= 2) {
            mText.setText(getActivity().getString(R.string.rate_desc2));
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_rate2));
            setButtonEnabled(true);
        } else if (rating > 2 && rating <= 3) {
            mText.setText(getActivity().getString(R.string.rate_desc3));
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_rate3));
            setButtonEnabled(true);
        } else if (rating > 3 && rating <= 4) {
            mText.setText(getActivity().getString(R.string.rate_desc4));
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_rate4));
            setButtonEnabled(true);
        } else if (rating > 4) {
            mText.setText(getActivity().getString(R.string.rate_desc5));
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_duck_rate5));
            setButtonEnabled(true);
        }
    }

    /**
     * Posts a toast now and moves to the next screen after a delay, so the user has time to read
     * the toast.
     */
    private void gotoSubs(final float rating) {
        // Cancel any earlier timer, so sending twice cannot queue two navigations.
        if (mGotoSubsription != null) {
            mGotoSubsription.unsubscribe();
            mGotoSubsription = null;
        }

        // The threshold of 4 does not match setState's buckets. A rating of 3.5 shows the
        // rate_desc4 text but gets the rate_bad toast and goes to gotoVk.
        if (rating >= 4) {
            mEventBus.post(ToastEvent.build(getActivity().getString(R.string.rate_good)));
        } else {
            mEventBus.post(ToastEvent.build(getActivity().getString(R.string.rate_bad)));
        }

        // The timer emits once after 1500 ms. observeOn moves delivery to the main thread, so the
        // SceneService calls below run on the UI thread.
        mGotoSubsription = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long tick) {
                        // Skip navigation if the fragment is no longer attached by the time the
                        // timer fires.
                        if (getActivity() != null && mSceneService != null) {
                            // Clear the field before navigating, so it never holds a subscription
                            // that has already fired.
                            mGotoSubsription = null;
                            // Close this screen first, then open the destination chosen by the
                            // rating.
                            mSceneService.handleBack();
                            if (rating >= 4) {
                                mSceneService.gotoPlay();
                            } else {
                                mSceneService.gotoVk("https://vk.com/im?media=&sel=-135678176");
                            }
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("RATE_VIEW").d("mmmanadsc");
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
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");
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
        Logger.t("LIFECYCLE", 1).d("");
        super.onDestroyView();
        // Cancel any pending timer, so it cannot navigate after this view has been torn down.
        if (mGotoSubsription != null) {
            mGotoSubsription.unsubscribe();
            mGotoSubsription = null;
        }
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
     * Only changes how the send button looks and what it says. It does not call setEnabled. It
     * does nothing until onCreateView has assigned mSend, and it reads strings through
     * getActivity().
     */
    public void setButtonEnabled(boolean enabled) {
        if (mSend != null) {
            if (enabled) {
                // Every state maps to the same color, so the tint stays constant whether the
                // button is pressed or disabled. The order of the state specs therefore makes no
                // difference.
                int[][] states = {
                        {android.R.attr.state_enabled}, // enabled
                        {-android.R.attr.state_enabled}, // disabled
                        {-android.R.attr.state_checked}, // unchecked
                        {android.R.attr.state_pressed}  // pressed
                };

                int[] colors = {
                        0xffff1e5d,
                        0xffff1e5d,
                        0xffff1e5d,
                        0xffff1e5d
                };

                ColorStateList myList = new ColorStateList(states, colors);
                ViewCompat.setBackgroundTintList(mSend, myList);
                // SRC_IN keeps the shape and alpha of the background drawable and replaces its
                // color with the tint.
                ViewCompat.setBackgroundTintMode(mSend, PorterDuff.Mode.SRC_IN);
                mSend.setTextColor(0xffffffff);
                mSend.setText(getActivity().getString(R.string.rate_send));
            } else {
                int[][] states = {
                        {android.R.attr.state_enabled}, // enabled
                        {-android.R.attr.state_enabled}, // disabled
                        {-android.R.attr.state_checked}, // unchecked
                        {android.R.attr.state_pressed}  // pressed
                };

                int[] colors = {
                        0xff969696,
                        0xff969696,
                        0xff969696,
                        0xff969696
                };

                ColorStateList myList = new ColorStateList(states, colors);
                ViewCompat.setBackgroundTintList(mSend, myList);
                ViewCompat.setBackgroundTintMode(mSend, PorterDuff.Mode.SRC_IN);
                mSend.setTextColor(0xffffffff);
                // At rating 0 the label changes, while the click handler still dismisses the
                // screen.
                mSend.setText(getActivity().getString(R.string.rate_next_time));

            }
        }
    }
}
