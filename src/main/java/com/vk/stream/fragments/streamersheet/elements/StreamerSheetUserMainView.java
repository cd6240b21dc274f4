/*
 * Shows the header row of a streamer sheet: the user's avatar, name, city, level, a link-style
 * text and a "more" button that opens a profile/mute/unmute popup. bindModel copies data from a
 * StreamerSheetElement into the views and stores the model and presenter, which the click
 * listeners, the popup and the update subscriptions then read. Every click handler first checks
 * SceneService's click pause and pauses clicks before acting, so a second tap while clicks are
 * paused is ignored. Subscriptions are replaced on each bind and dropped by release(), which the
 * owner must call when the row is discarded.
 */
package com.vk.stream.fragments.streamersheet.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.streamersheet.StreamerSheetContract;
import com.vk.stream.fragments.streamersheet.StreamerSheetElement;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class StreamerSheetUserMainView extends FrameLayout implements Releasable {

    public static float SIZE = 96f;

    private CircleImageView mImage;

    /**
     * Each subscription field holds at most one live subscription; bind and doMute unsubscribe the
     * old one before storing a new one, and release() nulls all three.
     */
    private Subscription mFriendShipUpdatesSubscription;
    private Subscription mMuteUpdatesSubscription;
    /**
     * Holds the in-flight notification on/off request started by doMute, so a second tap cancels
     * the first request's callbacks.
     */
    private Subscription mMuteSubsription;

    private TextView mName;
    private TextView mCity;
    private TextView mRealLevel;
    private TextView mDot;
    private TextView mLevel;
    private ImageButton mMore;
    private FrameLayout mLevelHolder;

    private PopupMenu mPopup;

    /**
     * Both stay null until bindModel runs; the avatar, more and level listeners dereference them
     * unchecked, so bindModel must precede any click on those views.
     */
    private StreamerSheetElement mModel;
    private StreamerSheetContract.Presenter mPresenter;

    /**
     * Package-private so StreamerSheetUserMainView_MembersInjector can assign them; they are set
     * by the inject call in initView.
     */
    @Inject
    SceneService mSceneService;
    @Inject
    UserService mUserService;
    @Inject
    EventBus mEventBus;

    public StreamerSheetUserMainView(Context context) {
        super(context);
        initView(context);
    }

    public StreamerSheetUserMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamerSheetUserMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StreamerSheetUserMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Injects the services, inflates the layout with attachToRoot true so its views become
     * children of this FrameLayout (which the findViewById calls rely on), then wires the four
     * click listeners.
     */
    private void initView(Context context) {

        Live.getActivityComponent().inject(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.streamer_sheet_user_main, this, true);

        mImage = (CircleImageView) findViewById(R.id.streamerSheetUserImage);
        mName = (TextView) findViewById(R.id.streamerSheetUserName);
        mCity = (TextView) findViewById(R.id.streamerSheetUserCity);
        mRealLevel = (TextView) findViewById(R.id.streamerSheetUserRealLevel);
        mDot = (TextView) findViewById(R.id.streamerSheetUserDot);
        mLevel = (TextView) findViewById(R.id.streamerSheetUserLevel);
        mLevelHolder = (FrameLayout) findViewById(R.id.streamerSheetUserLevelHolder);

        mMore = (ImageButton) findViewById(R.id.streamerSheetUserMore);

        // Avatar tap opens the level screen through the presenter, after pausing clicks so a quick
        // double tap triggers it only once.
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.showLevel();
                }
            }
        });

        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    displayPopup(v);
                }
            }
        });

        mLevel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    Logger.d("oouyyuyadx mLevel gotoVk");
                    mPresenter.gotoVk();
                }
            }
        });

        // Same gate as the level text: both the text and its holder lead to gotoVk, so a tap
        // anywhere in the holder area works.
        mLevelHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("oouyyuyadx mLevelHolder gotoVk");
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.gotoVk();
                }
            }
        });

        // RecyclerView.LayoutParams with full width and content height let the row be placed
        // directly as a RecyclerView item.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Unsubscribes and nulls each field, so a second call finds nothing to do.
     */
    @Override
    public void release() {
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }
        if (mMuteUpdatesSubscription != null) {
            mMuteUpdatesSubscription.unsubscribe();
            mMuteUpdatesSubscription = null;
        }
        if (mMuteSubsription != null) {
            mMuteSubsription.unsubscribe();
            mMuteSubsription = null;
        }
    }

    /**
     * Requires a non-null model with a non-null user model, since both are dereferenced without
     * checks; concatenating "" turns a null name or link into the text "null".
     */
    public void bindModel(final StreamerSheetElement model, StreamerSheetContract.Presenter presenter) {
        mModel = model;
        mPresenter = presenter;

        mName.setText(UserModel.combineName(model.getUserModel()) + "");
        mRealLevel.setText(model.getUserModel().getVideoLiveLevel() + "");

        Logger.d("washjkas bindModel model=" + model);

        // The avatar starts fully transparent and fades to opaque over 500 ms only after Picasso
        // reports success; on a load error it stays invisible.
        mImage.setAlpha(0f);
        Picasso.with(getContext())
                .load(model.getUserModel().getPhotoBig())
                .into(mImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The callback can arrive after the view has gone, so the fade runs only
                        // while a context and the image view are still present.
                        if (getContext() != null && mImage != null) {
                            mImage.clearAnimation();
                            mImage.animate().alpha(1f).setDuration(500).start();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

        // The dot separator is shown and hidden together with the city, so no stray dot appears
        // when the city is null; an empty string still counts as present.
        if (model.getUserModel().getCity() != null) {
            mCity.setText(model.getUserModel().getCity());
            mCity.setVisibility(View.VISIBLE);
            mDot.setVisibility(View.VISIBLE);
        } else {
            mCity.setVisibility(View.GONE);
            mDot.setVisibility(View.GONE);
        }

        mLevel.setVisibility(View.VISIBLE);
        mLevel.setText(UserModel.combineUrlNoHttp(model.getUserModel()) + "");

        handleMoreVisibility();

        // Both subscriptions are rebuilt on every bind, so they always compare incoming ids
        // against the user currently bound.
        handleFriendshipSubscription();

        handleMuteSubsription();
    }

    /**
     * Drops any earlier subscription first so rebinding a recycled row does not stack listeners;
     * completion and errors are ignored.
     */
    private void handleMuteSubsription() {
        if (mMuteUpdatesSubscription != null) {
            mMuteUpdatesSubscription.unsubscribe();
            mMuteUpdatesSubscription = null;
        }
        mMuteUpdatesSubscription = mUserService.userFriendshipUpdatedUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer userId) {
                Logger.d("washjkas userId=" + userId);
                // mModel is read when the event arrives, not when the subscription was made, so
                // after a rebind the check uses the new user's id.
                if (mModel.getUserModel().getId() == userId) {
                    handleMoreVisibility();
                }
            }
        });
    }

    /**
     * Same replace-then-subscribe pattern as handleMuteSubsription; an update whose id matches the
     * bound user reruns handleMoreVisibility.
     */
    private void handleFriendshipSubscription() {
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }
        mFriendShipUpdatesSubscription = mUserService.userFriendshipUpdatedUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer userId) {
                Logger.d("washjkas userId=" + userId);
                if (mModel.getUserModel().getId() == userId) {
                    handleMoreVisibility();
                }
            }
        });
    }

    /**
     * Shows the shared error toast through the event bus for a failed mute or unmute request;
     * nothing is posted once the view has no context.
     */
    private void postMuteError() {
        if (getContext() != null) {
            mEventBus.post(ToastEvent.build(getContext().getString(R.string.error_view_text)));
        }
    }

    private void handleMoreVisibility() {
        mUserService.canAddFriend(mModel.getUserModel().getId());
        mUserService.isAppUser(mModel.getUserModel().getId());
    }

    /**
     * Dismisses any popup still open so only one menu is shown, then builds a fresh menu whose
     * mute and unmute entries reflect the user's current state.
     */
    private void displayPopup(View view) {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
        mPopup = new PopupMenu(getContext(), view);

        //Inflating the Popup using xml file
        mPopup.getMenuInflater()
                .inflate(R.menu.streamer_sheet_more_menu, mPopup.getMenu());

        //registering popup with OnMenuItemClickListener
        mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Returns true only when an action ran; a missing context, model or user model makes
            // the item unhandled. Mute and unmute both call doMute, which chooses the direction
            // from the user's current notification state.
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.streamer_sheet_more_user_profile:
                        if (getContext() != null && mPresenter != null && mModel != null && mModel.getUserModel() != null) {
                            mPresenter.gotoVk();
                            return true;
                        }
                        return false;
                    case R.id.streamer_sheet_more_user_mute:
                        if (getContext() != null && mModel != null && mModel.getUserModel() != null) {
                            doMute();
                            return true;
                        }
                        return false;
                    case R.id.streamer_sheet_more_user_unmute:
                        if (getContext() != null && mModel != null && mModel.getUserModel() != null) {
                            doMute();
                            return true;
                        }
                        return false;
                }
                return false;
            }
        });

        // The first matching rule wins: canAdd hides both entries; otherwise isAppUser hides both;
        // otherwise blocked notifications show only unmute, and the remaining case shows only
        // mute. Example: canAdd false, isAppUser false, blocked true leads to the third branch, so
        // only unmute is visible.
        boolean canAdd = mUserService.canAddFriend(mModel.getUserModel().getId());
        boolean isAppUser = mUserService.isAppUser(mModel.getUserModel().getId());
        if (canAdd) {
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_mute).setVisible(false);
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_unmute).setVisible(false);
        } else if (isAppUser) {
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_mute).setVisible(false);
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_unmute).setVisible(false);
        } else if (mModel.getUserModel().isNotificationsBlocked()) {
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_mute).setVisible(false);
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_unmute).setVisible(true);
        } else {
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_mute).setVisible(true);
            mPopup.getMenu().findItem(R.id.streamer_sheet_more_user_unmute).setVisible(false);
        }

        mPopup.show();
    }

    /**
     * Toggles notifications for the bound user: when they are blocked it calls liveSubscribe to
     * turn them on, otherwise liveUnsubscribe to turn them off. The success toast comes from
     * onCompleted, onNext is ignored, and errors post the generic error toast.
     */
    public void doMute() {
        // Captured as final so the callbacks pick the user or group message from the id at request
        // time, even if the model is rebound later.
        final int userId = mModel.getUserModel().getId();
        if (mMuteSubsription != null) {
            mMuteSubsription.unsubscribe();
            mMuteSubsription = null;
        }
        if (mModel.getUserModel().isNotificationsBlocked()) {
            mMuteSubsription = mUserService.liveSubscribe(userId)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            if (getContext() != null) {
                                // A positive id gets the user wording and zero or a negative id
                                // the group wording; for example, id -42 shows the group "on" text
                                // followed by a space and the first name.
                                if (userId > 0) {
                                    mEventBus.post(ToastEvent.build(getContext().getString(R.string.streamer_notif_user_on) + " " + mModel.getUserModel().getFirstName()));
                                } else {
                                    mEventBus.post(ToastEvent.build(getContext().getString(R.string.streamer_notif_group_on) + " " + mModel.getUserModel().getFirstName()));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            postMuteError();
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        } else {
            mMuteSubsription = mUserService.liveUnsubscribe(userId)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            if (getContext() != null) {
                                // Same id rule as the "on" branch: for example, id 7 shows the
                                // user "off" text followed by a space and the first name.
                                if (userId > 0) {
                                    mEventBus.post(ToastEvent.build(getContext().getString(R.string.streamer_notif_user_off) + " " + mModel.getUserModel().getFirstName()));
                                } else {
                                    mEventBus.post(ToastEvent.build(getContext().getString(R.string.streamer_notif_group_off) + " " + mModel.getUserModel().getFirstName()));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            postMuteError();
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }
    }
}
