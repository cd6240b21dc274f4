/*
 * A list row that shows one user's photo, name, level and stream count, with a follow button whose
 * icon reflects UserService.canAddFriend. setModel binds the user and must come before any click,
 * because both click listeners read mUserModel. Tapping the top area opens that user's streamer
 * screen through SceneService, with a click pause so that a double tap opens it once. Tapping the
 * button either follows at once or shows a confirmation dialog that leads to unfollow. release
 * cancels the friendship-updates subscription if one is held.
 */
package com.vk.stream.fragments.topowners.elements;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class TopOwnersUser extends FrameLayout {

    @Inject
    SceneService mSceneService;
    @Inject
    UserService mUserService;
    private FrameLayout mTop;
    private ImageView mUserPic;
    private TextView mName;
    private TextView mFollowers;
    private TextView mLevel;
    private ImageButton mAdd;
    private ImageButton mAddFriend;
    /**
     * Set only by setModel; both listeners read its id, so a click before the first setModel would
     * throw NullPointerException.
     */
    private UserModel mUserModel;
    /**
     * A null value means there is nothing to cancel; release unsubscribes it and resets it to
     * null.
     */
    private Subscription mFriendShipUpdatesSubscription;
    /**
     * Kept so that opening a new confirmation first dismisses the previous one instead of stacking
     * dialogs.
     */
    private AlertDialog mAlertUnfollowDialog;
    private boolean mClicked;

    public TopOwnersUser(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TopOwnersUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopOwnersUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopOwnersUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(final Context context) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row fills the list's width and takes
        // its height from its content.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.top_owners_user, this, true);
        // Injection must happen here, before the listeners are set, because they call
        // mSceneService and mUserService.
        Live.getActivityComponent().inject(this);
        mUserPic = (CircleImageView) findViewById(R.id.topOwnersUserPic);
        mName = (TextView) findViewById(R.id.topOwnersUserName);
        mFollowers = (TextView) findViewById(R.id.topOwnersUserFollowers);
        mLevel = (TextView) findViewById(R.id.topOwnersUserLevel);
        mAdd = (ImageButton) findViewById(R.id.topOwnersUserAdd);
        mTop = (FrameLayout) findViewById(R.id.topOwnersUserTop);
        mTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // pauseClick runs before showStreamer, so a quick second tap sees isClickPaused as
                // true and is ignored.
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mSceneService.showStreamer("", mUserModel.getId(), true, false, false);
                }
            }
        });
        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result sends the tap straight to doFollow; a false result goes through
                // the confirmation dialog, and unfollow runs only if the user confirms.
                final boolean followAction = mUserService.canAddFriend(mUserModel.getId());
                mClicked = true;
                if (followAction) {
                    doFollow();
                } else {
                    handleUnfollow();
                }
            }
        });
    }

    private void doFollow() {
        mUserService.addFriend(mUserModel.getId(), "")
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (getContext() == null || mAdd == null) return;
                    }

                    @Override
                    public void onError(Throwable two) {
                        if (getContext() == null || mAdd == null) return;
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    private void doUnfollow() {
        mUserService.unfollow(mUserModel.getId())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (getContext() == null || mAdd == null) return;
                    }

                    @Override
                    public void onError(Throwable two) {
                        if (getContext() == null || mAdd == null) return;
                    }

                    @Override
                    public void onNext(Void updateDTO) {
                    }
                });
    }

    private void handleUnfollow() {
        // Without a context the dialog cannot be built, and without a model there is no id to
        // unfollow.
        if (getContext() != null && mUserModel != null) {
            if (mAlertUnfollowDialog != null) {
                mAlertUnfollowDialog.dismiss();
                mAlertUnfollowDialog = null;
            }
            String title;
            String text;

            // Positive ids get the user wording; zero or negative ids get the group wording. For
            // example, id 42 uses delete_user_title, and id -42 uses delete_group_title.
            if (mUserModel.getId() > 0) {
                title = getContext().getString(R.string.delete_user_title);
                text = getContext().getString(R.string.delete_user_text);
            } else {
                title = getContext().getString(R.string.delete_group_title);
                text = getContext().getString(R.string.delete_group_text);
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setTitle(title);
            alertBuilder.setMessage(text);
            alertBuilder.setPositiveButton(getContext().getString(R.string.delete_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The confirm button is the only path to doUnfollow.
                    if (getContext() == null) return;
                    doUnfollow();
                }
            });
            alertBuilder.setNegativeButton(getContext().getString(R.string.delete_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (getContext() == null || mAdd == null) return;
                }
            });
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getContext() == null || mAdd == null) return;
                }
            });
            mAlertUnfollowDialog = alertBuilder.create();
            mAlertUnfollowDialog.show();
        }
    }

    private void handleAddStatus(UserModel userModel, boolean justChanged) {
        // Picks the icon from the same canAddFriend test that the button's click uses, so the icon
        // and the action taken on tap agree.
        final boolean add = mUserService.canAddFriend(userModel.getId());
        if (add) {
            mAdd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_user3));
        } else {
            mAdd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_user_done));
        }
    }

    public void setModel(UserModel user, boolean justAdded) {
        if (getContext() == null || user == null) return;
        // Stops any animation still running on the button, so a reused row does not keep one that
        // was started for a previous user.
        mAdd.animate().cancel();
        mClicked = false;
        mUserModel = user;
        mName.setText("" + UserModel.combineNameTrimmed(user));
        // The empty-string prefix passes a String; TextView.setText(int) would treat a bare int as
        // a string resource id. A level of 3 shows "3".
        mLevel.setText("" + user.getVideoLiveLevel());

        // Shows the count, a space, and the word that Sklonyator.getTranslyatsi returns for that
        // count. For example, a count of 5 shows "5 " followed by that word.
        mFollowers.setText(user.getStreamsCount() + " " + Sklonyator.getTranslyatsi(user.getStreamsCount(), getContext()));

        // Picasso loads the big photo asynchronously into the circular image view.
        Picasso.with(getContext()).load(user.getPhotoBig()).into(mUserPic);

        // Always passes false, whatever justAdded is.
        handleAddStatus(user, false);

    }

    public void release() {
        // The null check and reset make a second call do nothing.
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }
    }
}
