/*
 * A chat row with a subscribe button and an unsubscribe button for the user in a bound
 * TranslationEventModel, with one of them visible at a time. A tap on subscribe calls
 * UserService.addFriend with the user id and stream id, and a tap on unsubscribe calls
 * UserService.unfollow with the user id. The visible button swaps only when the returned
 * Observable completes. The click handlers read the model when tapped, so bindModel has to run
 * before a tap.
 */
package com.vk.stream.fragments.chat.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;

public class SubscribeChat extends FrameLayout {
    @Inject
    StreamsService mStreamsService;

    @Inject
    UserService mUserService;

    @Inject
    SceneService mSceneService;

    private ImageButton mSubscribe;
    private ImageButton mUnSubscribe;

    /**
     * Set by bindModel. Both listeners read its user id and stream id at tap time, so rebinding
     * changes what a later tap acts on.
     */
    private TranslationEventModel mModel;


    public SubscribeChat(Context context) {
        super(context);
        initView(context);
    }

    public SubscribeChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubscribeChat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(21)
    public SubscribeChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Injection runs after the buttons are looked up and before any listener can fire, so
     * mUserService is set by the time a click arrives.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.subscribe_chat, this, true);
        this.mSubscribe = (ImageButton) this.findViewById(R.id.subscribeChatSubscribe);
        this.mUnSubscribe = (ImageButton) this.findViewById(R.id.subscribeChatUnSubscribe);
        Live.getActivityComponent().inject(this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The view starts in the subscribe state, and bindModel leaves the buttons as they are.
        this.mSubscribe.setVisibility(View.VISIBLE);
        this.mUnSubscribe.setVisibility(View.GONE);
        this.mSubscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscribeChat.this.mUserService
                        .addFriend(mModel.getUserModel().getId(), mModel.getStreamId())
                        .subscribe(new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                SubscribeChat.this.mSubscribe.setVisibility(View.GONE);
                                SubscribeChat.this.mUnSubscribe.setVisibility(View.VISIBLE);
                            }

                            // With no handling here, a failed request leaves the subscribe button
                            // visible, so the user can tap again.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Void aVoid) {

                            }
                        });
            }
        });
        this.mUnSubscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the subscribe path. unfollow takes only the user id, and completion
                // brings the subscribe button back.
                SubscribeChat.this.mUserService.unfollow(mModel.getUserModel().getId()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        SubscribeChat.this.mSubscribe.setVisibility(View.VISIBLE);
                        SubscribeChat.this.mUnSubscribe.setVisibility(View.GONE);
                    }

                    // A failed unfollow leaves the unsubscribe button showing.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                }) ;
            }
        });
    }

    /**
     * Only stores the model; it does not change button visibility.
     */
    public void bindModel(TranslationEventModel translationEventModel) {
        this.mModel = translationEventModel;
    }
}
