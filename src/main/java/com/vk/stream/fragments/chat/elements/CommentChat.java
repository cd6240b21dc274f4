/*
 * Shows one chat comment as a row: the poster's avatar and an HTML line with the poster's name in
 * bold, followed by the comment text. bindModel stores the event in mModel, and the click
 * listeners set up in initView read that field later, so every action works on whichever event was
 * bound last. Tapping the text opens a popup menu with like, unlike, profile and seven report
 * reasons. Tapping the avatar opens the profile directly. release dismisses any popup still open.
 */
package com.vk.stream.fragments.chat.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import rx.Subscriber;

public class CommentChat extends FrameLayout {
    private TextView mComment;
    private CircleImageView mUserImage;
    private FrameLayout mCommentHolder;

    /**
     * The event last passed to bindModel. It is null until then, and both listeners check it
     * before use.
     */
    private TranslationEventModel mModel;
    @Inject
    StreamsService mStreamsService;
    @Inject
    UserService mUserService;
    @Inject
    SceneService mSceneService;
    @Inject
    EventBus mEventBus;

    public CommentChat(Context context) {
        super(context);

        initView(context);
    }

    public CommentChat(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public CommentChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @TargetApi(21)
    public CommentChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    /**
     * The popup currently opened from this row, or null. It is kept so that a new tap or release
     * can dismiss it.
     */
    private PopupMenu mPopup;

    /**
     * Every constructor calls this, so each instance inflates its own comment_chat layout,
     * attaches it to itself, and finds the text, avatar and text holder views before injection.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comment_chat, this, true);
        mComment = (TextView) findViewById(R.id.commentView);
        mUserImage = (CircleImageView) findViewById(R.id.commentUser);
        mCommentHolder = (FrameLayout) findViewById(R.id.commentTextHolder);

        // This must run before any listener fires, since both listeners call mSceneService without
        // a null check.
        Live.getActivityComponent().inject(this);

        // RecyclerView.LayoutParams let the row sit in a RecyclerView, with both width and height
        // wrapping the content.
        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCommentHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Click throttle: a tap is dropped while the scene service reports clicks paused.
                // pauseClick runs before the model checks, so even a tap on the user's own comment
                // or on an unbound row starts a pause.
                if (mSceneService.isClickPaused()) {
                    return;
                }
                mSceneService.pauseClick();

                if(mModel != null) {
                    if (mModel.getUserModel() != null) {
                        // There is no menu for the user's own comment: when the app user's id
                        // equals the poster's id, the tap ends here. If the poster is unknown, the
                        // menu is still built.
                        if (mModel.getMainAppUserId() == mModel.getUserModel().getId()) {
                            //ignore current
                            return;
                        }
                    }

                    // Dismissing the earlier popup first keeps at most one popup per row, both on
                    // screen and in mPopup.
                    if (mPopup != null) {
                        mPopup.dismiss();
                        mPopup = null;
                    }

                    mPopup = new PopupMenu(getContext(), mCommentHolder);
                    mPopup.getMenuInflater().inflate(R.menu.comment_menu, mPopup.getMenu());
                    // The listener reads mModel when an item is chosen, not when the popup opened,
                    // so rebinding the row while the popup is up changes which comment is acted
                    // on.
                    mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.commentMenuLike:
                                    if (mStreamsService != null && mSceneService != null && mModel != null) {
                                        // Only a positive comment id reaches the service. A zero
                                        // or negative id shows the dont_do_this toast instead.
                                        if (mModel.getCommentId() > 0) {
                                            // Subscribing is what sends the request. true marks a
                                            // like, and the unlike branch below passes false.
                                            mStreamsService.setCommentLike(mModel, true)
                                                            .subscribe(new Subscriber<Void>() {
                                                                @Override
                                                                public void onCompleted() {

                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {

                                                                }

                                                                @Override
                                                                public void onNext(Void aVoid) {

                                                                }
                                                            });
                                        } else {
                                            Toast.makeText(getContext(), getContext().getString(R.string.dont_do_this), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    return true;
                                case R.id.commentMenuUnLike:
                                    if (mStreamsService != null && mSceneService != null && mModel != null) {
                                        if (mModel.getCommentId() > 0) {
                                            mStreamsService.setCommentLike(mModel, false)
                                                            .subscribe(new Subscriber<Void>() {
                                                                @Override
                                                                public void onCompleted() {

                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {

                                                                }

                                                                @Override
                                                                public void onNext(Void aVoid) {

                                                                }
                                                            });
                                        } else {
                                            Toast.makeText(getContext(), getContext().getString(R.string.dont_do_this), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    return true;
                                case R.id.commentMenuProfile:
                                    if (mStreamsService != null && mSceneService != null && mModel != null
                                            && mModel.getUserModel() != null) {
                                        // Opens the poster's profile with the event's stream id
                                        // and the poster's id, the same call the avatar tap makes.
                                        mSceneService.showStreamer(mModel.getStreamId(), mModel.getUserModel().getId(), true, true, mModel.isImTranslating());
                                    }
                                    return true;

                                // The seven report items map in order to reason numbers 0 to 6,
                                // which are passed unchanged to report. For example,
                                // commentMenuReport3 sends reason 3.
                                case R.id.commentMenuReport0:
                                    report(0);
                                    return true;
                                case R.id.commentMenuReport1:
                                    report(1);
                                    return true;
                                case R.id.commentMenuReport2:
                                    report(2);
                                    return true;
                                case R.id.commentMenuReport3:
                                    report(3);
                                    return true;
                                case R.id.commentMenuReport4:
                                    report(4);
                                    return true;
                                case R.id.commentMenuReport5:
                                    report(5);
                                    return true;
                                case R.id.commentMenuReport6:
                                    report(6);
                                    return true;
                            }

                            // Returning false for any other id tells PopupMenu the item was not
                            // handled here.
                            return false;
                        }
                    });

                    // Exactly one of Like and Unlike is shown: Unlike when the bound comment is
                    // already liked, Like otherwise.
                    if (mModel.isLiked()) {
                        mPopup.getMenu().findItem(R.id.commentMenuLike).setVisible(false);
                        mPopup.getMenu().findItem(R.id.commentMenuUnLike).setVisible(true);
                    } else {
                        mPopup.getMenu().findItem(R.id.commentMenuLike).setVisible(true);
                        mPopup.getMenu().findItem(R.id.commentMenuUnLike).setVisible(false);
                    }

                    mPopup.show();


                }
            }
        });

        mUserImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same throttle as the text tap. Here the profile opens with no menu, and an event
                // without a user model does nothing after the pause.
                if (mSceneService.isClickPaused()) {
                    return;
                }
                mSceneService.pauseClick();

                if (mModel != null && mModel.getUserModel() != null) {
                    mSceneService.showStreamer(mModel.getStreamId(), mModel.getUserModel().getId(), true, true, mModel.isImTranslating());
                }
            }
        });

    }

    /**
     * Sends an abuse report for the bound comment, passing the comment owner's id, the comment id
     * and the reason number to the user service. It needs both checked services and the model to
     * be non-null; otherwise it does nothing. A non-positive comment id shows the dont_do_this
     * toast instead of sending.
     */
    private void report(int reason) {
        if (mStreamsService != null && mSceneService != null && mModel != null) {
            if (mModel.getCommentId() > 0) {
                final TranslationEventModel reportedModel = mModel;
                mUserService.videoCommentReport(mModel.getOwnerId(), mModel.getCommentId(), reason)
                        .subscribe( new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // The text shown is from the model that was bound when the request was sent.
                        Toast.makeText(getContext(), getContext().getString(R.string.comment_abuse_sent) + ": "+ reportedModel.getCommentText(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }

                });
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.dont_do_this), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void likeComment(boolean like) {

    }



    /**
     * Rows are reused, so this can be called many times on one view. With no user model, the name
     * is empty and the avatar is cleared.
     */
    public void bindModel(TranslationEventModel translationEventModel) {
        mModel = translationEventModel;

        SimpleDateFormat s = new SimpleDateFormat("hh-mm-ss");
        String format = s.format(new Date());

        // A null translationEventModel throws NullPointerException here, so callers must pass an
        // event.
        UserModel liveUserModel = translationEventModel.getUserModel();
        Logger.d("nmamma liveUserModel=" +liveUserModel);

        // For an event without a user the name stays empty, giving "<b></b> " before the comment.
        String userName = "";
        if(liveUserModel != null){
            userName = UserModel.combineNameTrimmed(liveUserModel);
            // Picasso loads the small photo into the avatar, and a new load into the same view
            // replaces any earlier pending one.
            Picasso.with(getContext()).load(liveUserModel.getPhotoSmall()).into(mUserImage);
        } else {
            // Cancelling matters on a reused row: otherwise a pending load from the previous
            // binding could fill the avatar after it is cleared.
            Picasso.with(getContext()).cancelRequest(mUserImage);
            mUserImage.setImageDrawable(null);
        }


        // The text goes through Html.fromHtml, so its markup is rendered rather than shown. For a
        // combined name "Ann Lee" and comment HTML "hi <i>all</i>", the string is "<b>Ann Lee</b>
        // hi <i>all</i>", displayed as a bold name and an italic "all".
        String newComment = "<b>" + userName + "</b> " + mModel.getCommentTextHtml();
        mComment.setText(Html.fromHtml(newComment));

    }

    /**
     * Dismisses and forgets the popup opened from this row. With none open it does nothing, so it
     * may be called repeatedly.
     */
    public void release() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }
}
