/*
 * Shows a chat row announcing a friend or a subscriber: the user's avatar and an HTML line chosen
 * by the event type. bindModel needs the event's user. It uses the one on the event, else one the
 * user service returns for the user id, else it starts loadUser and draws when a user or an error
 * arrives. mUserSubscription tracks that load and is cancelled on every rebind. renderModel draws
 * whatever user the bound event holds at that moment.
 */
package com.vk.stream.fragments.chat.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class FriendChat extends FrameLayout {

    private TextView mComment;
    private CircleImageView mUserImage;

    private TranslationEventModel mModel;

    @Inject
    StreamsService mStreamsService;
    @Inject
    UserService mUserService;
    @Inject
    SceneService mSceneService;

    public FriendChat(Context context) {
        super(context);

        initView(context);
    }

    public FriendChat(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public FriendChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @TargetApi(21)
    public FriendChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.friend_chat, this, true);
        mComment = (TextView) findViewById(R.id.friendChatText);
        mUserImage = (CircleImageView) findViewById(R.id.friendChatUser);

        Live.getActivityComponent().inject(this);

        // Full width and content height, as a RecyclerView row.
        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Opens the user's profile with the event's stream and user ids. Until a user model is set
        // on the event, taps do nothing.
        mUserImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModel != null) {

                    if(mModel.getUserModel() != null) {
                        mSceneService.showStreamer(mModel.getStreamId(), mModel.getUserModel().getId(), true, true, mModel.isImTranslating());
                    }
                }
            }
        });

    }
    /**
     * The pending loadUser subscription for the current binding, or null when none was started.
     */
    private Subscription mUserSubscription;

    public void bindModel(TranslationEventModel translationEventModel) {

        mModel = translationEventModel;

        // Cancelling first stops a load started for the previous event from writing its user into
        // the newly bound mModel and redrawing this row.
        if(mUserSubscription != null){
            mUserSubscription.unsubscribe();
            mUserSubscription = null;
        }

        // A null event throws NullPointerException here, so the event must be non-null.
        if(translationEventModel.getUserModel() != null){
            renderModel();

        }else{
            int userId = translationEventModel.getUserId();
            Logger.t("").d("miauandx Friend chat userId=" +userId);
            // getUser is called twice, and the second result is the one stored on the event.
            if(mUserService.getUser(userId) != null){
                Logger.t("").d("miauandx Friend chat mUserService.getUser(userId)!=null");
                mModel.setUserModel(mUserService.getUser(userId));
                renderModel();

            }else{
                Logger.t("").d("miauandx Friend chat mUserService.getUser(userId)==null");
                // Until the load returns, the row keeps its previous text and avatar. On error
                // the avatar is cleared and the text is rendered without a name.
                mUserSubscription = mUserService
                        .loadUser(translationEventModel.getUserId())
                        .subscribe(new Subscriber<UserModel>() {
                            @Override
                            public void onCompleted() {
                                Logger.t("").d("miauandx Friend chat onCompleted");

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.t("").d("miauandx Friend chat onError");
                                Picasso.with(getContext()).cancelRequest(mUserImage);
                                mUserImage.setImageDrawable(null);
                                renderModel();


                            }

                            @Override
                            public void onNext(UserModel userModel) {
                                // The loaded user is stored on the bound event before drawing,
                                // because renderModel reads only mModel.
                                mModel.setUserModel(userModel);
                                Logger.t("").d("miauandx Friend chat onNext userModel=" +userModel);
                                renderModel();
                            }
                        });
            }
        }
    }

    /**
     * Draws from mModel alone and returns early when there is no context. With no user, the name
     * is empty and the avatar is left as it was.
     */
    private void renderModel(){
        if(getContext() == null){
            return;
        }

        String userName = "";
        UserModel liveUserModel = mModel.getUserModel();
        if(liveUserModel != null){
            userName = UserModel.combineNameTrimmed(liveUserModel);
            Picasso.with(getContext()).load(liveUserModel.getPhotoSmall()).into(mUserImage);
        }

        // 1: friend entered the stream, 11: user subscribed
        if (mModel.getType() == 1) {

            String newComment = getContext().getString(R.string.see_your_friend) + " <b>" + userName + "</b> " + getContext().getString(R.string.see_your_friend_enter);
            mComment.setText(Html.fromHtml(newComment));

        } else if (mModel.getType() == 11) {

             String newComment = "<b>" + userName + "</b> " + getContext().getString(R.string.see_user_subsrtibed);
             mComment.setText(Html.fromHtml(newComment));
        }
    }
}
